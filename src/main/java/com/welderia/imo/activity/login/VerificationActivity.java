/*
 * Takes a six-digit code sent to an email address or phone number and passes it, with the contact,
 * to SetPwdActivity. initView reads the mode and contact from the "bundle" extra, starts a
 * 60-second countdown that locks the resend link, and watches the code field to enable Next.
 * Resend posts a request tagged "21" through SendCodeForgetPresenter and, on code 0, restarts the
 * countdown. When a RESULT_OK comes back, this screen passes RESULT_OK on to its own caller and
 * closes.
 */
package com.welderia.imo.activity.login;

import android.app.Activity;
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
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.TelAreaEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.SendCodeForgetPresenter;
import com.welderia.imo.mvp.view.SendCodeView;
import com.welderia.library.ui2.ToastHelper;

import java.util.Locale;

public class VerificationActivity extends BaseActivity implements SendCodeView {

    @InjectView(R.id.img_back_v) ImageView img_back;
    @InjectView(R.id.txt_hint_v) TextView txt_hint;
    @InjectView(R.id.edt_code_v) EditText edt_code;
    @InjectView(R.id.txt_send_again_v) TextView txt_send_again;
    @InjectView(R.id.btn_next_v) Button btn_next;
    private SendCodeForgetPresenter presenter;

    private int state = 0;//0邮箱，1手机
    private String email;
    private String code;
    private String tel;
    private TelAreaEntity telArea;
    /**
     * Replaced by each showHintAndCountdown call and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    @Override protected int getLayoutId() {
        return R.layout.activity_verification;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.makeStatusBarTransparent(this);
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        initView();
    }

    private void initView() {
        edt_code.requestFocus();
        presenter = new SendCodeForgetPresenter(this, this);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        // Without the extra the method stops here: state stays 0, no hint or countdown is shown,
        // and no watcher is attached, so typing never changes the Next button.
        if (bundle == null) {
            return;
        }
        state = bundle.getInt("state");
        switch (state) {
            case 0:
                email = bundle.getString("email");
                break;
            case 1:
                // In phone mode telArea must be non-null, because requestCode builds the passport
                // from its code.
                telArea = bundle.getParcelable("entity");
                tel = bundle.getString("tel");
                break;
        }
        showHintAndCountdown();
        addCodeWatcher();
    }

    private void addCodeWatcher() {
        edt_code.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
                // Next is enabled only at exactly six characters; five or seven characters both
                // disable it.
                if (s != null && !TextUtils.isEmpty(s.toString()) && 6 == s.toString().length()) {
                    btn_next.setEnabled(true);
                } else {
                    btn_next.setEnabled(false);
                }
            }
        });
    }

    private void showHintAndCountdown() {
        txt_hint.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.send_code_finish_hint),
                                       state == 0 ? getResources().getString(R.string.mail) : getResources().getString(R.string.tel)));
        // Runs for 60 s and ticks each second. The shown number is millisUntilFinished / 1000
        // truncated, so 59,400 ms left displays 59. Resend stays disabled until onFinish.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override public void onTick(long millisUntilFinished) {
                txt_send_again.setEnabled(false);
                txt_send_again.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.send_again_s), millisUntilFinished / 1000));
            }

            @Override public void onFinish() {
                txt_send_again.setEnabled(true);
                txt_send_again.setText(getResources().getString(R.string.send_again));
            }
        };
        countDownTimer.start();
    }

    @OnClick({ R.id.img_back_v, R.id.txt_send_again_v, R.id.btn_next_v })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back_v:
                finish();
                break;
            case R.id.txt_send_again_v:
                // Resend sends an empty captcha ticket and an empty random string.
                requestCode("", "");
                break;
            case R.id.btn_next_v:
                code = edt_code.getText().toString();
                Bundle bundle = new Bundle();
                bundle.putInt("state", state);
                if (state == 0) {
                    bundle.putString("email", email);
                } else {
                    bundle.putString("tel", tel);
                }
                bundle.putString("code", code);
                // telArea is put even in email mode, where it stays null.
                bundle.putParcelable("entity", telArea);
                // Request code 0 is not checked in onActivityResult, so any RESULT_OK that comes
                // back closes this screen too and is passed on to the caller.
                BasicHelper.startActivityForResult(this, SetPwdActivity.class, 0, bundle);
                break;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override protected void onDestroy() {
        presenter = null;
        // Cancelling stops onTick and onFinish from touching the views after destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    //发送验证码
    private void requestCode(String ticket, String randstr) {
        showLoading();
        ArrayMap params = new ArrayMap<>();

        if (state == 0) {
            params.put("passport", email);
        } else {
            // The phone passport is the area code and the number joined by a comma; for example,
            // code "86" and tel "5551234" give "86,5551234".
            params.put("passport", telArea.getCode() + "," + tel);
        }
        params.put("captcha_rand_str", randstr);
        params.put("captcha_ticket", ticket);
        RequestDispatcher.dispatch(params, "21", presenter);
    }

    @Override public void SendCodeSuccess(String tag, HttpResult<Object> result) {
        hideLoading();
        // Only code 0 shows the success toast and restarts the countdown with a new timer; other
        // codes just hide the loading indicator.
        if (result.getCode() == 0) {
            ToastHelper.showToast(this,getString(R.string.send_code_success));
            showHintAndCountdown();
        }
    }

    @Override public void SendCodeError(Throwable e) {
        hideLoading();
    }
}
