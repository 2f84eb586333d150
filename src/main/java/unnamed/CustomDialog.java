/*
 * Custom-styled dialog with a title, a body text and up to two buttons in a bar. The private
 * constructor inflates the layout once and looks up every view. Setters and hide methods can
 * therefore be called before show(), and onCreate attaches the same root view when the dialog is
 * first created. DialogFactory builds and configures instances through the public constructor.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.happyjoke.R;

/**
 * 自定义对话框
 *
 */
public final class CustomDialog extends Dialog {

    private View rootView ;

    private Button leftButton, rightButton;

    private TextView contentText;

    private LinearLayout leftLayout, rightLayout, buttonLayout ;

    private ImageView lineView ;

    private TextView titleText ;

    private CustomDialog(Context context){
        super(context, R.style.customDialogStyle);

        // Inflating with no parent means the layout's root layout parameters are not applied; the
        // view is attached later by setContentView.
        rootView = LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);

        leftButton = (Button) rootView.findViewById(R.id.leftButton);
        rightButton = (Button) rootView.findViewById(R.id.rightButton);

        contentText = (TextView) rootView.findViewById(R.id.content);

        lineView = (ImageView) rootView.findViewById(R.id.lineImageView);

        buttonLayout = (LinearLayout) rootView.findViewById(R.id.buttonLayout);
        titleText = (TextView) rootView.findViewById(R.id.title);
        rootView.findViewById(R.id.titleLayout);
        leftLayout = (LinearLayout) rootView.findViewById(R.id.leftLayout);
        rightLayout = (LinearLayout) rootView.findViewById(R.id.rightLayout);
    }

    /**
     * The flag value is never read; this constructor just delegates to the private one.
     */
    public CustomDialog(Context context, byte flag){
        this(context);
    }

    /**
     * 隐藏左边按钮，适用于只能选择一种的情形
     */
    public final void hideLeftButton(){

        // Removing the left button's container from the bar leaves the right one as the bar's only
        // button; calling this twice has no further effect.
        buttonLayout.removeView(leftLayout);
    }
    /**
     * 隐藏右边按钮，适用于只能选择一种的情形
     */
    public final void hideRightButton(){

        buttonLayout.removeView(rightLayout);
    }

    /**
     * 隐藏按钮区域
     */
    public final void hideButtonBar(){

        // Hides both the divider line and the bar, so the dialog shows only title and content.
        lineView.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
    }

    public final void setLeftText(String buttonText) {
        leftButton.setText(buttonText);
    }

    public final void setRightText(String buttonText){

        rightButton.setText(buttonText);
    }
    public final void setLeftClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public final void setRightClickListener(View.OnClickListener listener){

        rightButton.setOnClickListener(listener);
    }

    public final void setTitle(String title){

        titleText.setText(title);
    }

    public final void setContent(String text){

        contentText.setText(text);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the rootView built in the constructor, so settings applied before show() are kept.
        setContentView(rootView);
    }
}
