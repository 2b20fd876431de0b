/*
 * Collects a price, quantity, per-trade minimum and maximum, and a remark for a buy order, shows a
 * running total, confirms the entries in a dialog and sends them as a request. onCreateView binds
 * the views. onLazyLoad then reads the coin id, symbol and money type from the arguments, fills
 * the unit labels and attaches input filters and text watchers, so it must follow view binding. A
 * publish click runs validateInput, which copies each field into a String field and stops at the
 * first failing check with a toast. Only a full pass opens the dialog, whose confirm button sends
 * the stored strings through the dispatcher, and the outcome arrives through PublishOrderSuccess
 * or PublishOrderError.
 */
package com.welderia.imo.fragment.trade;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.activity.trade.GuaDanSuccessActivity;
import com.welderia.imo.base.BaseFragment2;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.PublishOrderEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.DecimalInputFilter;
import com.welderia.imo.helper.NumberFormatter;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.imo.mvp.presenter.PublishOrderPresenter;
import com.welderia.imo.mvp.view.PublishOrderView;
import com.welderia.imo.widget.dialog.ConfirmGuaDanDialog;
import com.welderia.library.ui2.ToastHelper;

import java.util.Locale;

public class PublishBuyOrderFragment extends BaseFragment2 implements PublishOrderView {

  @InjectView(R.id.edt_price_pbo) EditText edt_price;
  @InjectView(R.id.edt_count_pbo) EditText edt_count;
  @InjectView(R.id.edt_min_pbo) EditText edt_min;
  @InjectView(R.id.edt_max_pbo) EditText edt_max;
  @InjectView(R.id.edt_msg_pbo) EditText edt_msg;
  @InjectView(R.id.btn_publish_pbo) Button btn_publish;
  @InjectView(R.id.txt_count_unit_pbo) TextView txt_count_unit;
  @InjectView(R.id.txt_total_price_pbo) TextView txt_total_price;
  @InjectView(R.id.txt_limit_unit_pbo) TextView txt_limit_unit;
  @InjectView(R.id.txt_price_unit_pbo) TextView txt_price_unit;
  @InjectView(R.id.txt_total_price_str_pbo) TextView txt_total_price_str;

  /**
   * coinId, symbol and moneyType are set by loadArguments and the rest by validateInput;
   * showConfirmDialog and submitOrder read them, so they rely on a complete validation pass having
   * run.
   */
  private String price, symbol, amount, minLimit, maxLimit, remarks, moneyType,
      coinId;

  /**
   * Created on each lazy load with the fragment passed as both arguments; submitOrder hands it to
   * the dispatcher, so onLazyLoad must have run before a publish.
   */
  private PublishOrderPresenter presenter;

  /**
   * Kept as a field so onConfirmClicked can dismiss the dialog whose button it handles.
   */
  private ConfirmGuaDanDialog confirmDialog;

  /**
   * The keys "cid", "symbol" and "money_type" are the same keys loadArguments reads back.
   */
  public static PublishBuyOrderFragment newInstance(String cid, String symbol, String moneyType) {
    PublishBuyOrderFragment fragment = new PublishBuyOrderFragment();
    Bundle bundle = new Bundle();
    bundle.putString("cid", cid);
    bundle.putString("symbol", symbol);
    bundle.putString("money_type", moneyType);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onLazyLoad() {
    loadArguments();
  }

  /**
   * The presenter is created even without arguments, but labels, filters and total updates are set
   * up only when arguments exist.
   */
  private void loadArguments() {
    presenter = new PublishOrderPresenter(this, this);
    if (getArguments() != null) {
      coinId = getArguments().getString("cid");
      symbol = getArguments().getString("symbol");
      moneyType = getArguments().getString("money_type");
      setUnitTexts();
      bindInputListeners();
    }
  }

  private void setUnitTexts() {
    txt_count_unit.setText(symbol);
    txt_limit_unit.setText(symbol);
    txt_price_unit.setText(moneyType);
    // The string resource serves as a format pattern with the money type as its one argument.
    txt_total_price_str.setText(
        String.format(Locale.ENGLISH, getString(R.string.amount_cny_s), moneyType));
  }

  /**
   * The lambda returns this value, so an Enter key event on the remark field is consumed; the view
   * and the action code are not read.
   */
  private static boolean isSubmitKey(TextView view, int keyCode, KeyEvent event) {
    // Soft keyboard actions deliver no key event
    return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
  }

  private void bindInputListeners() {
    edt_msg.setOnEditorActionListener((v, keyCode, event) -> isSubmitKey(v, keyCode, event));
    // LengthFilter caps each field at 20 characters; the decimal filter gets 2 for price and 4 for
    // count, the same counts the confirm dialog formats them with.
    InputFilter[] inputFilters = new InputFilter[] {
        new DecimalInputFilter(2), new InputFilter.LengthFilter(20)
    };
    edt_price.setFilters(inputFilters);
    InputFilter[] inputFilters1 = new InputFilter[] {
        new DecimalInputFilter(4), new InputFilter.LengthFilter(20)
    };
    edt_count.setFilters(inputFilters1);
    edt_price.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      // Recomputes the total whenever the price changes: price 12.5 and count 3 give
      // doubleMultiply(12.5, 3) = 37.5, which is passed to formatTwoDecimals. An empty or
      // non-numeric price or count shows 0.00 instead.
      @Override public void afterTextChanged(Editable s) {
        if (null != s && !TextUtils.isEmpty(s.toString())
            && BasicHelper.isDoubleOrFloat(s.toString())) {
          // A lone "." is rewritten to "0." with the cursor at its end; setText fires this watcher
          // again with the new text, so the return only skips the total for the bare dot.
          if (s.toString().equals(".")) {
            edt_price.setText("0.");
            edt_price.setSelection(edt_price.getText().toString().length());
            return;
          }
          if (TextUtils.isEmpty(edt_count.getText().toString()) || !BasicHelper
              .isDoubleOrFloat(edt_count.getText().toString())) {
            txt_total_price.setText("0.00");
          } else {
            txt_total_price.setText(
                NumberFormatter.INSTANCE.formatTwoDecimals(BasicHelper.doubleMultiply(
                    Double.parseDouble(s.toString()),
                    Double.parseDouble(edt_count.getText().toString()))));
          }
        } else {
          txt_total_price.setText("0.00");
        }
      }
    });
    edt_count.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      // Mirrors the price watcher with the operands swapped, so a change in either field refreshes
      // the same total label from both current values.
      @Override public void afterTextChanged(Editable s) {
        if (null != s && !TextUtils.isEmpty(s.toString())
            && BasicHelper.isDoubleOrFloat(s.toString())) {
          if (s.toString().equals(".")) {
            edt_count.setText("0.");
            edt_count.setSelection(edt_count.getText().toString().length());
            return;
          }
          if (TextUtils.isEmpty(edt_price.getText().toString()) || !BasicHelper
              .isDoubleOrFloat(edt_price.getText().toString())) {
            txt_total_price.setText("0.00");
          } else {
            txt_total_price.setText(
                NumberFormatter.INSTANCE.formatTwoDecimals(BasicHelper.doubleMultiply(
                    Double.parseDouble(s.toString()),
                    Double.parseDouble(edt_price.getText().toString()))));
          }
        } else {
          txt_total_price.setText("0.00");
        }
      }
    });
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_publish_buy_order;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The returned view is bound here, before onLazyLoad touches the labels and inputs.
    View view = super.onCreateView(inflater, container, savedInstanceState);
    ButterKnife.inject(this, view);
    return view;
  }

  @Override public void onInvisible() {

  }

  @OnClick(R.id.btn_publish_pbo) public void onViewClicked() {

    validateInput();
  }

  /**
   * Checks stop at the first failure: price and count must be positive, min at least 1 and at most
   * count, max at least min and at most count, and the remark non-empty. For example count 10, min
   * 2 and max 12 pass the min checks but stop at the max-over-count check. Fields keep values from
   * the last attempt even when a later check fails.
   */
  private void validateInput() {
    price = edt_price.getText().toString();
    if (TextUtils.isEmpty(price)) {
      ToastHelper.INSTANCE.showToast(getActivity(), edt_price.getHint().toString());
      return;
    }
    if (Double.parseDouble(price) <= 0) {
      ToastHelper.INSTANCE.showToast(getActivity(),
          getString(R.string.trade_price_must_more_than_zero));
      return;
    }
    amount = edt_count.getText().toString();
    if (TextUtils.isEmpty(amount)) {
      ToastHelper.INSTANCE.showToast(getActivity(), edt_count.getHint().toString());
      return;
    }
    if (Double.parseDouble(amount) <= 0) {
      ToastHelper.INSTANCE.showToast(getActivity(), getString(R.string.count_must_more_than_zero));
      return;
    }
    minLimit = edt_min.getText().toString();
    // Unlike price and count, both limits go through isParsable before being parsed.
    if (TextUtils.isEmpty(minLimit) || !BasicHelper.isParsable(minLimit)) {
      ToastHelper.INSTANCE.showToast(getActivity(),
          String.format(Locale.ENGLISH, getString(R.string.input), edt_min.getHint().toString()));
      return;
    }
    if (Double.parseDouble(minLimit) < 1) {
      ToastHelper.INSTANCE.showToast(getActivity(),
          getString(R.string.min_limit_must_more_than_zero));
      return;
    }
    if (Double.parseDouble(minLimit) > Double.parseDouble(amount)) {
      ToastHelper.INSTANCE.showToast(getActivity(),
          getString(R.string.min_limit_must_more_than_count));
      return;
    }
    maxLimit = edt_max.getText().toString();
    if (TextUtils.isEmpty(maxLimit) || !BasicHelper.isParsable(maxLimit)) {
      ToastHelper.INSTANCE.showToast(getActivity(),
          String.format(Locale.ENGLISH, getString(R.string.input), edt_max.getHint().toString()));
      return;
    }
    if (Double.parseDouble(maxLimit) < Double.parseDouble(minLimit)) {
      ToastHelper.INSTANCE.showToast(getActivity(),
          getString(R.string.max_limit_must_more_than_min_limit));
      return;
    }
    if (Double.parseDouble(maxLimit) > Double.parseDouble(amount)) {
      ToastHelper.INSTANCE.showToast(getActivity(),
          getString(R.string.max_limit_must_more_than_count));
      return;
    }
    remarks = edt_msg.getText().toString();
    if (TextUtils.isEmpty(remarks)) {
      ToastHelper.INSTANCE.showToast(getActivity(), edt_msg.getHint().toString());
      return;
    }
    showConfirmDialog();
  }

  private void showConfirmDialog() {
    // Price and count are reformatted, but the total is the label text the watchers produced and
    // the limits are shown as "min-max" built from the raw strings.
    confirmDialog = new ConfirmGuaDanDialog(getActivity(), 0,
        NumberFormatter.INSTANCE.formatTwoDecimals(Double.parseDouble(price)), symbol,
        NumberFormatter.INSTANCE.formatFourDecimals(Double.parseDouble(amount)),
        txt_total_price.getText().toString(),
        minLimit + "-" + maxLimit, remarks, moneyType).build().setConfirmClickListener(this::onConfirmClicked);
    confirmDialog.show();
  }

  /**
   * The dialog closes before submitOrder calls showLoading.
   */
  private void onConfirmClicked(View view) {
    confirmDialog.dismiss();
    submitOrder();
  }

  /**
   * The raw strings validateInput stored are sent unformatted, along with the fixed values 0 for
   * type and "55" for the dispatch.
   */
  private void submitOrder() {
    showLoading();
    ArrayMap<String, Object> params = new ArrayMap<>();
    params.put("cid", coinId);
    params.put("amount", amount);
    params.put("max_limit", maxLimit);
    params.put("min_limit", minLimit);
    params.put("type", 0);
    params.put("price", price);
    params.put("remarks", remarks);
    params.put("money", moneyType);
    RequestDispatcher.dispatch(params, "55", presenter);
  }

  /**
   * Only a result code of 0 opens the success screen, sets RESULT_OK on the host activity and
   * finishes it; any other code just ends with hideLoading.
   */
  @Override public void PublishOrderSuccess(String type, HttpResult<PublishOrderEntity> result) {
    hideLoading();
    if (result.getCode() == 0) {
      BasicHelper.startActivity(getActivity(), GuaDanSuccessActivity.class);
      getActivity().setResult(Activity.RESULT_OK);
      getActivity().finish();
    }
  }

  /**
   * The error is not shown; the form keeps its values, so publish can be pressed again.
   */
  @Override public void PublishOrderError(Throwable e) {
    hideLoading();
  }
}
