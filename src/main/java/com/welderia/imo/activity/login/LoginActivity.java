/*
 * Runs the login screen: the user picks email or phone login and types credentials, and a login
 * request goes out through a LoginPresenter. The presenter's success callback stores the session
 * and opens MainActivity. Three text watchers and the mode switch in onViewClicked enable or
 * disable btn_login from the current input, and validateInput repeats those checks with toasts
 * before submitLogin builds the request. The phone area comes from PreferenceStore, or from a
 * default that is then saved, and TelAreaActivity's result can replace it. The useMailLogin flag,
 * shared by the watchers, validation, submission and LoginSuccess, decides which identifier is
 * used throughout.
 */
package com.welderia.imo.activity.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.activity.WebActivity;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.LoginEntity;
import com.welderia.imo.entity.TelAreaEntity;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.AppManager;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.LoginPresenter;
import com.welderia.imo.mvp.view.LoginView;
import com.welderia.library.ui2.ToastHelper;

public class LoginActivity extends BaseActivity implements LoginView {
    @InjectView(R.id.img_back_login)
    ImageView img_back;
    @InjectView(R.id.img_mail_login)
    ImageView img_mail;
    @InjectView(R.id.layout_mail_login)
    LinearLayout layout_mail;
    @InjectView(R.id.img_tel_login)
    ImageView img_tel;
    @InjectView(R.id.layout_tel_login)
    LinearLayout layout_tel;
    @InjectView(R.id.edt_mail_login)
    EditText edt_mail;
    @InjectView(R.id.txt_area_num_login)
    TextView txt_area_num;
    @InjectView(R.id.layout_area_num_login)
    LinearLayout layout_area_num;
    @InjectView(R.id.edt_tel_login)
    EditText edt_tel;
    @InjectView(R.id.layout_tel_user_login)
    LinearLayout layout_tel_user;
    @InjectView(R.id.edt_pwd_login)
    EditText edt_pwd;
    @InjectView(R.id.txt_forget_login)
    TextView txt_forget;
    @InjectView(R.id.btn_login)
    Button btn_login;
    @InjectView(R.id.txt_register_login)
    TextView txt_register;
    @InjectView(R.id.txt_protocol_login)
    TextView txt_protocol;

    /**
     * Built during field initialisation with this activity passed as both arguments; onDestroy
     * sets it to null.
     */
    private LoginPresenter presenter = new LoginPresenter(this, LoginActivity.this);
    /**
     * 手机或邮箱登录标志位
     */
    private boolean useMailLogin = true;//初始值应该为true

    /**
     * email, tel and password are filled only by validateInput and then read by submitLogin and
     * LoginSuccess, so they hold the values from the last accepted attempt.
     */
    private String email;
    private String tel;
    private String password;
    /**
     * inviteCode and referralId come from the launching intent's "bundle" extra and stay null
     * without it; inviteCode is passed on to registration and referralId to MainActivity after
     * login.
     */
    private String inviteCode;
    /**
     * Its code prefixes the phone passport, and its id and code are saved when login succeeds.
     */
    private TelAreaEntity selectedArea;
    private String referralId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared static flag held false while this screen exists; onDestroy sets it back to true.
        AppConstants.loginPromptEnabled = false;
        //设置状态栏为浅色。状态栏文字变为黑色
        if (Build.VERSION.SDK_INT >= 23){
            StatusBarHelper.setLightStatusBar(this,true);
        }else {
            setStatusBarCompat(true);
        }
        // initData reads injected views such as txt_area_num, so it relies on them being bound by
        // this point.
        initData();
    }

    private void initData() {
        // Both extras are optional, and a missing bundle leaves inviteCode and referralId null.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            inviteCode = bundle.getString("inv");
            referralId = bundle.getString("r_id");
        }
        // A stored area wins. Otherwise a default with code "86" is built and saved so later
        // launches read it back, and either way the label then shows "+86" for that default.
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
        // The watchers are attached only after the area label is set, so they react to user typing
        // rather than to setup.
        addInputWatchers();
    }

    private void addInputWatchers() {
        edt_mail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Disables the button when the email is empty or the trimmed password has seven or
                // fewer characters. For example, "abcdefg" keeps it off, while "abcdefgh" leaves
                // the decision to BasicHelper.isEmail. The early returns skip setEnabled(false)
                // when the button is already disabled.
                if (TextUtils.isEmpty(s.toString())
                        || TextUtils.isEmpty(edt_pwd.getText().toString().trim())
                        || edt_pwd.getText().toString().trim().length() <= 7) {
                    if (!btn_login.isEnabled()) return;
                    btn_login.setEnabled(false);
                } else {
                    if (BasicHelper.isEmail(s.toString())) {
                        btn_login.setEnabled(true);
                    } else {
                        if (!btn_login.isEnabled()) return;
                        btn_login.setEnabled(false);
                    }
                }
            }
        });
        edt_tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())
                        || TextUtils.isEmpty(edt_pwd.getText().toString().trim())
                        || edt_pwd.getText().toString().trim().length() <= 7) {
                    if (!btn_login.isEnabled()) return;
                    btn_login.setEnabled(false);
                } else {
                    // The phone needs at least six characters, matching validateInput's length < 6
                    // rejection: "12345" keeps the button off, while "123456" turns it on once the
                    // password is long enough.
                    if (s.toString().length() > 5) {
                        btn_login.setEnabled(true);
                    } else {
                        if (!btn_login.isEnabled()) return;
                        btn_login.setEnabled(false);
                    }
                }
            }
        });
        edt_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The password watcher re-checks whichever identifier useMailLogin selects,
                // because typing the password can complete a form whose identifier was entered
                // first.
                if (TextUtils.isEmpty(s.toString()) || s.toString().trim().length() <= 7) {
                    if (!btn_login.isEnabled()) return;
                    btn_login.setEnabled(false);
                } else {
                    if (useMailLogin) {
                        if (!TextUtils.isEmpty(edt_mail.getText().toString())
                                && BasicHelper.isEmail(edt_mail.getText().toString())) {
                            btn_login.setEnabled(true);
                        } else {
                            if (!btn_login.isEnabled()) return;
                            btn_login.setEnabled(false);
                        }
                    } else {
                        if (TextUtils.isEmpty(edt_tel.getText().toString().trim())) {
                            if (!btn_login.isEnabled()) return;
                            btn_login.setEnabled(false);
                        } else if (edt_tel.getText().toString().length() > 5) {
                            btn_login.setEnabled(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Called only from validateInput after its checks pass, so the chosen identifier and the
     * password are already trimmed and stored. The loading state it shows is hidden again by both
     * LoginSuccess and LoginError.
     */
    private void submitLogin() {
        showLoading();
        ArrayMap<String, String> params = new ArrayMap<>();
        if (useMailLogin) {
            params.put("passport", email);
        } else {
            // A phone passport joins area code and number with a comma, so code "86" and tel
            // "123456" give "86,123456".
            params.put("passport", selectedArea.getCode() + "," + tel);
        }
        params.put("password", password);
        RequestDispatcher.dispatch(params, "0", presenter);
    }

    /**
     * Applies the same rules as the watchers but stops at the first failure with a toast, storing
     * each trimmed value in its field before testing it. For example, a password of "  abc1234  "
     * trims to seven characters and triggers the login_pwd_min_length toast.
     */
    private void validateInput() {
        if (useMailLogin) {
            email = edt_mail.getText().toString().trim();
            if (TextUtils.isEmpty(email) || !BasicHelper.isEmail(email)) {
                ToastHelper.showToast(LoginActivity.this, getResources().getString(R.string.warn_mail));
                return;
            }
        } else {
            tel = edt_tel.getText().toString().trim();
            // Rejecting fewer than six characters matches the watchers' length > 5 rule.
            if (TextUtils.isEmpty(tel) || tel.length() < 6) {
                ToastHelper.showToast(LoginActivity.this, getResources().getString(R.string.warn_tel));
                return;
            }
        }
        // The password is checked in both modes, after the identifier check has passed.
        password = edt_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastHelper.showToast(LoginActivity.this, getResources().getString(R.string.input_login_pwd));
            return;
        }
        if (password.length() < 8) {
            ToastHelper.showToast(LoginActivity.this, getResources().getString(R.string.login_pwd_min_length));
            return;
        }
        submitLogin();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one onViewClicked passes when it opens TelAreaActivity. A returned
        // "entity" replaces the selected area, while a cancelled or empty result keeps the old
        // one. The new choice is not written back to DEFAULT_TEL_AREA here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        selectedArea = data.getParcelableExtra("entity");
                        if (selectedArea != null) {
                            txt_area_num.setText("+" + selectedArea.getCode());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * All eight clickable views reach this method through the injector's listeners, and the switch
     * on the view id picks the action.
     */
    @OnClick({R.id.img_back_login, R.id.layout_mail_login, R.id.layout_tel_login, R.id.txt_forget_login,
            R.id.btn_login, R.id.layout_area_num_login, R.id.txt_protocol_login, R.id.txt_register_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back_login:
                finish();
                break;

            case R.id.layout_mail_login:
                // Returns early when mail mode is already on, so repeated taps do not redo the
                // swap. The switch shows the mail field, hides the phone row and swaps the two
                // indicator images. It then recomputes the button from the mail rules, because the
                // watchers run only on text changes.
                if (useMailLogin) return;
                useMailLogin = true;
                img_mail.setImageResource(R.drawable.shape_3a6cfb_circle_d8dbe0_stroke_1dp);
                img_tel.setImageResource(R.drawable.shape_white_circle_d8dbe0_stroke_1dp);
                edt_mail.setVisibility(View.VISIBLE);
                layout_tel_user.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(edt_mail.getText().toString())
                        && BasicHelper.isEmail(edt_mail.getText().toString())
                        && !TextUtils.isEmpty(edt_pwd.getText().toString())
                        && edt_pwd.getText().toString().length() > 7) {
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setEnabled(false);
                }
                break;

            case R.id.layout_tel_login:
                // Mirror of the mail case: the phone row is shown and the button is recomputed
                // from the phone and password rules.
                if (!useMailLogin) return;
                useMailLogin = false;
                img_mail.setImageResource(R.drawable.shape_white_circle_d8dbe0_stroke_1dp);
                img_tel.setImageResource(R.drawable.shape_3a6cfb_circle_d8dbe0_stroke_1dp);
                edt_mail.setVisibility(View.GONE);
                layout_tel_user.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(edt_tel.getText().toString())
                        && edt_tel.getText().toString().length() > 5
                        && !TextUtils.isEmpty(edt_pwd.getText().toString())
                        && edt_pwd.getText().toString().length() > 7) {
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setEnabled(false);
                }
                break;

            case R.id.layout_area_num_login:
                // The request code 1 here is the one onActivityResult matches to read the chosen
                // area.
                BasicHelper.startActivityForResult(this, TelAreaActivity.class, 1);
                break;

            case R.id.txt_forget_login:
                BasicHelper.startActivity(this, ForgetActivity.class);
                break;

            case R.id.btn_login:
                validateInput();
                break;
            case R.id.txt_register_login:
                // Passes inviteCode, which may be null, under "inv", the same key initData reads.
                Bundle bundle = new Bundle();
                bundle.putString("inv", inviteCode);
                BasicHelper.startActivity(this, RegisterActivity.class, bundle);
                break;

            case R.id.txt_protocol_login:
                Bundle ruleBundle = new Bundle();
                // Opens a bundled asset page in WebActivity, with isUseWebTitle false and the
                // string resource as the title.
                ruleBundle.putString("url", "file:///android_asset/imo_rule.html");
                ruleBundle.putString("title", getString(R.string.user_protocol_title));
                ruleBundle.putBoolean("isUseWebTitle", false);
                BasicHelper.startActivity(this, WebActivity.class, ruleBundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base teardown, and the shared prompt flag is
        // restored after it.
        presenter = null;
        super.onDestroy();
        AppConstants.loginPromptEnabled = true;
    }

    @Override
    public void LoginSuccess(String message, HttpResult<LoginEntity> result) {
        hideLoading();
        if (result.getCode() == 0) {
            PreferenceStore.clearLoginInfo();
            PreferenceStore.saveValue("TOKEN", result.getData().getAccess_key());
            PreferenceStore.saveValue("AREA_ID", selectedArea.getId() + "");
            PreferenceStore.saveValue("AREA_CODE", selectedArea.getCode() + "");
            // SetPwdActivity's modify mode reads EMAIL, AREA_CODE and TEL back from
            // PreferenceStore.
            if (useMailLogin) {
                PreferenceStore.saveValue("EMAIL", email);
            } else {
                PreferenceStore.saveValue("TEL", tel);
            }


            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            // status is 1 when no referral id was passed in, or 4 together with r_id when one was.
            if (TextUtils.isEmpty(referralId)) {
                intent.putExtra("status", 1);
            } else {
                intent.putExtra("status", 4);
                intent.putExtra("r_id", referralId);
            }
            startActivity(intent);
            // finishAllActivities is called after startActivity has been issued for MainActivity.
            AppManager.getInstance().finishAllActivities();
        }
    }

    @Override
    public void LoginError(Throwable throwable) {
        // Only the loading state is cleared; no message is shown here.
        hideLoading();
    }

}
