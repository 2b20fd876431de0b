/*
 * Lets the user enter an amount to receive as a token amount and as a fiat cash amount, keeping
 * the two fields converted into each other as either one is edited. The rate is token.getPrice()
 * times AppConstants.ratio. The token field's DecimalInputFilter gets 8 and the cash field's gets
 * 2, each with a 20-character length cap. Each watcher detaches the other field's watcher while
 * writing to that field, so a conversion does not echo back. Confirm checks both fields and passes
 * the result to the Context only when the Context implements OnReceiveMoneyListener.
 */
package com.welderia.imo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welderia.imo.R;
import com.welderia.imo.entity.TokenEntity;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.DecimalInputFilter;
import com.welderia.imo.helper.NumberFormatter;
import com.welderia.library.ui2.ToastHelper;

public class ReceiveMoneyDialog {
    private Dialog dialog;
    private TextView currencyLabel, cashLabel;
    private EditText currencyEdit, cashEdit;

    private LinearLayout cancelLayout, confirmLayout;

    private TextWatcher currencyWatcher, cashWatcher;

    private TokenEntity token;
    private Context context;

    /**
     * There is no setter; this is assigned from the context when confirm succeeds.
     */
    OnReceiveMoneyListener listener = null;

    public ReceiveMoneyDialog(Context context, TokenEntity token) {
        this.context = context;
        this.token = token;
    }

    public ReceiveMoneyDialog build() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View oView = inflater.inflate(R.layout.dialog_set_receive_money, null);

        currencyLabel = oView.findViewById(R.id.txt_currency_dialog);
        currencyEdit = oView.findViewById(R.id.edt_currency_dialog);
        cashLabel = oView.findViewById(R.id.txt_cash_dialog);
        cashEdit = oView.findViewById(R.id.edt_cash_dialog);
        cancelLayout = oView.findViewById(R.id.layout_cancel_dialog);
        confirmLayout = oView.findViewById(R.id.layout_confirm_dialog);

        // With a null token, the symbol label keeps its layout text.
        if (null != token) {
            currencyLabel.setText(token.getSymbol());
        }
        // The cash label always shows the app-wide currency constant.
        cashLabel.setText(AppConstants.currency);

        setupInputFilters();
        setupTextWatchers();

        dialog = new Dialog(context, R.style.NormalNoticeDialog);
        dialog.setContentView(oView);

        cancelLayout.setOnClickListener(this::onCancelClicked);
        confirmLayout.setOnClickListener(this::onConfirmClicked);

        dialog.setCancelable(true);
        return this;
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private void onConfirmClicked(View view) {
        // Both fields must be non-blank after trimming; otherwise the general hint toast shows and
        // the dialog stays open.
        if (TextUtils.isEmpty(currencyEdit.getText().toString().trim())
                || TextUtils.isEmpty(cashEdit.getText().toString().trim())) {
            ToastHelper.INSTANCE.showToast(context, context.getResources().getString(R.string.set_receive_money_hint));
        } else if (Double.parseDouble(currencyEdit.getText().toString().trim()) <= 0) {
            ToastHelper.INSTANCE.showToast(context, context.getResources().getString(R.string.set_receive_money_hint_0));
        } else {
            // The listener comes from the context alone; if the context does not implement the
            // interface, confirm does nothing and the dialog stays open.
            if (context instanceof OnReceiveMoneyListener) {
                dismiss();
                listener = (OnReceiveMoneyListener) context;
                // The token amount goes through formatEightDecimals and then removeAllEndZero
                // before it is passed on; the cash text is passed as typed, without trimming.
                listener.onConfirmed(BasicHelper.removeAllEndZero(NumberFormatter.INSTANCE.formatEightDecimals(Double.parseDouble(currencyEdit.getText().toString()))),
                        cashEdit.getText().toString());
            }
        }
    }

    private void setupInputFilters() {
        // Filters run together on each edit: a change must pass both the decimal filter and the
        // 20-character cap.
        currencyEdit.setFilters(new InputFilter[]{new DecimalInputFilter(8), new InputFilter.LengthFilter(20)});
        cashEdit.setFilters(new InputFilter[]{new DecimalInputFilter(2), new InputFilter.LengthFilter(20)});
    }

    private void setupTextWatchers() {
        currencyWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Detaching cashWatcher before writing the cash field keeps that write from
                // triggering a conversion back into this field.
                cashEdit.removeTextChangedListener(cashWatcher);
                if (!TextUtils.isEmpty(s.toString())) {
                    // A lone "." becomes "0." with the cursor at the end, and cash is set to "0".
                    // Setting "0." runs this watcher again, which parses it as 0 and fills cash
                    // from that.
                    if (s.toString().equals(".")) {
                        cashEdit.setText("0");
                        cashEdit.addTextChangedListener(cashWatcher);
                        currencyEdit.setText("0.");
                        currencyEdit.setSelection(currencyEdit.getText().toString().length());
                        return;
                    }
                    // Cash equals price × ratio × amount, formatted to two decimals: price 2,
                    // ratio 7 and amount 1.5 give 21 before formatting.
                    cashEdit.setText(NumberFormatter.INSTANCE.formatTwoDecimals(BasicHelper.doubleMultiply(token.getPrice(), AppConstants.ratio, Double.parseDouble(s.toString()))));
                } else {
                    // Clearing the token field clears the cash field as well.
                    cashEdit.setText("");
                }
                cashEdit.addTextChangedListener(cashWatcher);
            }
        };
        cashWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the other watcher: currencyWatcher is detached so writing the token
                // field does not convert back into cash.
                currencyEdit.removeTextChangedListener(currencyWatcher);
                if (!TextUtils.isEmpty(s.toString())) {
                    if (s.toString().equals(".")) {
                        currencyEdit.setText("0");
                        currencyEdit.addTextChangedListener(currencyWatcher);
                        cashEdit.setText("0.");
                        cashEdit.setSelection(cashEdit.getText().toString().length());
                        return;
                    }
                    // Reverse conversion: amount = cash ÷ (price × ratio) to 8 places, then
                    // trailing zeros are stripped, so cash 21 with price 2 and ratio 7 gives 1.5.
                    currencyEdit.setText(BasicHelper.removeAllEndZero("" + BasicHelper.doubleDivide(Double.parseDouble(s.toString()),
                            BasicHelper.doubleMultiply(token.getPrice(), AppConstants.ratio), 8)));
                } else {
                    currencyEdit.setText("");
                }
                currencyEdit.addTextChangedListener(currencyWatcher);
            }
        };
        // The watchers are attached only after the filters and both watcher objects exist, since
        // each watcher refers to the other.
        currencyEdit.addTextChangedListener(currencyWatcher);
        cashEdit.addTextChangedListener(cashWatcher);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface OnReceiveMoneyListener {
        void onConfirmed(String currency, String cash);
    }
}
