/*
 * Second step of recovering either the payment password (flag 0) or the login password (flag 1).
 * The screen tells the user a code went to their email or phone, runs a 60-second resend countdown
 * and accepts a six-character code. A resend rebuilds the passport from PreferenceStore and
 * dispatches it through the presenter that matches the flag. A reply with code 0 comes back
 * through the ModifyPayPwdView or SendCodeView callback and restarts the countdown. Next hands the
 * code and channel to SetPayPwdActivity or SetPwdActivity, and an OK result from there is passed
 * to this screen's caller before it closes.
 */
package com.welderia.imo.activity.mine;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.activity.login.SetPwdActivity;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.ModifyPayPwdPresenter;
import com.welderia.imo.mvp.presenter.SendCodeModifyPresenter;
import com.welderia.imo.mvp.view.ModifyPayPwdView;
import com.welderia.imo.mvp.view.SendCodeView;
import com.welderia.library.ui2.ToastHelper;

import java.util.Locale;

public class CheckModifyCodeActivity extends BaseActivity implements ModifyPayPwdView, SendCodeView {
    @InjectView(R.id.img_back_cmc)
    ImageView img_back;
    @InjectView(R.id.txt_hint_cmc)
    TextView txt_hint;
    @InjectView(R.id.edt_code_cmc)
    EditText edt_code;
    @InjectView(R.id.txt_send_again_cmc)
    TextView txt_send_again;
    @InjectView(R.id.btn_next_cmc)
    Button btn_next;

    /**
     * Password handed in by the caller for flag 1 and sent again with every resend in that flow;
     * it stays null for flag 0.
     */
    private String pwd;
    /**
     * Only the presenter that matches flag is created in initData; the other one stays null.
     */
    private ModifyPayPwdPresenter payPwdPresenter;
    private SendCodeModifyPresenter sendCodePresenter;
    /**
     * Also decides the hint text and which stored values make up the passport.
     */
    private int state = 0;//0:邮箱 1：电话
    /**
     * Defaults to 0 when the bundle has no "flag" key, since Bundle.getInt returns 0 for a missing
     * key.
     */
    private int flag;
    private String email;
    private String code;
    private String areaCode;
    private String tel;
    /**
     * Kept so onDestroy can cancel any pending ticks.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_modify_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.makeStatusBarTransparent(this);
        // From API 23 (M) on, the helper sets dark status bar icons; older versions use the base
        // class's compat method instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        initData();
    }

    private void initData() {
        edt_code.requestFocus();
        // Without the "bundle" extra nothing below runs: no presenter is created, no countdown
        // starts and no watcher is added to the code field.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            flag = bundle.getInt("flag");
            state = bundle.getInt("state");
            if(state==0){//0:邮箱 1：电话
                email = (String)PreferenceStore.getValue("EMAIL", "");
            }else if(state==1){
                areaCode = (String)PreferenceStore.getValue("AREA_CODE", "");
                tel = (String)PreferenceStore.getValue("TEL", "");
            }
            if (flag == 0) {//0：找回支付密码   1：忘记密码
                payPwdPresenter = new ModifyPayPwdPresenter(this, this);
            } else if (flag == 1) {
                pwd = bundle.getString("pwd");
                sendCodePresenter = new SendCodeModifyPresenter(this, this);
            }
            // The countdown starts as soon as the screen opens, so resend stays blocked for the
            // first minute.
            startCountDown();
            addCodeWatcher();
        }
    }

    private void addCodeWatcher() {
        edt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled only for exactly six characters; five or seven digits leave it
                // disabled, and the length test also covers the null and empty cases.
                if (s == null || TextUtils.isEmpty(s.toString()) || s.toString().length() != 6) {
                    btn_next.setEnabled(false);
                } else {
                    btn_next.setEnabled(true);
                }
            }
        });
    }

    private void startCountDown() {
        // Any state other than 0 is treated as phone here.
        if (state == 0) {
            txt_hint.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.send_code_finish_hint),
                    getResources().getString(R.string.mail)));
        } else {
            txt_hint.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.send_code_finish_hint),
                    getResources().getString(R.string.tel)));
        }
        ToastHelper.showToast(this, getString(R.string.send_code_success));
        // Sixty seconds with one-second ticks; each tick keeps resend disabled and shows whole
        // seconds left, so 42700 ms remaining shows 42, and onFinish enables the view again with
        // the plain label.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                txt_send_again.setEnabled(false);
                txt_send_again.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.send_again_s), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                txt_send_again.setEnabled(true);
                txt_send_again.setText(getResources().getString(R.string.send_again));
            }
        }.start();
    }

    /**
     * Resend for flag 0: the passport is the stored email, or for phone the area code and number
     * joined by a comma, so "1" and "5550100" give "1,5550100"; the request goes out under method
     * "44" to payPwdPresenter, and the reply lands in SendPayPwdCodeSuccess or
     * SendPayPwdCodeError.
     */
    private void sendCodeWithCaptcha(String ticket, String randStr) {
        showLoading();
        ArrayMap map = new ArrayMap<>();
        if(state==0){
            map.put("passport",PreferenceStore.getValue("EMAIL", ""));
        }else{
            map.put("passport",PreferenceStore.getValue("AREA_CODE", "")+","+PreferenceStore.getValue("TEL", ""));
        }
        map.put("captcha_rand_str", randStr);
        map.put("captcha_ticket", ticket);
        RequestDispatcher.dispatch(map, "44", payPwdPresenter);
    }

    /**
     * Uses the same passport rule as sendCodeWithCaptcha and adds the caller's password,
     * dispatched under method "28" to sendCodePresenter; replies arrive in SendCodeSuccess or
     * SendCodeError.
     */
    private void sendModifyPwdCode(String ticket, String randStr) {
        showLoading();
        ArrayMap map = new ArrayMap<>();
        if(state==0){
            map.put("passport",PreferenceStore.getValue("EMAIL", ""));
        }else{
            map.put("passport",PreferenceStore.getValue("AREA_CODE", "")+","+PreferenceStore.getValue("TEL", ""));
        }
        map.put("password", pwd);
        map.put("captcha_rand_str", randStr);
        map.put("captcha_ticket", ticket);
        RequestDispatcher.dispatch(map, "28", sendCodePresenter);
    }

    /**
     * The injector wires this handler to the three bound ids, and each case matches one of them.
     */
    @OnClick({R.id.img_back_cmc, R.id.txt_send_again_cmc, R.id.btn_next_cmc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back_cmc:
                finish();
                break;
            case R.id.txt_send_again_cmc:
                // Any flag other than 0 takes the login-password resend.
                if (flag == 0) {
                    sendCodeWithCaptcha("", "");
                } else {
                    sendModifyPwdCode("", "");
                }
                break;
            case R.id.btn_next_cmc:
                submitCode();
                break;
        }
    }

    private void submitCode() {
        code = edt_code.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastHelper.showToast(this, edt_code.getText().toString());
        } else {
            // The code is not verified here; it is handed on with state to the screen that sets
            // the new password.
            if (flag == 0) {
                goToSetPayPwd();
            } else {
                goToSetPwd();
            }
        }
    }

    private void goToSetPayPwd() {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putInt("state", state);
        // Request code 0 is used for both targets, and onActivityResult looks only at the result
        // code.
        BasicHelper.startActivityForResult(CheckModifyCodeActivity.this, SetPayPwdActivity.class, 0, bundle);
    }

    private void goToSetPwd() {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putInt("state", state);
        bundle.putBoolean("isModify",true);
        BasicHelper.startActivityForResult(CheckModifyCodeActivity.this, SetPwdActivity.class, 0, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the password screen is passed up as RESULT_OK and this screen closes,
        // so CheckWayActivity, which handles it the same way, closes too.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        payPwdPresenter = null;
        // Cancelling the timer stops any later tick from touching the views after destruction.
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void SendPayPwdCodeError(Throwable e) {
        hideLoading();
    }

    @Override
    public void SendPayPwdCodeSuccess(String requestMethod, HttpResult<Object> response) {
        hideLoading();
        // A reply code other than 0 only hides the loading indicator; code 0 shows the sent toast
        // again and restarts the 60-second countdown.
        if (response.getCode() == 0) {
            startCountDown();
        }
    }

    @Override
    public void SendCodeSuccess(String requestMethod, HttpResult<Object> response) {
        hideLoading();
        // Handled the same way as SendPayPwdCodeSuccess, for the login-password flow.
        if (response.getCode() == 0) {
            startCountDown();
        }
    }

    @Override
    public void SendCodeError(Throwable e) {
        hideLoading();
    }
}
