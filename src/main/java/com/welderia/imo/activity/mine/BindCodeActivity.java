/*
 * Second step of binding an email address or a phone number. Opening the screen shows the
 * sent-code hint and toast and starts a 60-second resend countdown. The state in the bundle
 * chooses the passport: either the email, or the area code and the number joined by a comma. Once
 * the code has exactly six characters, the next button enables, and pressing it posts the code for
 * verification. On success the details are saved to preferences, a global flag is set and the
 * screen finishes with RESULT_OK.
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
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.TelAreaEntity;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.BindUserPresenter;
import com.welderia.imo.mvp.view.BindUserView;
import com.welderia.library.ui2.ToastHelper;

import java.util.Locale;

public class BindCodeActivity extends BaseActivity implements BindUserView {

    @InjectView(R.id.img_back_bc)
    ImageView img_back;//返回
    @InjectView(R.id.txt_hint_bc)
    TextView txt_hint;//提示
    @InjectView(R.id.edt_code_bc)
    EditText edt_code;//验证码
    @InjectView(R.id.txt_send_again_bc)
    TextView txt_send_again;//再次发送
    @InjectView(R.id.btn_next_bc)
    Button btn_next;//下一步

    private String captchaCode;//验证码
    private BindUserPresenter presenter;//绑定邮箱/手机号码presenter
    /**
     * Read from the bundle. The request builders treat 0 as email and any other value as phone,
     * but only 1 loads telArea and tel.
     */
    private int state = 0;//状态,0是邮箱绑定,1是手机号码绑定
    private TelAreaEntity telArea;//区号实体类
    private CountDownTimer timer;//倒计时器
    private String email;
    private String tel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.makeStatusBarTransparent(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        initData();
    }

    private void initData() {
        edt_code.requestFocus();
        presenter = new BindUserPresenter(this, this);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Without a bundle, neither the hint, the timer nor the watcher is set up, so the next
        // button never changes state.
        if (bundle != null) {
            state = bundle.getInt("state");
            switch (state) {
                case 0:
                    email = bundle.getString("email");
                    break;
                case 1:
                    telArea = bundle.getParcelable("entity");
                    tel = bundle.getString("tel");
                    break;
            }
            showHintAndStartTimer();
            addCodeWatcher();
        }
    }

    /**
     * 验证码监听
     */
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
                if (s != null && !TextUtils.isEmpty(s.toString()) && (s.toString().length() == 6)) {
                    btn_next.setEnabled(true);
                } else {
                    btn_next.setEnabled(false);
                }
            }
        });
    }

    /**
     * 显示提示语和开始计时
     */
    private void showHintAndStartTimer() {
        // State 0 fills the hint's placeholder with the mail label; any other state fills it with
        // the phone label.
        txt_hint.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.send_code_finish_hint)
                , state == 0 ? getResources().getString(R.string.mail) : getResources().getString(R.string.tel)));
        ToastHelper.showToast(this,getString(R.string.send_code_success));
        // Ticks once a second for 60000 ms, and integer division truncates the remaining time, so
        // 59800 ms shows as 59. Resend stays disabled until onFinish turns it back on.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                txt_send_again.setEnabled(false);
                txt_send_again.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.send_again_s),
                        millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                txt_send_again.setEnabled(true);
                txt_send_again.setText(getResources().getString(R.string.send_again));
            }
        }.start();
    }

    /**
     * 发送验证码
     */
    private void sendCode(String ai, String ei) {
        showLoading();
        ArrayMap<String, Object> params = new ArrayMap<>();
        if (state == 0) {
            params.put("passport", email);
        } else {
            // For example, area code 44 and tel "12345" give the passport "44,12345".
            params.put("passport", telArea.getCode() + "," + tel);
        }
        RequestDispatcher.dispatch(params, "32", presenter);
    }

    @OnClick({R.id.img_back_bc, R.id.btn_next_bc, R.id.txt_send_again_bc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back_bc://返回
                finish();
                break;
            case R.id.btn_next_bc://下一步
                verifyCode();
                break;
            case R.id.txt_send_again_bc:
                sendCode("", "");
                break;
        }
    }

    /**
     * 验证验证码
     */
    private void verifyCode() {
        // The length is not rechecked here; only the watcher enables the button, and only at six
        // characters.
        captchaCode = edt_code.getText().toString();
        showLoading();
        ArrayMap<String, Object> params = new ArrayMap<>();
        if (state == 0) {
            params.put("passport", email);
        } else {
            params.put("passport", telArea.getCode() + "," + tel);
        }
        params.put("captcha_code", captchaCode);
        RequestDispatcher.dispatch(params, "33", presenter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from any screen started for a result also ends this screen with RESULT_OK,
        // which passes success up the chain.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before super.onDestroy, so no later tick writes to
        // txt_send_again.
        presenter = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public void sendCodeSuccess(String identify, HttpResult<Object> result) {
        hideLoading();
        if (result.getCode() == 0) {
            // A successful resend shows the hint and toast again and starts a fresh 60-second
            // countdown.
            showHintAndStartTimer();
        }
    }

    @Override
    public void sendCodeError(Throwable t) {
        hideLoading();
    }

    @Override
    public void bindSucSuccess(String identify, HttpResult<Object> result) {
        hideLoading();
        if (result.getCode() == 0) {
            // State 0 stores the email; any other state stores the area id, the area code and tel.
            // Concatenating with "" saves the numbers as strings.
            if (state == 0) {
                AppConstants.bindEmail = true;
                PreferenceStore.saveValue("EMAIL", email);
                ToastHelper.showToast(this, getResources().getString(R.string.bind_email_suc));
            } else {
                AppConstants.bindMobile = true;
                PreferenceStore.saveValue("AREA_ID", ""+telArea.getId());
                PreferenceStore.saveValue("AREA_CODE", ""+telArea.getCode());
                PreferenceStore.saveValue("TEL", tel);
                ToastHelper.showToast(this, getResources().getString(R.string.bind_tel_suc));
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void bindSucError(Throwable t) {
        hideLoading();
    }
}
