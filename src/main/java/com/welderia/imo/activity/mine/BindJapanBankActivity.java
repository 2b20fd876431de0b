/*
 * A form for adding or editing a bank-account payment method, in which six text fields feed one
 * request to the server through the modify-pay-way presenter. When the launching intent carries a
 * bundle with an entity, its id and values prefill the form and the save is sent as a
 * modification; otherwise it is sent as an addition. Six text watchers keep the save button
 * enabled only while every field has text and the pay code is exactly six characters long. submit
 * checks again that no field is empty before choosing the request, and a successful response
 * returns RESULT_OK to the caller and closes the screen.
 */
package com.welderia.imo.activity.mine;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.PayWayListEntity;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.ModifyPayWayPresenter;
import com.welderia.imo.mvp.view.ModifyPayWayView;
import com.welderia.imo.widget.MyToolBar;
import com.welderia.library.permission.PermissionCallbacks;
import com.welderia.library.permission.PermissionHelper;
import com.welderia.library.util.AppSettingsHelper;
import com.welderia.library.ui2.ToastHelper;

public class BindJapanBankActivity extends BaseActivity implements ModifyPayWayView, PermissionCallbacks {

    @InjectView(R.id.txt_hint_bj)
    TextView txt_hint;
    @InjectView(R.id.edt_bank_name_bj)
    EditText edt_bank_name;
    @InjectView(R.id.edt_subbranch_name_bj)
    EditText edt_subbranch_name;
    @InjectView(R.id.edt_type_bj)
    EditText edt_type;
    @InjectView(R.id.edt_num_bj)
    EditText edt_num;
    @InjectView(R.id.edt_name_bj)
    EditText edt_name;
    @InjectView(R.id.edt_code_bj)
    EditText edt_code;
    @InjectView(R.id.btn_save_bj)
    Button btn_save;
    @InjectView(R.id.myToolBar_bj)
    MyToolBar myToolBar;

    /**
     * submit copies these from the inputs in screen order, untrimmed, and addPayWay or
     * modifyPayWay read them to build the request.
     */
    private String bankName;
    private String subbranchName;
    private String accountType;
    private String bankNumber;
    private String userName;
    private String payCode;

    private ModifyPayWayPresenter presenter;
    /**
     * Stays 0 unless the passed entity supplies an id, and submit treats anything below 1 as a new
     * entry. For example, an entity with id 7 makes the save a modification, while no entity at
     * all makes it an addition.
     */
    private int payWayId = 0;
    private PayWayListEntity payWayEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_japan_bank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        initToolBar();
        initData();
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void initToolBar() {
        // The toolbar's left image closes the screen without setting a result.
        myToolBar.setImgLeftClick(v -> onBackClicked(v));
    }

    private void initData() {
        presenter = new ModifyPayWayPresenter(this, this);
        // The entity arrives nested, as the parcelable "entity" inside a Bundle extra named
        // "bundle"; a missing bundle or entity leaves the form empty and payWayId at 0.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            payWayEntity = bundle.getParcelable("entity");
            if (payWayEntity != null) {
                payWayId = payWayEntity.getId();
                // fillFields runs before addTextWatchers, so its setText calls do not trigger the
                // enable checks, and the save button keeps its initial state until the user edits
                // a field.
                fillFields();
            }
        }
        addTextWatchers();
    }

    /**
     * Fills five of the six inputs, with the entity's bank_address going into the subbranch field;
     * the pay code field is left empty and always has to be typed.
     */
    private void fillFields() {
        edt_bank_name.setText(payWayEntity.getBank_name());
        edt_subbranch_name.setText(payWayEntity.getBank_address());
        edt_type.setText(payWayEntity.getAccount_type());
        edt_num.setText(payWayEntity.getBank_number());
        edt_name.setText(payWayEntity.getUser_name());
    }

    // The save button is only enabled when every field is filled and the pay code has 6 characters
    private void addTextWatchers() {
        // Each watcher checks its own field through s and the other five through their current
        // text, so the same rule holds whichever field changed. For example, with five fields
        // filled and the pay code at "12345" the button stays disabled, and typing a sixth
        // character enables it.
        edt_bank_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(edt_subbranch_name.getText().toString()) && !TextUtils.isEmpty(edt_type.getText().toString())
                            && !TextUtils.isEmpty(edt_num.getText().toString()) && !TextUtils.isEmpty(edt_name.getText().toString())
                            && !TextUtils.isEmpty(edt_code.getText().toString()) && edt_code.getText().toString().length() == 6) {
                        btn_save.setEnabled(true);
                    } else {
                        btn_save.setEnabled(false);
                    }
                } else {
                    btn_save.setEnabled(false);
                }
            }
        });

        // The same rule applies here, with the subbranch field as the one that changed.
        edt_subbranch_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(edt_bank_name.getText().toString()) && !TextUtils.isEmpty(edt_type.getText().toString())
                            && !TextUtils.isEmpty(edt_num.getText().toString()) && !TextUtils.isEmpty(edt_name.getText().toString())
                            && !TextUtils.isEmpty(edt_code.getText().toString()) && edt_code.getText().toString().length() == 6) {
                        btn_save.setEnabled(true);
                    } else {
                        btn_save.setEnabled(false);
                    }
                } else {
                    btn_save.setEnabled(false);
                }
            }
        });

        // The same rule applies here, with the account type field as the one that changed.
        edt_type.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(edt_bank_name.getText().toString()) && !TextUtils.isEmpty(edt_subbranch_name.getText().toString())
                            && !TextUtils.isEmpty(edt_num.getText().toString()) && !TextUtils.isEmpty(edt_name.getText().toString())
                            && !TextUtils.isEmpty(edt_code.getText().toString()) && edt_code.getText().toString().length() == 6) {
                        btn_save.setEnabled(true);
                    } else {
                        btn_save.setEnabled(false);
                    }
                } else {
                    btn_save.setEnabled(false);
                }
            }
        });

        // The same rule applies here, with the account number field as the one that changed.
        edt_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(edt_bank_name.getText().toString()) && !TextUtils.isEmpty(edt_subbranch_name.getText().toString())
                            && !TextUtils.isEmpty(edt_type.getText().toString()) && !TextUtils.isEmpty(edt_name.getText().toString())
                            && !TextUtils.isEmpty(edt_code.getText().toString()) && edt_code.getText().toString().length() == 6) {
                        btn_save.setEnabled(true);
                    } else {
                        btn_save.setEnabled(false);
                    }
                } else {
                    btn_save.setEnabled(false);
                }
            }
        });

        // The same rule applies here, with the name field as the one that changed.
        edt_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(edt_bank_name.getText().toString()) && !TextUtils.isEmpty(edt_subbranch_name.getText().toString())
                            && !TextUtils.isEmpty(edt_type.getText().toString()) && !TextUtils.isEmpty(edt_num.getText().toString())
                            && !TextUtils.isEmpty(edt_code.getText().toString()) && edt_code.getText().toString().length() == 6) {
                        btn_save.setEnabled(true);
                    } else {
                        btn_save.setEnabled(false);
                    }
                } else {
                    btn_save.setEnabled(false);
                }
            }
        });

        edt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because the pay code is the field that changed here, its six-character length is
                // tested on s itself.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(edt_bank_name.getText().toString()) && !TextUtils.isEmpty(edt_subbranch_name.getText().toString())
                            && !TextUtils.isEmpty(edt_type.getText().toString()) && !TextUtils.isEmpty(edt_num.getText().toString())
                            && !TextUtils.isEmpty(edt_name.getText().toString()) && s.toString().length() == 6) {
                        btn_save.setEnabled(true);
                    } else {
                        btn_save.setEnabled(false);
                    }
                } else {
                    btn_save.setEnabled(false);
                }
            }
        });
    }

    @OnClick({R.id.btn_save_bj})
    public void onViewClicked(View view) {
        // Only the save button reaches this handler; going back is handled through the toolbar.
        switch (view.getId()) {
            case R.id.btn_save_bj:
                submit();
                break;
        }
    }

    /**
     * A denied permission request sends the user to the app's settings page, and a granted one
     * triggers nothing.
     */
    @Override
    public void onPermissionDenied(String[] perms) {
        AppSettingsHelper.openAppSettings(this);
    }

    @Override
    public void onPermissionGranted(String[] perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to PermissionHelper with this activity as the callback target.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Checks the fields in screen order and stops at the first empty one, showing that field's
     * hint as a toast. The pay code's length is not checked here, so that rule is kept only by the
     * save button's enabled state.
     */
    private void submit() {
        bankName = edt_bank_name.getText().toString();
        if (TextUtils.isEmpty(bankName)) {
            ToastHelper.showToast(this, edt_bank_name.getHint().toString());
            return;
        }
        subbranchName = edt_subbranch_name.getText().toString();
        if (TextUtils.isEmpty(subbranchName)) {
            ToastHelper.showToast(this, edt_subbranch_name.getHint().toString());
            return;
        }
        accountType = edt_type.getText().toString();
        if (TextUtils.isEmpty(accountType)) {
            ToastHelper.showToast(this, edt_type.getHint().toString());
            return;
        }
        bankNumber = edt_num.getText().toString();
        if (TextUtils.isEmpty(bankNumber)) {
            ToastHelper.showToast(this, edt_num.getHint().toString());
            return;
        }
        userName = edt_name.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            ToastHelper.showToast(this, edt_name.getHint().toString());
            return;
        }
        payCode = edt_code.getText().toString();
        if (TextUtils.isEmpty(payCode)) {
            ToastHelper.showToast(this, edt_code.getHint().toString());
            return;
        }

        // Example: the default payWayId of 0 goes to addPayWay, and an id of 1 or more goes to
        // modifyPayWay.
        if (payWayId < 1) {
            addPayWay();
        } else {
            modifyPayWay();
        }
    }

    //新增
    private void addPayWay() {
        showLoading();
        // The add and modify requests carry identical parameters, including the fixed type "0" and
        // qr_code values, and differ only in the id string passed to the dispatcher.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("pay_code", payCode);
        params.put("type", "0");
        params.put("bank_name", bankName);
        params.put("bank_number", bankNumber);
        params.put("account_type", accountType);
        params.put("bank_address", subbranchName);
        params.put("user_name", userName);
        params.put("qr_code", "imo");
        RequestDispatcher.dispatch(params, "51", presenter);
    }

    //修改
    private void modifyPayWay() {
        // The loading indicator shown here is hidden in ModifyPayWaySuccess or ModifyPayWayError.
        showLoading();
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("pay_code", payCode);
        params.put("type", "0");
        params.put("bank_name", bankName);
        params.put("bank_number", bankNumber);
        params.put("account_type", accountType);
        params.put("bank_address", subbranchName);
        params.put("user_name", userName);
        params.put("qr_code", "imo");
        RequestDispatcher.dispatch(params, "52", presenter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter reference is dropped after the base teardown has run.
        presenter = null;
    }

    @Override
    public void AddPayWayError(Throwable e) {
        // A failed add only hides the loading indicator, and the form stays filled so the user can
        // save again.
        hideLoading();
    }

    @Override
    public void AddPayWaySuccess(String tag, HttpResult<Object> data) {
        hideLoading();
        // On a non-zero code the loading indicator is hidden but the screen stays open with no
        // message.
        if (data.getCode() == 0) {
            ToastHelper.showToastResId(this, R.string.add_japan_bank_suc);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void ModifyPayWayError(Throwable e) {
        hideLoading();
    }

    @Override
    public void ModifyPayWaySuccess(String tag, HttpResult<Object> data) {
        hideLoading();
        // As with adding, only a zero code reports success to the caller and closes the screen.
        if (data.getCode() == 0) {
            ToastHelper.showToastResId(this, R.string.modify_japan_bank_suc);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public String getPageName() {
        return "";
    }
}
