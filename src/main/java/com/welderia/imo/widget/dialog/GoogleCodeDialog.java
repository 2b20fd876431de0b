/*
 * Collects a six-digit code in a dialog that also shows a description and two amount lines,
 * lighting one indicator image per entered digit. Keystrokes go to passwordEdit. The TextWatcher
 * compares the text length before and after each change to choose appendDigit or deleteDigit,
 * which keep codeBuilder and digitCount in step with the six images. When the sixth digit arrives,
 * the dialog dismisses itself and passes the code to the ErrorListener's onError. build must run
 * before show, dismiss or setOnDismissListener.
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
import com.welderia.imo.callback.ErrorListener;
import com.welderia.imo.helper.BasicHelper;

public class GoogleCodeDialog {

    private Context context;
    private Dialog dialog;
    private Display display;

    private String desc;
    private String amount;
    private String currency;
    private String amount2;
    private String currency2;
    private ErrorListener callback;         // 回调

    private RelativeLayout rootLayout;      // 根布局
    private LinearLayout inputLayout;       // 输入框
    private ImageView closeButton;          // 关闭按钮
    private TextView descText;              // 描述文字
    private TextView currencyText;          // 货币数量+币种
    private TextView currency2Text;         // 另一种币的对应数量
    private EditText passwordEdit;          // 输入框

    private ImageView codeImage1;
    private ImageView codeImage2;
    private ImageView codeImage3;
    private ImageView codeImage4;
    private ImageView codeImage5;
    private ImageView codeImage6;
    /**
     * Number of indicator images currently lit, from 0 to 5. It does not advance past 5, because
     * the sixth digit ends the dialog instead.
     */
    private int digitCount = 0;             // 初始pwd位数为0

    /**
     * Holds the digits entered so far. Its length matches digitCount until the sixth digit makes
     * it 6 long.
     */
    private StringBuilder codeBuilder;      // 用户输入的pwd

    // 密码输入辅助
    private TextWatcher textWatcher;
    private String lastText;                // 变化前的输入内容
    /**
     * Kept between changes, so an edit that leaves the length unchanged reuses the previous
     * direction.
     */
    private boolean deleting = false;       // 正在删除状态


    public GoogleCodeDialog(Context context, String desc, String amount, String currency, String amount2, String currency2) {
        this.context = context;
        this.desc = desc;
        this.amount = amount;
        this.currency = currency;
        this.amount2 = amount2;
        this.currency2 = currency2;

        // 初始化pwd构建
        codeBuilder = new StringBuilder();

        // 获取屏幕宽高
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public GoogleCodeDialog build() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_google_code, null);

        // 获取自定义Dialog布局中的控件
        rootLayout = view.findViewById(R.id.layout_bg_dialog);
        inputLayout = view.findViewById(R.id.layout_input_dialog);
        closeButton = view.findViewById(R.id.img_close_dialog);
        descText = view.findViewById(R.id.txt_desc_dialog);
        currencyText = view.findViewById(R.id.txt_currency_dialog);
        currency2Text = view.findViewById(R.id.txt_currency2_dialog);
        passwordEdit = view.findViewById(R.id.edt_pwy_dialog);

        codeImage1 = view.findViewById(R.id.img_code1_dialog);
        codeImage2 = view.findViewById(R.id.img_code2_dialog);
        codeImage3 = view.findViewById(R.id.img_code3_dialog);
        codeImage4 = view.findViewById(R.id.img_code4_dialog);
        codeImage5 = view.findViewById(R.id.img_code5_dialog);
        codeImage6 = view.findViewById(R.id.img_code6_dialog);

        // 设置内容
        descText.setText(desc);
        currencyText.setText(amount + " " + currency);
        currency2Text.setText(amount2 + " " + currency2);

        // 初始化密码输入键盘
        initPasswordInput();

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.NormalNoticeDialog);
        dialog.setContentView(view);

        // 调整dialog背景大小
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.93),
                ViewGroup.LayoutParams.WRAP_CONTENT));


        closeButton.setOnClickListener(this::onCloseClicked);
        // Dismissing by any route, including the close icon and the sixth digit, closes the soft
        // keyboard through onDialogDismiss.
        dialog.setOnDismissListener(this::onDialogDismiss);
        dialog.setCancelable(true);
        return this;
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onDialogDismiss(DialogInterface dialog) {
        // dialog隐藏时，收起软键盘
        BasicHelper.closeSoftInput(context, inputLayout);
    }

    /**
     * Focus is requested after the dialog is shown. Gaining focus runs onFocusChanged, which asks
     * the dialog window to keep the soft keyboard visible.
     */
    public void show() {
        dialog.show();
        // 设置输入框的焦点
        passwordEdit.requestFocus();
    }

    public void dismiss() {
        dialog.dismiss();
    }


    private void initPasswordInput() {
        // 给EditText加上焦点改变监听
        passwordEdit.setOnFocusChangeListener(this::onFocusChanged);
        textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshot of the text before the change. afterTextChanged compares its length
                // with the new text, relying on beforeTextChanged running first for every edit.
                lastText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A shorter text means a deletion and a longer one an insertion. For example, "12"
                // becoming "1" sets deleting and removes one digit, while "12" becoming "125"
                // appends.
                if (lastText.length() > s.toString().length())
                    deleting = true;
                else if (lastText.length() < s.toString().length()) {
                    deleting = false;
                }
                if (deleting) {
                    // 删除时处理
                    deleteDigit();
                }
                else {
                    // On insertion only the last character of the field is examined, so "125"
                    // yields "5". The field keeps every typed character, but only the newest one
                    // counts.
                    if (TextUtils.isEmpty(s.toString())) return;
                    String lastChar;
                    if (s.toString().length() > 1)
                        lastChar = s.toString().substring(s.toString().length() - 1);
                    else if (s.toString().length() == 1)
                        lastChar = s.toString();
                    else
                        lastChar = "";

                    // Characters other than 0 to 9 match no case and are ignored, leaving
                    // digitCount and codeBuilder unchanged.
                    switch (lastChar) {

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
        };
        passwordEdit.addTextChangedListener(textWatcher);

    }

    private void onFocusChanged(View v, boolean hasFocus) {
        // Only gaining focus acts; losing focus leaves the soft input mode as it was.
        if (hasFocus) {
            // 获得焦点时弹出软键盘
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void appendDigit(int digit) {
        // The digit is appended first, then the image at position digitCount + 1 is lit. For
        // example, with digitCount 2 the digit goes into codeBuilder, codeImage3 lights and
        // digitCount becomes 3.
        codeBuilder.append(digit);
        switch (digitCount) {
            case 0:
                digitCount++;
                codeImage1.setImageResource(R.mipmap.icon_password_selected);
                break;
            case 1:
                digitCount++;
                codeImage2.setImageResource(R.mipmap.icon_password_selected);
                break;

            case 2:
                digitCount++;
                codeImage3.setImageResource(R.mipmap.icon_password_selected);
                break;
            case 3:
                digitCount++;
                codeImage4.setImageResource(R.mipmap.icon_password_selected);
                break;
            case 4:
                digitCount++;
                codeImage5.setImageResource(R.mipmap.icon_password_selected);
                break;
            case 5:
                // The sixth digit lights the last image, closes the dialog and, when a callback is
                // set, delivers all six characters, such as "123456", through onError. digitCount
                // stays 5.
                codeImage6.setImageResource(R.mipmap.icon_password_selected);
                dismiss();
                if (callback != null) {
                    callback.onError(codeBuilder.toString());
                }
                break;
        }
    }

    /**
     * Removes the newest digit and clears the image at position digitCount. With nothing entered
     * it returns early, so codeBuilder.delete never gets a negative start. For example, digitCount
     * 3 and "123" become 2 and "12", and codeImage3 turns unselected.
     */
    private void deleteDigit() {
        // 还没输入已经删除
        if (digitCount == 0) return;

        // 删除用户输入的最后一位密码
        codeBuilder.delete(codeBuilder.toString().length() - 1, codeBuilder.toString().length());

        // No case for 0 or 6 is needed: 0 returned early above, and digitCount never exceeds 5.
        switch (digitCount) {
            case 1:
                digitCount--;
                codeImage1.setImageResource(R.mipmap.icon_password_unselected);
                break;

            case 2:
                digitCount--;
                codeImage2.setImageResource(R.mipmap.icon_password_unselected);
                break;

            case 3:
                digitCount--;
                codeImage3.setImageResource(R.mipmap.icon_password_unselected);
                break;
            case 4:
                digitCount--;
                codeImage4.setImageResource(R.mipmap.icon_password_unselected);
                break;
            case 5:
                digitCount--;
                codeImage5.setImageResource(R.mipmap.icon_password_unselected);
                break;
        }
    }

    /**
     * Without a callback, the sixth digit still closes the dialog, but the code is not passed
     * anywhere.
     */
    public GoogleCodeDialog setCallback(ErrorListener callback) {
        this.callback = callback;
        return this;
    }

    public GoogleCodeDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Requires build to have created the dialog. The listener given here takes the place of
        // the one build set, so the keyboard is no longer closed on dismiss unless the new
        // listener does it.
        dialog.setOnDismissListener(listener);
        return this;
    }
}
