/*
 * Asks for one line of text and reports the result through a ResultCallback. build inflates
 * R.layout.dialog_edittext, creates a non-cancelable Dialog sized to 85% of the display width, and
 * wires the cancel and confirm layouts; show must come after build. Cancel reports onFailure with
 * the localized canceled message. Confirm validates the input before dismissing and reporting
 * onSuccess.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welderia.imo.R;
import com.welderia.imo.callback.ResultCallback;
import com.welderia.library.ui2.ToastHelper;

public class EditTextDialog {

    private Context context;
    private Dialog dialog;
    private Display display;

    private LinearLayout rootLayout;    // 根布局
    private LinearLayout cancelLayout;  // 取消
    private LinearLayout confirmLayout; // 确定

    private EditText inputEdit;         // 输入框
    private TextView titleText;         // 标题

    private boolean numeric;            // 是否限定数字输入
    private String errorMessage;        // 限定格式输入时提示语
    private ResultCallback callback;    // 回调


    public EditTextDialog(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;

        // 获取屏幕宽高
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public EditTextDialog build() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edittext, null);

        // 获取自定义Dialog布局中的控件
        titleText = view.findViewById(R.id.txt_title_dialog);
        inputEdit = view.findViewById(R.id.edt_info_dialog);
        rootLayout = view.findViewById(R.id.layout_bg_dialog);
        cancelLayout = view.findViewById(R.id.layout_cancel_dialog);
        confirmLayout = view.findViewById(R.id.layout_confirm_dialog);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.EditTextDialog);
        dialog.setContentView(view);


        // 调整dialog背景大小
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));

        // 对按钮点击事件监听
        cancelLayout.setOnClickListener(this::onCancelClicked);
        confirmLayout.setOnClickListener(this::onConfirmClicked);

        // Back presses and outside touches cannot close the dialog. It closes only through the two
        // button handlers, each of which notifies the callback when the callback is non-null.
        dialog.setCancelable(false);

        // 设置输入框的焦点
        inputEdit.requestFocus();
        return this;
    }

    private void onCancelClicked(View view) {
        dialog.dismiss();
        if (callback != null) callback.onFailure(context.getResources().getString(R.string.canceled));
    }

    private void onConfirmClicked(View view) {
        // 输入为空
        String txt = inputEdit.getText().toString();
        // Input that is empty or only whitespace is refused, and the EditText's hint is toasted as
        // the prompt; for example "   " trims to "" and stops here.
        if (TextUtils.isEmpty(txt) || TextUtils.isEmpty(txt.trim())) {
            ToastHelper.INSTANCE.showToast(context, inputEdit.getHint().toString());
            return;
        }
        if (numeric) {
            // 数字判断
            try {
                // With numeric set, the text must parse as a double greater than zero. "2.5"
                // passes, "0" and "-1" show errorMessage, and "abc" throws NumberFormatException
                // and shows the same message. The dialog stays open in every rejected case.
                double amount = Double.parseDouble(txt);
                if (amount <= 0) {
                    ToastHelper.INSTANCE.showToast(context, errorMessage);
                    return;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ToastHelper.INSTANCE.showToast(context, errorMessage);
                return;
            }
        }

        dialog.dismiss();
        if (callback != null) {
            // The untrimmed text is passed on, so " 7 " reaches onSuccess with its spaces.
            callback.onSuccess(txt);
        }
    }

    public void show() {
        dialog.show();
    }

}
