/*
 * Shows a centered dialog with one text field for editing a nickname and hands the new text to a
 * TextHandler when the user confirms. The constructor keeps the default display so build() can
 * size the background to 93% of the screen width. build() creates the Dialog and finds the views,
 * so it must run before show(), dismiss() or any tap. On confirm the dialog ignores the tap
 * without a listener, warns on empty input, and closes without a callback when the text matches
 * the old nickname.
 */
package com.welderia.imo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welderia.imo.R;
import com.welderia.imo.callback.TextHandler;
import com.welderia.library.ui2.ToastHelper;

public class ModifyNicknameDialog {

    private Dialog dialog;
    private EditText nicknameEdit;

    private Display display;
    private RelativeLayout bgLayout;
    private ImageView closeImage;
    private Button confirmButton;

    private String oldNickname;
    private String inputText;
    private TextHandler listener;

    private Context context = null;

    public ModifyNicknameDialog(Context context, String oldNickname) {
        this.context = context;
        this.oldNickname = oldNickname;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Kept only so build() can read the screen width.
        display = windowManager.getDefaultDisplay();
    }

    public ModifyNicknameDialog build() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View oView = inflater.inflate(R.layout.dialog_modify_nickname, null);

        bgLayout = oView.findViewById(R.id.layout_bg_dialog);
        closeImage = oView.findViewById(R.id.img_close_dialog);
        nicknameEdit = oView.findViewById(R.id.edt_nickname_dialog);
        confirmButton = oView.findViewById(R.id.btn_confirm_dialog);

        dialog = new Dialog(context, R.style.NormalNoticeDialog);
        dialog.setContentView(oView);
        // Width is 93% of the display width, truncated to int: 1080 px gives 1004 px (1004.4).
        // Height wraps the content.
        bgLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.93), ViewGroup.LayoutParams.WRAP_CONTENT));

        closeImage.setOnClickListener(this::onCloseClicked);
        confirmButton.setOnClickListener(this::onConfirmClicked);

        dialog.setCancelable(true);
        return this;
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onConfirmClicked(View view) {
        // Without a listener the tap is ignored entirely, before even the empty-input check.
        if (null == listener) {
            return;
        }

        inputText = nicknameEdit.getText().toString();
        if (TextUtils.isEmpty(inputText)) {
            // The field's hint text doubles as the warning toast message.
            ToastHelper.INSTANCE.showToast(context, nicknameEdit.getHint().toString());
            return;
        }

        // An unchanged nickname closes the dialog without calling the listener; the comparison is
        // case-sensitive and untrimmed, so " name" counts as different from "name".
        if (inputText.equals(oldNickname)) {
            dismiss();
            return;
        }

        // The dialog stays open after the callback; closing it is up to the listener's owner via
        // dismiss().
        listener.onTextInput(inputText);
    }

    public ModifyNicknameDialog setListener(TextHandler listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
