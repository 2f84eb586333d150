/*
 * Click handler shared by all category buttons of a ClassifyAdapter. When the network is up and
 * the clicked button's text differs from the adapter's selected name, it makes that name selected.
 * It then posts the button's CategoryInfo tag to the adapter's handler and redraws the grid.
 * Without a network it only shows a toast, and the selection stays unchanged.
 */
package unnamed;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.sc.happyjoke.R;

/**
 * 按钮选中监听器类
 *
 */
final class TabClickListener implements View.OnClickListener{

    private ClassifyAdapter adapter ;

    TabClickListener(ClassifyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {

        if (NetworkUtils.isNetworkAvailable(adapter.context)) {
            String text = ((Button)view).getText().toString();

            //判断是否已经选中，如果未选中，才执行操作
            if (!adapter.selected.equals(text)) {
                adapter.selected = text;

                //发送消息，在监听中，使子模块可以进行处理操作
                Message msg = new Message();
                // The tag is the CategoryInfo set in ClassifyAdapter.getView, so the receiver gets
                // the whole category, not only its name.
                msg.obj = ((Button)view).getTag();
                msg.what = adapter.messageWhat;
                adapter.handler.sendMessage(msg);
                // The redraw moves the highlight, because getView compares each name with the new
                // selected text.
                adapter.notifyDataSetChanged();
            }
        } else {
            Toast.makeText(adapter.context, adapter.context.getResources()
                    .getString(R.string.noNetwork), Toast.LENGTH_SHORT).show();
        }
    }
}
