/*
 * Shows a full-width dialog announcing a red package, with the message placed into a formatted
 * string, a close icon and a receive button. The constructor keeps the default display. build()
 * fills the text, sizes the background and creates the Dialog, so it must run before
 * setReceiveListener(), show() or dismiss(). The receive button does nothing until
 * setReceiveListener is called, and this class does not dismiss when it is tapped.
 */
package com.welderia.imo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welderia.imo.R;

public class RedPackageDialog {
    private Dialog dialog;

    private Display display;
    private RelativeLayout bgLayout;
    private ImageView closeImage;
    private TextView contentText;
    private RelativeLayout receiveButton;

    private String message;

    private Context context = null;

    public RedPackageDialog(Context context, String message) {
        this.context = context;
        this.message = message;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public RedPackageDialog build() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View oView = inflater.inflate(R.layout.dialog_red_package, null);

        bgLayout = oView.findViewById(R.id.layout_bg_dialog);
        closeImage = oView.findViewById(R.id.img_close_dialog);
        contentText = oView.findViewById(R.id.txt_content_dialog);
        receiveButton = oView.findViewById(R.id.btn_receive_dialog);

        // The message is the single argument to String.format, with the string resource as the
        // pattern.
        contentText.setText(String.format(context.getString(R.string.get_a_usdm_red_package_s), message));

        dialog = new Dialog(context, R.style.NormalNoticeDialog);
        dialog.setContentView(oView);
        // The background takes the full display width rather than a fraction of it; the height
        // wraps the content.
        bgLayout.setLayoutParams(new FrameLayout.LayoutParams(display.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        closeImage.setOnClickListener(this::onCloseClicked);

        // The back key can close the dialog as well as the close icon.
        dialog.setCancelable(true);
        return this;
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Only the given listener runs on receive; to close the dialog as well, it must call
     * dismiss().
     */
    public RedPackageDialog setReceiveListener(View.OnClickListener listener) {
        receiveButton.setOnClickListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
