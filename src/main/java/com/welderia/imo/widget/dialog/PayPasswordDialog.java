/*
 * Collects a six-digit payment PIN through an EditText and mirrors progress on six indicator
 * images, optionally under a title and up to two currency and amount lines. A TextWatcher compares
 * each new text length with the previous one to decide whether a digit was added or removed.
 * appendDigit or deleteDigit then keep inputBuffer, digitCount and the images in step. When the
 * sixth digit arrives, the buffered digits go to the TextConsumer. build() must run before show(),
 * reset() or hideContent(); reset() clears the field with the watcher detached so the counters can
 * be zeroed, and any dismissal closes the soft keyboard.
 */
package com.welderia.imo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welderia.imo.R;
import com.welderia.imo.callback.TextConsumer;
import com.welderia.imo.helper.BasicHelper;

public class PayPasswordDialog {
    private Dialog dialog;
    private TextView descText, currencyText, currency2Text;
    private EditText pwdEdit;
    private ImageView codeImage1, codeImage2, codeImage3, codeImage4, codeImage5, codeImage6;

    private Display display;
    private RelativeLayout bgLayout;
    private LinearLayout contentLayout, inputLayout;
    private ImageView closeImage;

    /**
     * Only the six-argument constructor sets these; with the one-argument constructor they stay
     * null, so build() hides all three text views.
     */
    private String title, currency, amount, currency2, amount2;

    //监听服务
    private TextConsumer listener;
    /**
     * Kept in a field so reset() can detach and reattach the same watcher instance.
     */
    private TextWatcher textWatcher;

    /**
     * Digits entered so far, from 0 to 6; it matches the length of inputBuffer and the number of
     * selected indicator images.
     */
    private int digitCount = 0;
    private StringBuilder inputBuffer;
    /**
     * Direction of the last length change; an edit that leaves the length unchanged keeps the
     * previous value.
     */
    private boolean deleting = false;
    /**
     * Field text captured in beforeTextChanged and compared with the new text in afterTextChanged.
     */
    private String lastText;

    private Context context = null;

    public PayPasswordDialog(Context context) {
        this.context = context;
        inputBuffer = new StringBuilder();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public PayPasswordDialog(Context context, String title, String currency, String amount, String currency2, String amount2) {
        this.context = context;
        this.title = title;
        this.currency = currency;
        this.amount = amount;
        this.currency2 = currency2;
        this.amount2 = amount2;
        inputBuffer = new StringBuilder();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public PayPasswordDialog build() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View oView = inflater.inflate(R.layout.dialog_pay_pwd, null);

        bgLayout = oView.findViewById(R.id.layout_bg_dialog);
        inputLayout = oView.findViewById(R.id.layout_input_dialog);
        closeImage = oView.findViewById(R.id.img_close_dialog);
        descText = oView.findViewById(R.id.txt_desc_dialog);
        currencyText = oView.findViewById(R.id.txt_currency_dialog);
        currency2Text = oView.findViewById(R.id.txt_currency2_dialog);
        pwdEdit = oView.findViewById(R.id.edt_pwy_dialog);
        codeImage1 = oView.findViewById(R.id.img_code1_dialog);
        codeImage2 = oView.findViewById(R.id.img_code2_dialog);
        codeImage3 = oView.findViewById(R.id.img_code3_dialog);
        codeImage4 = oView.findViewById(R.id.img_code4_dialog);
        codeImage5 = oView.findViewById(R.id.img_code5_dialog);
        codeImage6 = oView.findViewById(R.id.img_code6_dialog);
        contentLayout = oView.findViewById(R.id.layout_content_dialog);

        if (!TextUtils.isEmpty(title)) {
            descText.setText(title);
        } else {
            descText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(currency)) {
            // The amount follows the currency after one space, e.g. "USD" and "12.5" show "USD
            // 12.5".
            currencyText.setText(currency + " " + amount);
        } else {
            currencyText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(currency2)) {
            currency2Text.setText(currency2 + " " + amount2);
        } else {
            currency2Text.setVisibility(View.GONE);
        }

        // Attaches the focus listener and the text watcher to the PIN field.
        setupTextWatcher();

        dialog = new Dialog(context, R.style.NormalNoticeDialog);
        dialog.setContentView(oView);
        // Same 93% width rule as the nickname dialog: a 720 px display gives 669 px (669.6
        // truncated).
        bgLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.93), ViewGroup.LayoutParams.WRAP_CONTENT));

        closeImage.setOnClickListener(this::onCloseClicked);
        // Every way of closing, whether the close icon, the back key or dismiss(), runs this
        // listener, which hides the soft keyboard through the input layout.
        dialog.setOnDismissListener(this::onDialogDismissed);

        dialog.setCancelable(true);
        return this;
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onDialogDismissed(DialogInterface dialog) {
        BasicHelper.closeSoftInput(context, inputLayout);
    }

    public PayPasswordDialog hideContent() {
        contentLayout.setVisibility(View.GONE);
        return this;
    }

    public void show() {
        dialog.show();
        // Focus is requested after show() so the focus listener can set the soft-input mode on a
        // window that is already showing.
        pwdEdit.requestFocus();
    }

    public void dismiss() {
        // Returns early when the dialog is not showing, so a repeated call does nothing.
        if (!dialog.isShowing()) {
            return;
        }
        dialog.dismiss();
    }

    private void setupTextWatcher() {
        pwdEdit.setOnFocusChangeListener(this::onFocusChanged);
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshot of the text before the change, read back in afterTextChanged.
                lastText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // "12" to "1" sets deleting and "1" to "12" clears it; a same-length replacement
                // keeps the last direction, so after a deletion it removes another digit.
                if (lastText.length() > s.toString().length()) {
                    deleting = true;
                } else if (lastText.length() < s.toString().length()) {
                    deleting = false;
                }
                if (deleting) {
                    deleteDigit();
                } else {
                    // Only the last character of the field is read, so pasting "789" into an empty
                    // field appends just 9 and counts as one digit.
                    if (!TextUtils.isEmpty(s.toString())) {
                        String oText = "";
                        if (s.toString().length() == 1) {
                            oText = s.toString();
                        } else if (s.toString().length() > 1) {
                            oText = s.toString().substring(s.toString().length() - 1);
                        }
                        // Any character other than 0 to 9 matches no case and changes no counter,
                        // though it stays in the field's text.
                        switch (oText) {
                            case "0":
                                appendDigit(0);
                                break;
                            case "1":
                                appendDigit(1);
                                break;
                            case "2":
                                appendDigit(2);
                                break;
                            case "3":
                                appendDigit(3);
                                break;
                            case "4":
                                appendDigit(4);
                                break;
                            case "5":
                                appendDigit(5);
                                break;
                            case "6":
                                appendDigit(6);
                                break;
                            case "7":
                                appendDigit(7);
                                break;
                            case "8":
                                appendDigit(8);
                                break;
                            case "9":
                                appendDigit(9);
                                break;
                        }
                    }
                }
            }
        };
        pwdEdit.addTextChangedListener(textWatcher);
    }

    private void onFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void appendDigit(int index) {
        // At six digits, further input is dropped; the callback fires again only if a digit is
        // deleted and a sixth one is typed.
        if (digitCount == 6) {
            return;
        }
        // The digit is appended before the switch, so at case 5 inputBuffer already holds all six
        // digits when the listener reads it.
        inputBuffer.append(index);
        switch (digitCount) {
            default:
                break;
            case 0:
                digitCount += 1;
                codeImage1.setImageResource(R.mipmap.icon_password_selected);
                break;
            case 1:
                digitCount += 1;
                codeImage2.setImageResource(R.mipmap.icon_password_selected);
                break;
            case 2:
                digitCount += 1;
                codeImage3.setImageResource(R.mipmap.icon_password_selected);
                break;
            case 3:
                digitCount += 1;
                codeImage4.setImageResource(R.mipmap.icon_password_selected);
                break;
            case 4:
                digitCount += 1;
                codeImage5.setImageResource(R.mipmap.icon_password_selected);
                break;
            // digitCount was 5, so this is the sixth digit: typing 1, 2, 3, 4, 5, 6 passes
            // "123456" to the listener.
            case 5://完成输入
                digitCount += 1;
                codeImage6.setImageResource(R.mipmap.icon_password_selected);
                //通知代理
                if (null != listener) {
                    listener.onTextConsumed(inputBuffer.toString());
                }
                break;
        }
    }

    public PayPasswordDialog setListener(TextConsumer listener) {
        this.listener = listener;
        return this;
    }

    private void deleteDigit() {
        // At zero there is nothing to remove, so a backspace on an empty entry changes no state.
        if (digitCount == 0) {
            return;
        }
        // Removes the last buffered digit, e.g. "1234" becomes "123".
        inputBuffer.delete(inputBuffer.toString().length() - 1, inputBuffer.toString().length());
        // Each case lowers the count and clears the image at the old position; with a count of 3,
        // the third image is cleared and the count becomes 2.
        switch (digitCount) {
            default:
                break;
            case 1:
                digitCount -= 1;
                codeImage1.setImageResource(R.mipmap.icon_password_unselected);
                break;
            case 2:
                digitCount -= 1;
                codeImage2.setImageResource(R.mipmap.icon_password_unselected);
                break;
            case 3:
                digitCount -= 1;
                codeImage3.setImageResource(R.mipmap.icon_password_unselected);
                break;
            case 4:
                digitCount -= 1;
                codeImage4.setImageResource(R.mipmap.icon_password_unselected);
                break;
            case 5:
                digitCount -= 1;
                codeImage5.setImageResource(R.mipmap.icon_password_unselected);
                break;
            case 6:
                digitCount -= 1;
                codeImage6.setImageResource(R.mipmap.icon_password_unselected);
                break;
        }
    }

    public void reset() {
        // The watcher is detached while the text is cleared; otherwise setText("") would read as a
        // deletion and change the counters just before they are zeroed.
        pwdEdit.removeTextChangedListener(textWatcher);
        pwdEdit.setText("");
        pwdEdit.addTextChangedListener(textWatcher);
        // Focus returns to the field so a new PIN can be typed without a tap.
        pwdEdit.requestFocus();
        digitCount = 0;
        inputBuffer.delete(0, inputBuffer.length());
        codeImage1.setImageResource(R.mipmap.icon_password_unselected);
        codeImage2.setImageResource(R.mipmap.icon_password_unselected);
        codeImage3.setImageResource(R.mipmap.icon_password_unselected);
        codeImage4.setImageResource(R.mipmap.icon_password_unselected);
        codeImage5.setImageResource(R.mipmap.icon_password_unselected);
        codeImage6.setImageResource(R.mipmap.icon_password_unselected);
    }
}
