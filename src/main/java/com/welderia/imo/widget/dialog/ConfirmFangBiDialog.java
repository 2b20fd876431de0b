/*
 * Shows a dialog that requires the user to tick a check box before confirming. Clicks on the check
 * layout flip the checked flag and swap the check image. The confirm layout then either notifies a
 * listener or shows a warning toast, and cancel dismisses. build must run before show or dismiss
 * because it creates the Dialog and wires all three click handlers.
 */
package com.welderia.imo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welderia.imo.R;
import com.welderia.library.ui2.ToastHelper;

public class ConfirmFangBiDialog {

    private Context context;
    private Dialog dialog;

    private LinearLayout checkLayout;   // 选框
    private LinearLayout cancelLayout;  // 取消
    private LinearLayout confirmLayout; // 确定

    private ImageView checkImage;       // 选框图片

    /**
     * Starts false, so confirm is refused until the first tick; build does not reset it.
     */
    private boolean checked;
    ConfirmListener listener = null;


    public interface ConfirmListener {
        void onConfirm();
    }

    public ConfirmFangBiDialog(Context context) {
        this.context = context;
    }

    public ConfirmFangBiDialog build() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_fang_bi, null);

        // 获取自定义Dialog布局中的控件
        checkLayout = view.findViewById(R.id.layout_check_dialog);
        cancelLayout = view.findViewById(R.id.layout_cancel_dialog);
        confirmLayout = view.findViewById(R.id.layout_confirm_dialog);
        checkImage = view.findViewById(R.id.img_check_dialog);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.NormalNoticeDialog);
        dialog.setContentView(view);

        checkLayout.setOnClickListener(this::onCheckClicked);
        cancelLayout.setOnClickListener(this::onCancelClicked);
        confirmLayout.setOnClickListener(this::onConfirmClicked);

        // 调整dialog背景大小
        dialog.getWindow().getAttributes().width = (int) (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth() * 0.93);

        dialog.setCancelable(true);
        return this;
    }

    private void onCheckClicked(View view) {
        // Each click toggles the flag and the image together: the lit image when checked becomes
        // true, the plain one when it becomes false.
        if (checked) {
            checked = false;
            checkImage.setImageResource(R.mipmap.img_buy_fihish);
        } else {
            checked = true;
            checkImage.setImageResource(R.mipmap.img_buy_fihish_light);
        }
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private void onConfirmClicked(View view) {
        if (checked) {
            // A listener set through setListener takes precedence. Only without one does the
            // Context receive onConfirm, and only if it implements ConfirmListener; otherwise the
            // click has no effect. Confirming never dismisses the dialog.
            if (listener != null) {
                listener.onConfirm();
            } else {
                if (context instanceof ConfirmListener) {
                    ((ConfirmListener) context).onConfirm();
                }
            }
        } else {
            ToastHelper.INSTANCE.showToast(context,context.getResources().getString(R.string.confirm_fb_warn));
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public ConfirmFangBiDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }
}
