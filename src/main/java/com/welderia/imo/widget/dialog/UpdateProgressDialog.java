/*
 * Shows a non-cancelable dialog holding a determinate progress bar, sized like the update notice
 * but to 88% of the screen width. build() must run before setProgress(), show() or dismiss(),
 * since it creates both the Dialog and the bar. Callers push progress values in and call dismiss()
 * themselves when finished, because nothing here closes it.
 */
package com.welderia.imo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.welderia.imo.R;

/**
 * 版本更新过程中的进度条弹框
 */

public class UpdateProgressDialog {

    private Context context;
    private Display display;
    private LinearLayout layoutBg;
    private Dialog dialog;
    private ProgressBar progressBar;

    public UpdateProgressDialog(Context cxt) {
        this.context = cxt;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public UpdateProgressDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update_progress, null);

        progressBar = view.findViewById(R.id.progressbar_dialog);
        layoutBg = view.findViewById(R.id.layout_bg_dialog);

        // Determinate, so setProgress() values move the bar instead of it showing an endless
        // animation.
        progressBar.setIndeterminate(false);

        //定义Dialog布局和参数
        dialog = new Dialog(context, R.style.NormalNoticeDialog);
        dialog.setContentView(view);

        //调整dialog背景大小
        layoutBg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.88), FrameLayout.LayoutParams.WRAP_CONTENT));

        dialog.setCancelable(false);
        return this;

    }

    public UpdateProgressDialog setProgress(int progress) {
        // The value is interpreted against the bar's max set in the layout.
        progressBar.setProgress(progress);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss(){
        dialog.dismiss();
    }

}
