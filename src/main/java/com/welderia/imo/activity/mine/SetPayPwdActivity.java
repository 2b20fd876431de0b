/*
 * Collects a payment password twice and submits it. A first-time set goes out as request "31";
 * when AppConstants.payCodeSet is already true, a modification goes out as request "45" with the
 * account identity and a captcha code. The captcha code and state come from the "bundle" intent
 * extra, and the identity comes from PreferenceStore; state 0 selects email and 1 selects area
 * code and phone. The presenter callbacks hide the loading indicator and, on response code 0,
 * return RESULT_OK and finish. A successful first-time set also sets payCodeSet to true.
 */
package com.welderia.imo.activity.mine;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.SetPayPwdPresenter;
import com.welderia.imo.mvp.view.SetPayPwdView;
import com.welderia.library.ui2.ToastHelper;

/**
 * 设置支付密码
 */

public class SetPayPwdActivity extends BaseActivity implements SetPayPwdView {

    @InjectView(R.id.img_back_spp)
    ImageView img_back;
    @InjectView(R.id.edt_pwd_spp)
    EditText edt_pwd;
    @InjectView(R.id.edt_pwd_again_spp)
    EditText edt_pwd_again;
    @InjectView(R.id.btn_confirm_spp)
    Button btn_confirm;
    @InjectView(R.id.txt_desc_spp)
    TextView txt_desc;

    private SetPayPwdPresenter presenter;
    private String payPwd;
    private String payPwdAgain;
    private String captchaCode;
    private String email;
    private String tel;
    private String areaCode;
    /**
     * Defaults to 0, so without a "bundle" extra the modify path takes the email branch while
     * email is never read.
     */
    private int state = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pay_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        initView();

    }

    @OnClick({R.id.img_back_spp, R.id.btn_confirm_spp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back_spp:
                finish();
                break;

            case R.id.btn_confirm_spp: //提交
                submitPayPwd();
                break;
        }
    }

    private void initView() {
        presenter = new SetPayPwdPresenter(this, this);
        if (AppConstants.payCodeSet) {
            txt_desc.setText(getString(R.string.modify_pay_pwd));
        } else {
            txt_desc.setText(getString(R.string.set_pay_pwd));
        }

        // Without this extra, captchaCode stays null and state stays 0. The first-time set path
        // sends only pay_code and needs neither.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            captchaCode = bundle.getString("code");
            state = bundle.getInt("state");
            // Only states 0 and 1 load identity values; any other state reads nothing.
            switch (state) {
                case 0:
                    email = (String) PreferenceStore.getValue("EMAIL", "");
                    break;
                case 1:
                    areaCode = (String) PreferenceStore.getValue("AREA_CODE", "");
                    tel = (String) PreferenceStore.getValue("TEL", "");
                    break;
            }
        }

    }

    /**
     * Checks run in order: first field empty, second field empty, then mismatch, and the first
     * failure shows a toast and stops. Empty fields show their own hint as the message. Both
     * values are trimmed, so "1234 " and "1234" match.
     */
    private void submitPayPwd() {
        payPwd = edt_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(payPwd)) {
            ToastHelper.showToast(this, edt_pwd.getHint().toString());
            return;
        }
        payPwdAgain = edt_pwd_again.getText().toString().trim();
        if (TextUtils.isEmpty(payPwdAgain)) {
            ToastHelper.showToast(this, edt_pwd_again.getHint().toString());
            return;
        }
        if (!payPwdAgain.equals(payPwd)) {
            ToastHelper.showToast(this, getResources().getString(R.string.pwd_confirm_failed));
            return;
        }
        // payCodeSet is read again at submit time, so it picks between modify and set as it stands
        // then.
        if (AppConstants.payCodeSet) { // 修改支付密码
            modifyPayPwd();
        } else {
            setPayPwd();

        }


    }

    /**
     * Stores the entered code in payPwd before any request is sent. The loading indicator shown
     * here is cleared by the modify callbacks.
     */
    private void modifyPayPwd() {
        showLoading();
        ArrayMap<String, Object> map = new ArrayMap<>();
        // The passport is the email for state 0; otherwise it is the area code and number joined
        // by a comma, so 81 and 5550100 give "81,5550100".
        if (state == 0) {
            map.put("passport", email);
        } else {
            map.put("passport", areaCode + "," + tel);
        }
        map.put("pay_code", payPwd);
        map.put("captcha_code", captchaCode);
        RequestDispatcher.dispatch(map, "45", presenter);
    }

    /**
     * A first-time set sends only the new code, with no captcha or identity.
     */
    private void setPayPwd() {
        showLoading();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("pay_code", payPwd);
        RequestDispatcher.dispatch(map, "31", presenter);
    }

    @Override
    protected void onDestroy() {
        presenter = null;
        super.onDestroy();
    }

    /**
     * A non-zero code only hides the loading indicator, so the screen stays open with no message.
     */
    @Override
    public void SetPayPwdSuccess(String tag, HttpResult<Object> entity) {
        hideLoading();
        if (entity.getCode() == 0) {
            // Setting the flag here makes PwdSettingActivity show the modify label when it
            // refreshes on RESULT_OK.
            AppConstants.payCodeSet = true;
            ToastHelper.showToast(this, getResources().getString(R.string.set_pay_pwd_suc));
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Errors only clear the loading indicator; no message is shown from here.
     */
    @Override
    public void SetPayPwdError(Throwable e) {
        hideLoading();
    }

    @Override
    public void ModifyPayPwdSuccess(String tag, HttpResult<Object> entity) {
        hideLoading();
        // payCodeSet is left as it is, since the modify path is only taken while it is true.
        if (entity.getCode() == 0) {
            ToastHelper.showToast(this, getResources().getString(R.string.modify_pay_pwd_suc));
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void ModifyPayPwdError(Throwable e) {
        hideLoading();
    }
}
