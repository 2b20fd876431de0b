/*
 * Asks the user to confirm cancelling an order, with a tick box that must be checked before the
 * cancel action goes ahead. build() inflates the layout, wires the three click areas and sets the
 * window width. The cancel area notifies the listener from setCancelListener; if none was set, it
 * notifies the hosting context when that context implements OnCancelConfirmListener. The confirm
 * area only closes the dialog. The checked flag starts false on each new instance and is toggled
 * only by the tick area.
 */
package com.welderia.imo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welderia.imo.R;
import com.welderia.library.ui2.ToastHelper;

public class CancelOrderDialog {
    private Context context;
    private Dialog dialog;
    private ImageView checkImage;
    private LinearLayout checkLayout;
    private LinearLayout cancelLayout;
    private LinearLayout confirmLayout;
    private boolean checked;

    /**
     * Optional. When it is null, onCancelClick falls back to the context.
     */
    OnCancelConfirmListener listener = null;

    public CancelOrderDialog(Context context) {
        this.context = context;
    }

    public CancelOrderDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_order, null);
        checkLayout = view.findViewById(R.id.layout_check_dialog);
        cancelLayout = view.findViewById(R.id.layout_cancel_dialog);
        confirmLayout = view.findViewById(R.id.layout_confirm_dialog);
        checkImage = view.findViewById(R.id.img_check_dialog);

        dialog = new Dialog(context, R.style.NormalNoticeDialog);
        dialog.setContentView(view);

        checkLayout.setOnClickListener(v -> onCheckClick(v));
        cancelLayout.setOnClickListener(v -> onCancelClick(v));
        confirmLayout.setOnClickListener(v -> onConfirmClick(v));

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // 调整dialog背景大小
        Window dialogWindow = dialog.getWindow();
        // Writes 93% of the display width into the window's attributes object; e.g. a 720 px
        // display gives 669 px.
        dialogWindow.getAttributes().width = (int) (display.getWidth() * 0.93);
        dialog.setCancelable(true);
        return this;
    }

    /**
     * Flips the flag and swaps the icon; the "light" image marks the checked state.
     */
    private void onCheckClick(View v) {
        if (checked) {
            checked = false;
            checkImage.setImageResource(R.mipmap.img_buy_fihish);
        } else {
            checked = true;
            checkImage.setImageResource(R.mipmap.img_buy_fihish_light);
        }
    }

    /**
     * While unchecked, this only shows a warning toast and the dialog stays open. When checked, it
     * notifies a listener but does not dismiss the dialog itself.
     */
    private void onCancelClick(View v) {
        if (checked) {
            // An explicit listener takes priority over the context. If neither is available, the
            // click does nothing.
            if(listener!=null){
                listener.onCancelConfirmed();
            }else if(context instanceof CancelOrderDialog.OnCancelConfirmListener){
                ((OnCancelConfirmListener)context).onCancelConfirmed();
            }
        } else {
            ToastHelper.INSTANCE.showToast(context, context.getResources().getString(R.string.cancel_order_warn));
        }
    }

    /**
     * Only closes the dialog; no listener is notified.
     */
    private void onConfirmClick(View v) {
        dismiss();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Can be called before or after build(), because the field is read at click time.
     */
    public CancelOrderDialog setCancelListener(CancelOrderDialog.OnCancelConfirmListener listener){
        this.listener = listener;
        return this;
    }

    public interface OnCancelConfirmListener {
        void onCancelConfirmed();
    }
}
