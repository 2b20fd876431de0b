/*
 * Shows a bottom sheet summarizing an order before the user confirms it. The constructor only
 * stores the display values. build() injects the views, fills in the price, count, total, limit
 * and message, shows or hides the payment-time row, and creates a full-width dialog pinned to the
 * bottom of the screen. The confirm handler is attached afterwards with setConfirmClickListener,
 * which needs the button that build() injected.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.helper.NumberFormatter;

import java.util.Locale;

public class ConfirmGuaDanDialog {
    /**
     * These fields stay package-private because the generated injector assigns them directly.
     */
    @InjectView(R.id.img_close_dialog)
    ImageView img_close;
    @InjectView(R.id.txt_price_dialog)
    TextView txt_price;
    @InjectView(R.id.txt_count_dialog)
    TextView txt_count;
    @InjectView(R.id.txt_total_price_dialog)
    TextView txt_total_price;
    @InjectView(R.id.txt_limit_dialog)
    TextView txt_limit;
    @InjectView(R.id.txt_msg_dialog)
    TextView txt_msg;
    @InjectView(R.id.btn_confirm_dialog)
    Button btn_confirm;
    @InjectView(R.id.txt_count_str_dialog)
    TextView txt_count_str;
    @InjectView(R.id.layout_pay_time_dialog)
    LinearLayout layout_pay_time;
    @InjectView(R.id.txt_total_price_str_dialog)
    TextView txt_total_price_str;

    private Dialog dialog;
    private Context context;
    private int payType;
    private String price;
    private String unit;
    private String count;
    private String totalPriceText;
    private String limitText;
    private String message;
    private String currency;

    /**
     * Values are stored exactly as given; all formatting happens in build().
     */
    public ConfirmGuaDanDialog(Context context, int payType, String price, String unit, String count, String totalPriceText, String limitText, String message, String currency) {
        this.context = context;
        this.payType = payType;
        this.price = price;
        this.unit = unit;
        this.count = count;
        this.totalPriceText = totalPriceText;
        this.limitText = limitText;
        this.message = message;
        this.currency = currency;
    }

    public ConfirmGuaDanDialog build() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_gua_dan, null);
        // Views must be injected before any of the setText calls below, which would otherwise
        // dereference null fields.
        ButterKnife.inject(this, dialogView);
        // payType 0 hides the payment-time row; any other value shows it.
        if (payType == 0) {
            layout_pay_time.setVisibility(View.GONE);
        } else {
            layout_pay_time.setVisibility(View.VISIBLE);
        }
        // Price and currency are joined with a space, e.g. "7.10" and "CNY" give "7.10 CNY".
        txt_price.setText(price + " " + currency);
        // The count label is the count string followed by the unit in parentheses, e.g. unit
        // "USDT" gives "<count>(USDT)".
        txt_count_str.setText(context.getResources().getString(R.string.count) + "(" + unit + ")");
        txt_count.setText(count);
        // totalPriceText must parse as a double. A null value throws NullPointerException and a
        // non-numeric value throws NumberFormatException out of build(). The parsed value is then
        // passed to NumberFormatter for display.
        txt_total_price.setText(NumberFormatter.INSTANCE.formatTwoDecimals(Double.parseDouble(totalPriceText)));
        txt_limit.setText(limitText + " " + unit);
        txt_msg.setText(message);
        // Locale.ENGLISH keeps the formatting independent of the device locale; currency fills the
        // resource's format argument.
        txt_total_price_str.setText(String.format(Locale.ENGLISH, context.getString(R.string.amount_cny_s), currency));

        dialog = new Dialog(context, R.style.BottomDialogStyle);
        dialog.setContentView(dialogView);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // A MATCH_PARENT width on the bottom-gravity window makes the sheet span the screen.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.setCancelable(true);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * ButterKnife wires this method to the close icon through the generated injector.
     */
    @OnClick({R.id.img_close_dialog})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.img_close_dialog) {
            dismiss();
        }
    }

    /**
     * Must follow build(), since btn_confirm is null until injection. The listener does not
     * dismiss the sheet on its own.
     */
    public ConfirmGuaDanDialog setConfirmClickListener(View.OnClickListener listener){
        btn_confirm.setOnClickListener(listener);
        return this;
    }
}
