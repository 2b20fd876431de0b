/*
 * Builds a fixed, non-cancelable notice dialog with a title, body text and one update button. The
 * constructor reads the default display. build() inflates the layout and sizes its background
 * panel to a share of the screen width. setTitle(), setContent() and setConfirmClickListener()
 * write into the views that build() created, so they must be called after it and before or after
 * show().
 */
package com.welderia.imo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welderia.imo.R;

/**
 * 版本更新弹框
 */

public class UpdateNoticeDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout layoutBg;
    private TextView titleText, contentText;
    private Button confirmButton;
    private Display display;

    public UpdateNoticeDialog(Context context) {
        this.context = context;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Kept so build() can size the panel from the screen width.
        display = windowManager.getDefaultDisplay();
    }

    public UpdateNoticeDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update_notice, null);

        layoutBg = view.findViewById(R.id.layout_bg_dialog);
        titleText = view.findViewById(R.id.txt_title_dialog);
        contentText = view.findViewById(R.id.txt_content_dialog);
        confirmButton = view.findViewById(R.id.btn_update_dialog);

        //定义Dialog布局和参数
        dialog = new Dialog(context, R.style.NormalNoticeDialog);
        dialog.setContentView(view);

        //调整dialog背景大小
        layoutBg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        // Back press and outside taps do not close it, so it leaves only through whatever the
        // confirm listener does.
        dialog.setCancelable(false);
        return this;
    }

    //设置内容
    public UpdateNoticeDialog setContent(String content) {
        contentText.setText(content);
        return this;
    }

    //设置标题
    public UpdateNoticeDialog setTitle(String title) {
        titleText.setText(title);
        return this;
    }

    //设置更新按钮的点击事件
    public UpdateNoticeDialog setConfirmClickListener(View.OnClickListener listener) {
        // The button does not dismiss the dialog by itself; the listener decides.
        confirmButton.setOnClickListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

}
