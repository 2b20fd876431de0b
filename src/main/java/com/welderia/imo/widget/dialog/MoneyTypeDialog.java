/*
 * Shows a bottom sheet with two text options and a close icon, and the caller supplies one click
 * listener per option. build() creates the Dialog and looks up the views, so it must run before
 * setOptionListeners(), show() or dismiss(). The option listeners run exactly as given and this
 * class does not dismiss after an option tap, so callers close the sheet themselves when needed.
 */
package com.welderia.imo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.welderia.imo.R;

public class MoneyTypeDialog {
    private Dialog dialog;
    private TextView cnyText, jpyText;

    private ImageView closeImage;

    private Context context = null;

    public MoneyTypeDialog(Context context) {
        this.context = context;
    }

    public MoneyTypeDialog build() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View oView = inflater.inflate(R.layout.dialog_money_type, null);

        closeImage = oView.findViewById(R.id.img_close_dialog);
        cnyText = oView.findViewById(R.id.txt_cny_dialog);
        jpyText = oView.findViewById(R.id.txt_jpy_dialog);

        dialog = new Dialog(context, R.style.BottomDialogStyle);
        dialog.setContentView(oView);
        // Bottom gravity pins the sheet to the lower edge; the width spans the parent and the
        // height wraps the content.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

        closeImage.setOnClickListener(this::onCloseClicked);

        dialog.setCancelable(true);
        return this;
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * The first listener goes to the first option and the second to the other; passing null leaves
     * that option without a handler.
     */
    public MoneyTypeDialog setOptionListeners(View.OnClickListener clickListener1, View.OnClickListener clickListener2) {
        cnyText.setOnClickListener(clickListener1);
        jpyText.setOnClickListener(clickListener2);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
