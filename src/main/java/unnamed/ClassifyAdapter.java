/*
 * Binds a list of CategoryInfo objects to grid cells, each holding one button labelled with the
 * category name. The adapter keeps the currently selected name and shares it with
 * TabClickListener. A click on another category updates that name, posts the button's CategoryInfo
 * to the handler with what 100, and calls notifyDataSetChanged. The redraw then paints the new
 * button white on the selected background and the rest grey.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.sc.happyjoke.R;

import java.util.List;

/**
 * 分类列表按钮适配器
 *
 */
public final class ClassifyAdapter extends BaseAdapter{

	Context context ;
    private List items;
    /**
     * Holds the holder of the most recently bound row only; getView reassigns it on every call
     * before use.
     */
    private ButtonHolder holder = null;

    //段子分类
    String selected = "";

    Handler handler ;

    /**
     * Message code that TabClickListener puts in msg.what; the constructor sets it to 100.
     */
    int messageWhat ;

    //按钮按下监听器
    private View.OnClickListener clickListener = new TabClickListener(this);

    public ClassifyAdapter(Context context, List items, String selectedClass, Handler handler){
        this.context = context ;
        this.items = items ;
        this.handler = handler ;

        messageWhat = 100 ;

        //初始化段子分类
        try {
            // If several items share the given id, the loop keeps going, so the last match's name
            // wins; an exception while matching is printed and the fallback below still runs.
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    if (((CategoryInfo) items.get(i)).getId().equals(selectedClass)) {
                        this.selected = ((CategoryInfo) items.get(i)).getName();
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        // With no id match, the first category becomes selected, so the list must hold at least
        // one item, or get(0) throws here.
        if(selected == null || selected.equals("")) selected =((CategoryInfo)items.get(0)).getName() ;
    }

    /**
     * Replaces the backing list and redraws at once; the selected name is kept and is matched
     * against the new items by name.
     */
    public final void setItems(List items){
        this.items = items ;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View contextView ;
        if(view == null){
            contextView = LayoutInflater.from(context).inflate(R.layout.item_gridview_jokelist, null);

            holder = new ButtonHolder();
            holder.button = (Button)contextView.findViewById(R.id.btnClassify) ;

            contextView.setTag(holder);
        } else {
            contextView = view ;
            holder = (ButtonHolder)contextView.getTag();
        }

        CategoryInfo entity = (CategoryInfo)items.get(i);
        // The empty-string prefix turns a null name into the text "null" instead of passing null.
        String category = "" + entity.getName();
        holder.button.setText(category);
        // The tag carries the whole CategoryInfo, which TabClickListener forwards as msg.obj.
        holder.button.setTag(entity);

        // Selection is matched by display text, not id, so two categories with the same name would
        // both be highlighted.
        if (selected.equals(category)) {
            holder.button.setTextColor(Color.WHITE);
            holder.button.setBackgroundResource(R.drawable.bg_classify_sel);
        } else {
            // Unselected buttons get grey text, and resource id 0 clears any selected background
            // left on a recycled view.
            holder.button.setTextColor(0xff7d7d7d);
            holder.button.setBackgroundResource(0);
        }

        //注册按钮按下监听器
        holder.button.setOnClickListener(clickListener);

        return contextView ;
    }
}
