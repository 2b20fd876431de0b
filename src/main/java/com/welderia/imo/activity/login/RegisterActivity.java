/*
 * Runs the sign-up screen, where the user picks mail or phone as the account, requests a
 * verification code, enters nickname, code, password twice and an invite code, and submits. Text
 * watchers on every input enable btn_register only while all fields meet the length and format
 * rules for the current mode. attemptRegister repeats the checks with a toast for the first
 * failure before submitRegister builds the request. Registration and code sending go through
 * RequestDispatcher, and the activity's RegisterView and SendCodeView callbacks hide the loading
 * indicator shown before each dispatch. Resend countdowns are written to AppConstants and
 * PreferenceStore on every tick, so a new instance of the screen resumes them in
 * restoreCountdowns.
 */
package com.welderia.imo.activity.login;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.activity.WebActivity;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.TelAreaEntity;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.ClickThrottle;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.RegisterPresenter;
import com.welderia.imo.mvp.presenter.SendCodePresenter;
import com.welderia.imo.mvp.view.RegisterView;
import com.welderia.imo.mvp.view.SendCodeView;
import com.welderia.library.ui2.ToastHelper;

import java.util.Locale;

public class RegisterActivity extends BaseActivity implements RegisterView, SendCodeView {

    @InjectView(R.id.img_back_register)
    ImageView img_back;
    @InjectView(R.id.img_mail_register)
    ImageView img_mail;
    @InjectView(R.id.layout_mail_register)
    LinearLayout layout_mail;
    @InjectView(R.id.img_tel_register)
    ImageView img_tel;
    @InjectView(R.id.layout_tel_register)
    LinearLayout layout_tel;
    @InjectView(R.id.edt_nickname_register)
    EditText edt_nickname;
    @InjectView(R.id.edt_mail_register)
    EditText edt_mail;
    @InjectView(R.id.txt_area_num_register)
    TextView txt_area_num;
    @InjectView(R.id.layout_area_num_register)
    LinearLayout layout_area_num;
    @InjectView(R.id.edt_tel_register)
    EditText edt_tel;
    @InjectView(R.id.layout_tel_user_register)
    LinearLayout layout_tel_user;
    @InjectView(R.id.edt_code_register)
    EditText edt_code;
    @InjectView(R.id.edt_pwd_register)
    EditText edt_pwd;
    @InjectView(R.id.edt_pwd_again_register)
    EditText edt_pwd_again;
    @InjectView(R.id.edt_invite_register)
    EditText edt_invite;
    @InjectView(R.id.btn_register)
    Button btn_register;
    @InjectView(R.id.txt_login_register)
    TextView txt_login_register;
    @InjectView(R.id.txt_protocol_register)
    TextView txt_protocol;
    @InjectView(R.id.txt_send_again_mail_register)
    TextView txt_send_again_mail;
    @InjectView(R.id.layout_edt_mail_register)
    LinearLayout layout_edt_mail;
    @InjectView(R.id.txt_send_again_tel_register)
    TextView txt_send_again_tel;

    /**
     * Trimmed input values filled in by attemptRegister and resendCode; submitRegister and
     * sendCode read them back, so they hold valid data only after those checks have passed.
     */
    private String nickname, mail, tel, code, pwd, pwdAgain, invite;

    /**
     * Both presenters are set to null in onDestroy.
     */
    private RegisterPresenter registerPresenter;
    private SendCodePresenter sendCodePresenter;
    /**
     * At most one timer of each kind runs: each start method cancels the previous timer before
     * creating a new one, and onDestroy cancels both.
     */
    private CountDownTimer mailCountdown, telCountdown;
    private boolean useMail;//true显示邮箱，false显示手机号
    /**
     * Dialing area whose code is put in front of the phone number in the passport value; it starts
     * from the stored default and is replaced by the area returned from the area picker.
     */
    private TelAreaEntity selectedArea;

    /**
     * The presenters get this activity as both constructor arguments. useMail starts true, so the
     * mail rules apply until layout_tel is tapped.
     */
    public RegisterActivity() {
        this.registerPresenter = new RegisterPresenter(this, this);
        this.sendCodePresenter = new SendCodePresenter(this, this);
        this.useMail = true;
    }

    @Override
    protected int getLayoutId() {
        // Layout resource for this screen, returned to BaseActivity.
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The light status bar call is used on API 23 (M) and above; older versions take the
        // compatibility path from BaseActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }

        // initData reads and writes the bound view fields, so the views must already be bound when
        // it runs.
        initData();
    }

    private void initData() {
        // An invite code passed under the "inv" key of the "bundle" extra fills the invite field.
        // setText here runs before addTextWatchers, so it does not trigger any watcher.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            String inv = bundle.getString("inv");
            if (!TextUtils.isEmpty(inv)) {
                invite = inv;
                edt_invite.setText(invite);
            }
        }
        // If no area has been stored yet, one with code "86" is built and saved, so later launches
        // read it back from PreferenceStore; the label then shows "+86".
        selectedArea = PreferenceStore.getObject("DEFAULT_TEL_AREA", TelAreaEntity.class);
        if (selectedArea == null) {
            selectedArea = new TelAreaEntity();
            selectedArea.setId(37);
            selectedArea.setCode("86");
            selectedArea.setName("China");
            selectedArea.setName_cn("中国");

            PreferenceStore.saveObject("DEFAULT_TEL_AREA", selectedArea);
        }
        txt_area_num.setText("+" + selectedArea.getCode());

        // Watchers are attached only after the invite prefill and the area label are set.
        addTextWatchers();
        restoreCountdowns();
    }

    private void restoreCountdowns() {
        // Loads the seconds left that the timers last saved, with 0 when nothing is stored. For
        // example, a saved 42 restarts that countdown at 42 seconds, while 0 starts nothing. The
        // mail and phone timers are independent, so both can resume together.
        AppConstants.mailCodeSeconds = (int) PreferenceStore.getValue("TIME_EMAIL", 0);
        AppConstants.telCodeSeconds = (int) PreferenceStore.getValue("TIME_TEL", 0);

        if (AppConstants.mailCodeSeconds > 0) {
            startMailCountdown(AppConstants.mailCodeSeconds);
        }
        if (AppConstants.telCodeSeconds > 0) {
            startTelCountdown(AppConstants.telCodeSeconds);
        }
    }

    /**
     * Each of the seven watchers runs the same gate, using its own field's new text and the
     * current text of the others. Nickname must be non-empty, the code exactly 6 characters, both
     * passwords longer than 7 characters after trimming, and the invite non-empty. Then, in mail
     * mode, edt_mail must pass BasicHelper.isEmail, and in phone mode edt_tel must be longer than
     * 5 characters. A rule change has to be made in every watcher and in both mode-switch cases of
     * onViewClicked.
     */
    private void addTextWatchers() {
        edt_nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: nickname "ab", code "123456", both passwords "abcdefgh" (8 characters)
                // and invite "x" pass this part. A password of "abcdefg " trims to 7 characters
                // and keeps the button disabled.
                if (!TextUtils.isEmpty(editable.toString().trim()) && !TextUtils.isEmpty(edt_code.getText().toString().trim()) && edt_code.getText().toString().trim().length() == 6
                        && !TextUtils.isEmpty(edt_pwd.getText().toString().trim()) && edt_pwd.getText().toString().trim().length() > 7
                        && !TextUtils.isEmpty(edt_pwd_again.getText().toString().trim()) && edt_pwd_again.getText().toString().trim().length() > 7
                        && !TextUtils.isEmpty(edt_invite.getText().toString().trim())) {//邮箱或者手机号，都还要加上其他非空和邮箱格式判断什么的
                    if (useMail) {
                        if (!TextUtils.isEmpty(edt_mail.getText().toString()) && BasicHelper.isEmail(edt_mail.getText().toString())) {
                            btn_register.setEnabled(true);
                        } else {
                            // Returning when the button is already disabled has the same result as
                            // disabling it again; only the redundant setEnabled call is skipped.
                            if (!btn_register.isEnabled()) {
                                return;
                            }
                            btn_register.setEnabled(false);
                        }
                    } else {
                        // More than 5 characters means at least 6, the same limit attemptRegister
                        // enforces with tel.length() < 6.
                        if(!TextUtils.isEmpty(edt_tel.getText().toString()) && edt_tel.getText().toString().length() > 5) {
                            btn_register.setEnabled(true);
                        } else {
                            if (!btn_register.isEnabled()) {
                                return;
                            }
                            btn_register.setEnabled(false);
                        }
                    }
                } else {
                    if (!btn_register.isEnabled()) {
                        return;
                    }
                    btn_register.setEnabled(false);
                }
            }
        });
        // The mail field's watcher applies the shared gate with this field's text in the mail
        // slot.
        edt_mail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(edt_nickname.getText().toString().trim()) && !TextUtils.isEmpty(editable.toString().trim()) && !TextUtils.isEmpty(edt_code.getText().toString().trim()) && edt_code.getText().toString().trim().length() == 6
                        && !TextUtils.isEmpty(edt_pwd.getText().toString().trim()) && edt_pwd.getText().toString().trim().length() > 7
                        && !TextUtils.isEmpty(edt_pwd_again.getText().toString().trim()) && edt_pwd_again.getText().toString().trim().length() > 7
                        && !TextUtils.isEmpty(edt_invite.getText().toString().trim())) {//邮箱或者手机号，都还要加上其他非空和邮箱格式判断什么的
                    // The address is checked with BasicHelper.isEmail on the untrimmed text from
                    // the editable.
                    if (BasicHelper.isEmail(editable.toString())) {
                        btn_register.setEnabled(true);
                    } else {
                        if (!btn_register.isEnabled()) {
                            return;
                        }
                        btn_register.setEnabled(false);
                    }
                } else {
                    if (!btn_register.isEnabled()) {
                        return;
                    }
                    btn_register.setEnabled(false);
                }
            }
        });
        // The phone field's watcher uses the same gate, with its own text in the phone slot.
        edt_tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(edt_nickname.getText().toString().trim()) && !TextUtils.isEmpty(editable.toString().trim()) && !TextUtils.isEmpty(edt_code.getText().toString().trim()) && edt_code.getText().toString().trim().length() == 6
                        && !TextUtils.isEmpty(edt_pwd.getText().toString().trim()) && edt_pwd.getText().toString().trim().length() > 7
                        && !TextUtils.isEmpty(edt_pwd_again.getText().toString().trim()) && edt_pwd_again.getText().toString().trim().length() > 7
                        && !TextUtils.isEmpty(edt_invite.getText().toString().trim())) {//邮箱或者手机号，都还要加上其他非空和邮箱格式判断什么的
                    // Example: "12345" keeps the button off and "123456" turns it on, provided the
                    // other fields have already passed.
                    if (editable.toString().length() > 5) {
                        btn_register.setEnabled(true);
                    } else {
                        if (!btn_register.isEnabled()) {
                            return;
                        }
                        btn_register.setEnabled(false);
                    }
                } else {
                    if (!btn_register.isEnabled()) {
                        return;
                    }
                    btn_register.setEnabled(false);
                }
            }
        });
        edt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The code length must be exactly 6 after trimming, so both "12345" and "1234567"
                // keep the button disabled.
                if (!TextUtils.isEmpty(edt_nickname.getText().toString().trim()) && !TextUtils.isEmpty(editable.toString().trim()) && editable.toString().trim().length() == 6
                        && !TextUtils.isEmpty(edt_pwd.getText().toString().trim()) && edt_pwd.getText().toString().trim().length() > 7
                        && !TextUtils.isEmpty(edt_pwd_again.getText().toString().trim()) && edt_pwd_again.getText().toString().trim().length() > 7
                        && !TextUtils.isEmpty(edt_invite.getText().toString().trim())) {//邮箱或者手机号，都还要加上其他非空和邮箱格式判断什么的
                    if (useMail) {
                        if (!TextUtils.isEmpty(edt_mail.getText().toString()) && BasicHelper.isEmail(edt_mail.getText().toString())) {
                            btn_register.setEnabled(true);
                        } else {
                            if (!btn_register.isEnabled()) {
                                return;
                            }
                            btn_register.setEnabled(false);
                        }
                    } else {
                        if(!TextUtils.isEmpty(edt_tel.getText().toString()) && edt_tel.getText().toString().length() > 5) {
                            btn_register.setEnabled(true);
                        } else {
                            if (!btn_register.isEnabled()) {
                                return;
                            }
                            btn_register.setEnabled(false);
                        }
                    }
                } else {
                    if (!btn_register.isEnabled()) {
                        return;
                    }
                    btn_register.setEnabled(false);
                }
            }
        });
        edt_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watchers check only the length of the two passwords, not whether they match;
                // a mismatch is caught in attemptRegister with the pwd_confirm_failed toast.
                if (!TextUtils.isEmpty(edt_nickname.getText().toString().trim()) && !TextUtils.isEmpty(edt_code.getText().toString().trim()) && edt_code.getText().toString().trim().length() == 6
                        && !TextUtils.isEmpty(editable.toString().trim()) && editable.toString().trim().length() > 7
                        && !TextUtils.isEmpty(edt_pwd_again.getText().toString().trim()) && edt_pwd_again.getText().toString().trim().length() > 7
                        && !TextUtils.isEmpty(edt_invite.getText().toString().trim())) {//邮箱或者手机号，都还要加上其他非空和邮箱格式判断什么的
                    if (useMail) {
                        if (!TextUtils.isEmpty(edt_mail.getText().toString()) && BasicHelper.isEmail(edt_mail.getText().toString())) {
                            btn_register.setEnabled(true);
                        } else {
                            if (!btn_register.isEnabled()) {
                                return;
                            }
                            btn_register.setEnabled(false);
                        }
                    } else {
                        if(!TextUtils.isEmpty(edt_tel.getText().toString()) && edt_tel.getText().toString().length() > 5) {
                            btn_register.setEnabled(true);
                        } else {
                            if (!btn_register.isEnabled()) {
                                return;
                            }
                            btn_register.setEnabled(false);
                        }
                    }
                } else {
                    if (!btn_register.isEnabled()) {
                        return;
                    }
                    btn_register.setEnabled(false);
                }
            }
        });
        edt_pwd_again.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The confirm-password watcher takes its own text from the editable and reads the
                // other fields directly.
                if (!TextUtils.isEmpty(edt_nickname.getText().toString().trim()) && !TextUtils.isEmpty(edt_code.getText().toString().trim()) && edt_code.getText().toString().trim().length() == 6
                        && !TextUtils.isEmpty(edt_pwd.getText().toString().trim()) && edt_pwd.getText().toString().trim().length() > 7
                        && !TextUtils.isEmpty(editable.toString()) && editable.toString().trim().length() > 7
                        && !TextUtils.isEmpty(edt_invite.getText().toString().trim())) {//邮箱或者手机号，都还要加上其他非空和邮箱格式判断什么的
                    if (useMail) {
                        if (!TextUtils.isEmpty(edt_mail.getText().toString()) && BasicHelper.isEmail(edt_mail.getText().toString())) {
                            btn_register.setEnabled(true);
                        } else {
                            if (!btn_register.isEnabled()) {
                                return;
                            }
                            btn_register.setEnabled(false);
                        }
                    } else {
                        if(!TextUtils.isEmpty(edt_tel.getText().toString()) && edt_tel.getText().toString().length() > 5) {
                            btn_register.setEnabled(true);
                        } else {
                            if (!btn_register.isEnabled()) {
                                return;
                            }
                            btn_register.setEnabled(false);
                        }
                    }
                } else {
                    if (!btn_register.isEnabled()) {
                        return;
                    }
                    btn_register.setEnabled(false);
                }
            }
        });
        edt_invite.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The invite watcher completes the set, so editing any of the seven fields re-runs
                // the gate.
                if (!TextUtils.isEmpty(edt_nickname.getText().toString().trim()) && !TextUtils.isEmpty(edt_code.getText().toString().trim()) && edt_code.getText().toString().trim().length() == 6
                        && !TextUtils.isEmpty(edt_pwd.getText().toString().trim()) && edt_pwd.getText().toString().trim().length() > 7
                        && !TextUtils.isEmpty(edt_pwd_again.getText().toString().trim()) && edt_pwd_again.getText().toString().trim().length() > 7
                        && !TextUtils.isEmpty(editable.toString().trim())) {//邮箱或者手机号，都还要加上其他非空和邮箱格式判断什么的
                    if (useMail) {
                        if (!TextUtils.isEmpty(edt_mail.getText().toString()) && BasicHelper.isEmail(edt_mail.getText().toString())) {
                            btn_register.setEnabled(true);
                        } else {
                            if (!btn_register.isEnabled()) {
                                return;
                            }
                            btn_register.setEnabled(false);
                        }
                    } else {
                        if(!TextUtils.isEmpty(edt_tel.getText().toString()) && edt_tel.getText().toString().length() > 5) {
                            btn_register.setEnabled(true);
                        } else {
                            if (!btn_register.isEnabled()) {
                                return;
                            }
                            btn_register.setEnabled(false);
                        }
                    }
                } else {
                    if (!btn_register.isEnabled()) {
                        return;
                    }
                    btn_register.setEnabled(false);
                }
            }
        });
    }

    /**
     * Checks the fields in screen order and stops at the first failure, showing one toast. Only
     * when every check passes does submitRegister run. Along the way it stores the trimmed values
     * that submitRegister sends, and only the mail or the phone value is refreshed, depending on
     * useMail.
     */
    private void attemptRegister() {

        nickname = edt_nickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastHelper.showToast(this, this.getResources().getString(R.string.input_nickname));
            return;
        }

        if (useMail) {
            mail = edt_mail.getText().toString().trim();
            if (TextUtils.isEmpty(mail) || !BasicHelper.isEmail(mail)) {
                ToastHelper.showToast(this, this.getResources().getString(R.string.warn_mail));
                return;
            }
        } else {
            tel = edt_tel.getText().toString().trim();
            // Phone numbers shorter than 6 characters after trimming are rejected, matching the
            // watcher's limit of more than 5.
            if (TextUtils.isEmpty(tel) || tel.length() < 6) {
                ToastHelper.showToast(this, this.getResources().getString(R.string.warn_tel));
                return;
            }
        }

        // Here the code only has to be non-empty; the exactly-6-characters rule is enforced by the
        // watchers through the button's enabled state.
        code = edt_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastHelper.showToast(this, this.getResources().getString(R.string.input_code));
            return;
        }

        pwd = edt_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastHelper.showToast(this, this.getResources().getString(R.string.input_login_pwd));
            return;
        } else {
            // Minimum 8 characters after trimming; for example, "1234567" (7) shows the
            // login_pwd_min_length toast.
            if (pwd.length() < 8) {
                ToastHelper.showToast(this, this.getResources().getString(R.string.login_pwd_min_length));
                return;
            }
        }

        pwdAgain = edt_pwd_again.getText().toString().trim();
        if (TextUtils.isEmpty(pwdAgain)) {
            ToastHelper.showToast(this, this.getResources().getString(R.string.input_login_pwd_again));
            return;
        } else {
            // Both values are compared after trimming, so "abcdefgh " and "abcdefgh" count as
            // equal.
            if (!pwdAgain.equals(pwd)) {
                ToastHelper.showToast(this, this.getResources().getString(R.string.pwd_confirm_failed));
                return;
            }
        }

        invite = edt_invite.getText().toString().trim();
        // An empty invite shows a toast and does not submit; unlike the earlier checks, this uses
        // if/else rather than an early return.
        if (TextUtils.isEmpty(invite)) {
            ToastHelper.showToast(this, this.getResources().getString(R.string.input_invite_code_m));
        } else {
            submitRegister();
        }
    }

    /**
     * 提交注册信息
     */
    private void submitRegister() {
        // The loading indicator shown here is hidden by RegisterSuccess or RegisterError.
        showLoading();
        ArrayMap<String, String> requestArgs = new ArrayMap<>();
        if (useMail) {
            requestArgs.put("passport", mail);
        } else {
            // A phone passport joins the area code and number with a comma, for example
            // "86,5551234".
            requestArgs.put("passport", selectedArea.getCode() + "," + tel);
        }
        requestArgs.put("password", pwd);
        requestArgs.put("captcha_code", code);
        requestArgs.put("nickname", nickname);
        requestArgs.put("invite_code", invite);

        // Sent under request key "7" with registerPresenter; the activity handles the result in
        // its RegisterView callbacks.
        RequestDispatcher.dispatch(requestArgs, "7", registerPresenter);
    }

    /**
     * 邮箱账号验证码倒计时
     */
    private void startMailCountdown(int time) {
        // The old timer is cancelled first so that two timers never write the label and the stored
        // seconds at the same time.
        if (mailCountdown != null) {
            mailCountdown.cancel();
            mailCountdown = null;
        }
        // Saves the starting value right away, so a restart before the first tick still resumes
        // the countdown.
        AppConstants.mailCodeSeconds = time;
        PreferenceStore.saveValue("TIME_EMAIL", AppConstants.mailCodeSeconds);

        // Runs for time × 1000 ms with a 1-second interval. Each tick stores and shows the whole
        // seconds left, rounded down; for example, 45 800 ms left gives 45.
        mailCountdown = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long arg0) {
                AppConstants.mailCodeSeconds = (int) arg0 / 1000;
                PreferenceStore.saveValue("TIME_EMAIL", AppConstants.mailCodeSeconds);
                // The resend label stays disabled during the countdown so it cannot be tapped
                // again. onFinish enables it again and stores 0, so restoreCountdowns will not
                // restart the timer.
                txt_send_again_mail.setEnabled(false);
                // send_again_s is used as a format string with the seconds left as its one
                // argument; Locale.ENGLISH keeps the number format the same whatever the device
                // locale.
                txt_send_again_mail.setText(String.format(Locale.ENGLISH, RegisterActivity.this.getResources().getString(R.string.send_again_s), arg0 / 1000));
            }

            @Override
            public void onFinish() {
                AppConstants.mailCodeSeconds = 0;
                PreferenceStore.saveValue("TIME_EMAIL", AppConstants.mailCodeSeconds);
                txt_send_again_mail.setEnabled(true);
                txt_send_again_mail.setText(RegisterActivity.this.getResources().getString(R.string.send_again));
            }

        };
        mailCountdown.start();
    }

    /**
     * 手机号码验证码倒计时
     */
    private void startTelCountdown(int time) {
        // Same as startMailCountdown, but it uses the "TIME_TEL" key, AppConstants.telCodeSeconds
        // and the phone resend label.
        if (telCountdown != null) {
            telCountdown.cancel();
            telCountdown = null;
        }
        AppConstants.telCodeSeconds = time;
        PreferenceStore.saveValue("TIME_TEL", AppConstants.telCodeSeconds);

        // With time 60 the timer runs for 60000 ms and ticks once per second.
        telCountdown = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long arg0) {
                AppConstants.telCodeSeconds = (int) arg0 / 1000;
                PreferenceStore.saveValue("TIME_TEL", AppConstants.telCodeSeconds);
                txt_send_again_tel.setEnabled(false);
                txt_send_again_tel.setText(String.format(Locale.ENGLISH, RegisterActivity.this.getResources().getString(R.string.send_again_s), arg0 / 1000));
            }

            @Override
            public void onFinish() {
                AppConstants.telCodeSeconds = 0;
                PreferenceStore.saveValue("TIME_TEL", AppConstants.telCodeSeconds);
                txt_send_again_tel.setEnabled(true);
                txt_send_again_tel.setText(RegisterActivity.this.getResources().getString(R.string.send_again));
            }

        };
        telCountdown.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 is the one used to open TelAreaActivity from the area row. The label
        // changes only when an "entity" extra came back.
        if (resultCode == RESULT_OK && requestCode == 1 && intent != null) {
            selectedArea = intent.getParcelableExtra("entity");
            if (selectedArea != null) {
                txt_area_num.setText("+" + selectedArea.getCode());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the presenters before the timers are stopped and BaseActivity is torn down.
        registerPresenter = null;
        sendCodePresenter = null;

        // Cancelling stops further ticks from touching views of a destroyed activity. The stored
        // seconds keep the value from the last tick, and restoreCountdowns picks that value up
        // later.
        if (mailCountdown != null) {
            mailCountdown.cancel();
            mailCountdown = null;
        }
        if (telCountdown != null) {
            telCountdown.cancel();
            telCountdown = null;
        }

        super.onDestroy();
    }

    @OnClick({R.id.img_back_register, R.id.layout_mail_register, R.id.layout_tel_register, R.id.layout_area_num_register,
            R.id.btn_register, R.id.txt_login_register, R.id.txt_protocol_register, R.id.txt_send_again_mail_register, R.id.txt_send_again_tel_register})
    public void onViewClicked(View view) {
        // Every clickable view bound by the injector arrives here, and the case is chosen by id.
        switch (view.getId()) {
            case R.id.img_back_register:
                finish();
                break;
            case R.id.layout_mail_register:
                // Acts only when the mode actually changes; tapping the mode already selected does
                // nothing. It swaps the selection circles, the visible resend label and the
                // visible input block.
                if (!useMail) {
                    useMail = true;
                    img_mail.setImageResource(R.drawable.shape_3a6cfb_circle_d8dbe0_stroke_1dp);
                    img_tel.setImageResource(R.drawable.shape_white_circle_d8dbe0_stroke_1dp);
                    txt_send_again_mail.setVisibility(View.VISIBLE);
                    txt_send_again_tel.setVisibility(View.GONE);
                    layout_edt_mail.setVisibility(View.VISIBLE);
                    layout_tel_user.setVisibility(View.GONE);

                    // The button is re-checked here because watchers run only on text changes, and
                    // switching mode changes which field decides the last step of the gate.
                    if (!TextUtils.isEmpty(edt_nickname.getText().toString()) && !TextUtils.isEmpty(edt_code.getText().toString()) && edt_code.getText().toString().length() == 6
                            && !TextUtils.isEmpty(edt_pwd.getText().toString().trim()) && edt_pwd.getText().toString().trim().length() > 7
                            && !TextUtils.isEmpty(edt_pwd_again.getText().toString().trim()) && edt_pwd_again.getText().toString().trim().length() > 7
                            && !TextUtils.isEmpty(edt_invite.getText().toString())) {//邮箱或者手机号，都还要加上其他非空和邮箱格式判断什么的
                        if (!TextUtils.isEmpty(edt_mail.getText().toString()) && BasicHelper.isEmail(edt_mail.getText().toString())) {
                            btn_register.setEnabled(true);
                        } else {
                            if (!btn_register.isEnabled()) {
                                return;
                            }
                            btn_register.setEnabled(false);
                        }
                    } else {
                        if (!btn_register.isEnabled()) {
                            return;
                        }
                        btn_register.setEnabled(false);
                    }
                }
                break;
            case R.id.layout_tel_register:
                // Mirror of the mail case, showing the phone input and its resend label and then
                // checking edt_tel with the more-than-5-characters rule.
                if (useMail) {
                    useMail = false;
                    img_mail.setImageResource(R.drawable.shape_white_circle_d8dbe0_stroke_1dp);
                    img_tel.setImageResource(R.drawable.shape_3a6cfb_circle_d8dbe0_stroke_1dp);
                    txt_send_again_mail.setVisibility(View.GONE);
                    txt_send_again_tel.setVisibility(View.VISIBLE);
                    layout_edt_mail.setVisibility(View.GONE);
                    layout_tel_user.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(edt_nickname.getText().toString()) && !TextUtils.isEmpty(edt_code.getText().toString()) && edt_code.getText().toString().length() == 6
                            && !TextUtils.isEmpty(edt_pwd.getText().toString().trim()) && edt_pwd.getText().toString().trim().length() > 7
                            && !TextUtils.isEmpty(edt_pwd_again.getText().toString().trim()) && edt_pwd_again.getText().toString().trim().length() > 7
                            && !TextUtils.isEmpty(edt_invite.getText().toString())) {//邮箱或者手机号，都还要加上其他非空和邮箱格式判断什么的
                        if (!TextUtils.isEmpty(edt_tel.getText().toString()) && edt_tel.getText().toString().length() > 5) {
                            btn_register.setEnabled(true);
                        } else {
                            if (!btn_register.isEnabled()) {
                                return;
                            }
                            btn_register.setEnabled(false);
                        }
                    } else {
                        if (!btn_register.isEnabled()) {
                            return;
                        }
                        btn_register.setEnabled(false);
                    }
                }
                break;
            case R.id.layout_area_num_register:
                // Request code 1 is matched in onActivityResult to read the chosen area.
                BasicHelper.startActivityForResult(this, TelAreaActivity.class, 1);
                break;
            case R.id.btn_register:
                attemptRegister();
                break;
            case R.id.txt_login_register:
                finish();
                break;
            // Both resend labels share this path. ClickThrottle.isFastClick drops taps that come
            // too close together, and resendCode chooses mail or phone from useMail, not from
            // which label was tapped.
            case R.id.txt_send_again_mail_register:case R.id.txt_send_again_tel_register:
                if (ClickThrottle.isFastClick()) {//防快速双击
                    return;
                }

                resendCode();
                break;
            case R.id.txt_protocol_register:
                // Opens the bundled asset page in WebActivity with a fixed title; isUseWebTitle
                // false asks it not to use the page's own title.
                Bundle bundle = new Bundle();
                bundle.putString("url", "file:///android_asset/imo_rule.html");
                bundle.putString("title", getString(R.string.user_protocol_title));
                bundle.putBoolean("isUseWebTitle",false);

                BasicHelper.startActivity(this, WebActivity.class,bundle);
                break;
        }
    }

    private void resendCode() {
        // Runs the same mail or phone check as attemptRegister and stores mail or tel, which
        // sendCode then reads.
        if (useMail) {
            mail = edt_mail.getText().toString().trim();
            if (TextUtils.isEmpty(mail) || !BasicHelper.isEmail(mail)) {
                ToastHelper.showToast(this, this.getResources().getString(R.string.warn_mail));
                return;
            }
        } else {
            tel = edt_tel.getText().toString().trim();
            if (TextUtils.isEmpty(tel) || tel.length() < 6) {
                ToastHelper.showToast(this, this.getResources().getString(R.string.warn_tel));
                return;
            }
        }

        // Passes empty strings for the ticket and random string.
        sendCode("", "");
    }

    private void sendCode(String ticket, String randstr) {
        // Loading is hidden by SendCodeSuccess or SendCodeError. The passport is built the same
        // way as in submitRegister, and the request goes out under key "8" with sendCodePresenter.
        showLoading();
        ArrayMap<String, String> requestArgs = new ArrayMap<>();
        if (useMail) {
            requestArgs.put("passport", mail);
        } else {
            requestArgs.put("passport", selectedArea.getCode() + "," + tel);
        }
        requestArgs.put("captcha_rand_str", randstr);
        requestArgs.put("captcha_ticket", ticket);
        RequestDispatcher.dispatch(requestArgs, "8", sendCodePresenter);
    }

    @Override
    public void RegisterSuccess(String tag, HttpResult<Object> data) {
        hideLoading();
        // Only result code 0 counts as success: a toast is shown and the screen closes. For any
        // other code, this method only hides the loading indicator.
        if (data.getCode() == 0) {
            ToastHelper.showToast(this, this.getResources().getString(R.string.register_suc_login_again));
            this.finish();
        }
    }

    @Override
    public void RegisterError(Throwable throwable) {
        // On failure only the loading indicator is hidden; inputs and button state stay as they
        // were.
        hideLoading();
    }

    @Override
    public void SendCodeSuccess(String tag, HttpResult<Object> data) {
        hideLoading();
        // On code 0, starts a 60-second resend countdown for whichever mode useMail selects when
        // this callback runs.
        if (data.getCode() == 0) {
            ToastHelper.showToast(this, getString(R.string.send_code_success));
            if (useMail) {
                startMailCountdown(60);
            } else {
                startTelCountdown(60);
            }
        }
    }

    @Override
    public void SendCodeError(Throwable throwable) {
        // Only hides the loading indicator; no countdown starts, so the resend label stays
        // enabled.
        hideLoading();
    }

}
