/*
 * A dialog built from a caller-supplied layout with the update_dialog style. Its title, message
 * and two button texts are set through setters before showCenterDialog attaches the click handlers
 * and shows it centred. The layout must contain dialog_message, dialog_positive and
 * dialog_negative; dialog_title may be absent, since only that view is null-checked.
 */
package com.prideren.cn.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xmyj.client.R;

/**
 * 居中的提示对话框：标题、内容和两个按钮。
 * The texts can be changed between shows; the buttons do not dismiss it, the callers do.
 */
public class UpdateDialog extends Dialog {

    private TextView tv_title;
    private TextView tv_message;
    private TextView btn_positive;
    private TextView btn_negative;

    public UpdateDialog(Context context, int layoutResId) {
        super(context, R.style.update_dialog);
        // Inflated with no parent, so layout params on the layout's root are not applied.
        View view = LayoutInflater.from(context).inflate(layoutResId, null);
        setContentView(view);
        tv_title = (TextView) view.findViewById(R.id.dialog_title);
        tv_message = (TextView) view.findViewById(R.id.dialog_message);
        btn_positive = (TextView) view.findViewById(R.id.dialog_positive);
        btn_negative = (TextView) view.findViewById(R.id.dialog_negative);
    }

    public void setHeaderTitle(String title) {
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    public void setMessage(String message) {
        tv_message.setText(message);
    }

    public void setPositive(String text) {
        btn_positive.setText(text);
    }

    public void setNegative(String text) {
        btn_negative.setText(text);
    }

    /**
     * 居中显示
     *
     * @param positive 确定按钮的点击
     * @param negative 取消按钮的点击
     */
    public void showCenterDialog(View.OnClickListener positive, View.OnClickListener negative) {
        // Each call replaces the handlers set by the previous show.
        btn_positive.setOnClickListener(positive);
        btn_negative.setOnClickListener(negative);
        getWindow().setGravity(Gravity.CENTER);
        show();
    }
}
