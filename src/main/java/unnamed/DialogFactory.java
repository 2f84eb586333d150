/*
 * Builds, configures and shows a CustomDialog in one call.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.WindowManager;

/**
 * 对话框工厂
 *
 */
public final class DialogFactory {

    /**
     * 显示一个提示对话框
     * @param context Context实例
     * @param parentHandler 父Handler
     * @param title 标题名称
     * @param info 内容
     * @param leftText 左按钮文字内容
     * @param rightText 右按钮文字内容
     * @param leftMessageId 左按钮发送消息
     * @param rightMessageId 右按钮发送消息
     * @return Dialog 提示对话框
     */
    public static CustomDialog showDialog(Context context, Handler parentHandler, String title, String info,
                                          String leftText, String rightText, int leftMessageId, int rightMessageId){

        CustomDialog dialog = new CustomDialog(context, (byte) 0);
        dialog.setContent(info);
        if (title != null && !"".equals(title)){
            dialog.setTitle(title);
        }
        if (leftText != null && !"".equals(leftText)){
            dialog.setLeftText(leftText);
        }
        if (rightText != null && !"".equals(rightText)){
            dialog.setRightText(rightText);
        }

        // With no handler and both ids at -1, the dialog shows no button bar at all.
        if (parentHandler == null && leftMessageId == -1
                && rightMessageId == -1) {

            dialog.hideButtonBar();
        } else {
            // An id of -1 removes that button. Any other id attaches a listener that sends the id
            // to the handler. If the handler is null or the id is -2, the listener instead
            // dismisses the dialog.
            if (leftMessageId != -1) {
                dialog.setLeftClickListener(new LeftButtonListener(parentHandler, leftMessageId, dialog));
            } else {
                dialog.hideLeftButton();
            }

            if (rightMessageId != -1) {
                dialog.setRightClickListener(new RightButtonListener(parentHandler, rightMessageId, dialog));
            } else {
                dialog.hideRightButton();
            }
        }

        // A BadTokenException from show() is only printed, and the unshown dialog is still
        // returned.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e){
            e.printStackTrace();
        }

        return dialog;
    }
}
