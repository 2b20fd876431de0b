/*
 * Shows a purchase confirmation with two amount-and-currency lines, an optional hint and a buy
 * button. The constructor stores the texts and the default display. build inflates
 * R.layout.dialog_confirm_buy, fills the texts, creates the Dialog and sizes the root layout, so
 * build must run before show, dismiss or setBuyClickListener. The close icon dismisses the dialog,
 * and the buy button acts only through the listener set later.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welderia.imo.R;
import com.welderia.imo.helper.BasicHelper;

public class ConfirmBuyDialog {

    private Context context;
    private Dialog dialog;
    private Display display;

    private String amount;
    private String currency;
    private String amount2;
    private String currency2;
    private String hint;

    private RelativeLayout rootLayout;
    private ImageView closeButton;
    private TextView currencyText;
    private TextView currency2Text;
    private TextView hintText;
    private Button buyButton;


    public ConfirmBuyDialog(Context context, String amount, String currency, String amount2, String currency2, String hint) {
        this.context = context;
        // Both amounts pass through BasicHelper.removeAllEndZero once here, so build displays the
        // stored results without converting them again.
        this.amount = BasicHelper.removeAllEndZero(amount);
        this.currency = currency;
        this.amount2 = BasicHelper.removeAllEndZero(amount2);
        this.currency2 = currency2;
        this.hint = hint;
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public ConfirmBuyDialog build() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_buy, null);

        // 获取自定义Dialog布局中的控件
        rootLayout = view.findViewById(R.id.layout_bg_dialog);
        closeButton = view.findViewById(R.id.img_close_dialog);
        currencyText = view.findViewById(R.id.txt_currency_dialog);
        currency2Text = view.findViewById(R.id.txt_currency2_dialog);
        hintText = view.findViewById(R.id.txt_hint_dialog);
        buyButton = view.findViewById(R.id.btn_buy_dialog);

        // 设置提示信息
        currencyText.setText(amount + " " + currency);
        currency2Text.setText(amount2 + " " + currency2);
        // A null or empty hint hides the hint view with GONE, so it takes no space instead of
        // leaving a blank line.
        if (!TextUtils.isEmpty(hint)) {
            hintText.setText(hint);
            hintText.setVisibility(View.VISIBLE);
        } else {
            hintText.setVisibility(View.GONE);
        }

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.NormalNoticeDialog);
        // The root layout is then sized to 93% of the display width, truncated to int, with height
        // wrapping the content; on a 1080 px display that is (int) 1004.4 = 1004 px.
        dialog.setContentView(view);

        // 调整dialog背景大小
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.93),
                ViewGroup.LayoutParams.WRAP_CONTENT));


        closeButton.setOnClickListener(this::onCloseClicked);

        dialog.setCancelable(true);
        return this;
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Buy clicks do not dismiss the dialog; the listener decides whether to call dismiss.
     */
    public ConfirmBuyDialog setBuyClickListener(View.OnClickListener listener) {
        buyButton.setOnClickListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
