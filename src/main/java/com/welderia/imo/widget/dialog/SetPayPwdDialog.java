/*
 * Shows a centered prompt card asking the user to set a payment password. The constructor caches
 * the default display, and build() inflates the layout, sizes the card and makes the close icon
 * dismiss the dialog. Callers then attach the confirm handler and call show(). Each method after
 * the constructor uses fields assigned in build(), so build() has to come first.
 */
package com.welderia.imo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welderia.imo.R;

public class SetPayPwdDialog {

    private Context context;
    private Dialog dialog;
    private RelativeLayout bgLayout;
    private Button confirmButton;
    private ImageView closeImage;
    private Display display;

    public SetPayPwdDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public SetPayPwdDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_set_pay_pwd, null);
        bgLayout = view.findViewById(R.id.layout_bg_dialog);
        closeImage = view.findViewById(R.id.img_close_dialog);
        // The confirm button uses its own id, btn_set_dialog, rather than the bind-button id.
        confirmButton = view.findViewById(R.id.btn_set_dialog);

        dialog = new Dialog(context, R.style.NormalNoticeDialog);
        // After the content is set, the card width becomes 93% of the display; e.g. 1080 px gives
        // 1004 px.
        dialog.setContentView(view);

        // 调整dialog背景大小
        bgLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.93), ViewGroup.LayoutParams.WRAP_CONTENT));
        // The close icon only dismisses the dialog; the confirm listener is not called.
        closeImage.setOnClickListener(v -> onCloseClick(v));
        dialog.setCancelable(true);

        return this;
    }

    private void onCloseClick(View v){
        dismiss();
    }

    /**
     * Replaces any earlier listener. The card stays open after a click unless the listener calls
     * dismiss().
     */
    public SetPayPwdDialog setConfirmClickListener(View.OnClickListener listener){
        confirmButton.setOnClickListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

}
