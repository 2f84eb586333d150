/*
 * Click handler for a dialog's right button, with the same rule as the left one. A non-null
 * handler with an id other than -2 gets the id as an empty message. Otherwise the dialog is
 * dismissed.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

/**
 * 提示框按钮单击事件监听
 *
 */
final class RightButtonListener implements View.OnClickListener{

    private Handler handler ;

    private int what ;

    private CustomDialog dialog ;

    RightButtonListener(Handler handler, int what, CustomDialog dialog){
        this.handler = handler ;
        this.what = what ;
        this.dialog = dialog ;
    }

    @Override
    public final void onClick(View arg0) {
        // When a message is sent, the dialog stays open until the receiver dismisses it.
        if (handler != null && what != -2) {
            handler.sendEmptyMessage(what);
        } else {
            dialog.dismiss();
        }
    }
}
