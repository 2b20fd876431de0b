/*
 * Builds a centered notice dialog with a title, body text and cancel and confirm areas, configured
 * through chained setters that each return this. build() inflates the layout and creates the
 * Dialog, so it must be called before any setter, show() or dismiss(). By default both cancel and
 * confirm only dismiss. setConfirmListener replaces the confirm handler, so after that the dialog
 * closes on confirm only if the new listener calls dismiss().
 */
package com.welderia.imo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welderia.imo.R;

public class NormalNoticeDialog {

    private Dialog dialog;
    private TextView titleText, contentText, warnText;

    private LinearLayout cancelLayout, confirmLayout;//取消、确定
    private TextView cancelText, confirmText;//取消、确定

    private View line;
    private Context context = null;

    public NormalNoticeDialog(Context context) {
        this.context = context;
    }

    public NormalNoticeDialog build() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View oView = inflater.inflate(R.layout.dialog_normal_notice, null);

        line = oView.findViewById(R.id.line);
        cancelLayout = oView.findViewById(R.id.layout_cancel_dialog);
        confirmLayout = oView.findViewById(R.id.layout_confirm_dialog);
        titleText = oView.findViewById(R.id.txt_title_dialog);
        contentText = oView.findViewById(R.id.txt_content_dialog);
        warnText = oView.findViewById(R.id.txt_warn_dialog);
        cancelText = oView.findViewById(R.id.txt_cancel_dialog);
        confirmText = oView.findViewById(R.id.txt_confirm_dialog);

        dialog = new Dialog(context, R.style.NormalNoticeDialog);
        dialog.setContentView(oView);

        // Cancel keeps its dismiss-only handler for the life of the dialog; confirm's can be
        // replaced later.
        cancelLayout.setOnClickListener(this::onCancelClicked);
        confirmLayout.setOnClickListener(this::onConfirmClicked);

        dialog.setCancelable(true);
        return this;
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private void onConfirmClicked(View view) {
        dismiss();
    }

    /**
     * Passing false stops the back key from closing the dialog; build() sets it to true before any
     * caller can reach this.
     */
    public NormalNoticeDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public NormalNoticeDialog setContent(String content) {
        contentText.setText(content);
        return this;
    }

    public NormalNoticeDialog setTitle(String title) {
        // Setting a title also forces the title view visible, whatever its visibility in the
        // layout.
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(title);
        return this;
    }

    public NormalNoticeDialog setConfirmListener(View.OnClickListener listener) {
        // Replaces the dismiss-only handler from build(); the new listener must call dismiss()
        // itself if the dialog should close.
        confirmLayout.setOnClickListener(listener);
        return this;
    }

    public NormalNoticeDialog setConfirmText(String string) {
        confirmText.setText(string);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
