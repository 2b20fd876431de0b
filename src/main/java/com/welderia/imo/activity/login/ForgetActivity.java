/*
 * Runs the forgot-password screen, where the user picks email or phone as the account and asks for
 * a verification code. mailMode records which one is chosen; clicks and text watchers keep
 * btn_next enabled only while the visible input passes a basic check. On submit, the trimmed input
 * is stored in mail or tel and sent as a passport through RequestDispatcher with the presenter. A
 * success result with code 0 opens VerificationActivity. onActivityResult receives the area-code
 * choice from TelAreaActivity and closes this screen after other OK results.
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
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.TelAreaEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.SendCodeForgetPresenter;
import com.welderia.imo.mvp.view.SendCodeView;
import com.welderia.library.ui2.ToastHelper;

public class ForgetActivity extends BaseActivity implements SendCodeView {

    @InjectView(R.id.img_back_forget)
    ImageView img_back;
    @InjectView(R.id.img_mail_forget)
    ImageView img_mail;
    @InjectView(R.id.layout_mail_forget)
    LinearLayout layout_mail;
    @InjectView(R.id.img_tel_forget)
    ImageView img_tel;
    @InjectView(R.id.layout_tel_forget)
    LinearLayout layout_tel;
    @InjectView(R.id.edt_mail_forget)
    EditText edt_mail;
    @InjectView(R.id.txt_area_num_forget)
    TextView txt_area_num;
    @InjectView(R.id.layout_area_num_forget)
    LinearLayout layout_area_num;
    @InjectView(R.id.edt_tel_forget)
    EditText edt_tel;
    @InjectView(R.id.layout_tel_user_forget)
    LinearLayout layout_tel_user;
    @InjectView(R.id.btn_next_forget)
    Button btn_next;
    @InjectView(R.id.txt_login_forget)
    TextView txt_login;

    /**
     * Only the field that matches mailMode is filled, in submitAccount. The same value is sent in
     * the request and later put into the bundle for the verification screen.
     */
    private String mail;
    private String tel;
    private SendCodeForgetPresenter presenter;
    /**
     * Supplies the area code both for the phone passport and for the txt_area_num label. It comes
     * from preferences, from the built-in fallback, or from the TelAreaActivity result.
     */
    private TelAreaEntity telArea;
    //邮箱选中状态
    private boolean mailMode = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 23 and above, the light status bar is set through StatusBarHelper; older devices
        // use the base class compat method instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        initData();
    }

    @OnClick({R.id.img_back_forget, R.id.layout_mail_forget, R.id.layout_tel_forget, R.id.layout_area_num_forget,
            R.id.btn_next_forget, R.id.txt_login_forget})
    public void onViewClicked(View view) {
        // Every case is keyed by view id, matching the ids listed in the @OnClick annotation.
        switch (view.getId()) {
            case R.id.img_back_forget:
                finish();
                break;
            case R.id.layout_mail_forget:
                // Tapping the mode that is already selected does nothing. Switching modes
                // re-checks btn_next against the field that is now visible, because the text
                // watchers only run when that field's text changes.
                if (!mailMode) {
                    mailMode = true;
                    img_mail.setImageResource(R.drawable.shape_3a6cfb_circle_d8dbe0_stroke_1dp);
                    img_tel.setImageResource(R.drawable.shape_white_circle_d8dbe0_stroke_1dp);
                    edt_mail.setVisibility(View.VISIBLE);
                    layout_tel_user.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(edt_mail.getText().toString()) && BasicHelper.isEmail(edt_mail.getText().toString()))
                        btn_next.setEnabled(true);
                    else
                        btn_next.setEnabled(false);
                }
                break;
            case R.id.layout_tel_forget:
                if (mailMode) {
                    mailMode = false;
                    img_mail.setImageResource(R.drawable.shape_white_circle_d8dbe0_stroke_1dp);
                    img_tel.setImageResource(R.drawable.shape_3a6cfb_circle_d8dbe0_stroke_1dp);
                    edt_mail.setVisibility(View.GONE);
                    layout_tel_user.setVisibility(View.VISIBLE);
                    // Any non-empty phone input of six or more characters counts as valid. For
                    // example, "12345" keeps the button disabled and "123456" enables it.
                    if (!TextUtils.isEmpty(edt_tel.getText().toString()) && edt_tel.getText().toString().length() > 5)
                        btn_next.setEnabled(true);
                    else
                        btn_next.setEnabled(false);
                }
                break;
            case R.id.layout_area_num_forget:
                // Request code 1 is what onActivityResult uses to recognise the area picker's
                // answer.
                BasicHelper.startActivityForResult(this, TelAreaActivity.class, 1);
                break;
            case R.id.btn_next_forget:
                submitAccount();
                break;
            case R.id.txt_login_forget:
                finish();
                break;
        }
    }

    private void initData() {
        presenter = new SendCodeForgetPresenter(this, this);
        // If nothing has been stored under DEFAULT_TEL_AREA yet, the fallback entry is built and
        // saved, so later launches read it from preferences.
        telArea = PreferenceStore.getObject("DEFAULT_TEL_AREA", TelAreaEntity.class);
        if (telArea == null) {
            telArea = new TelAreaEntity();
            telArea.setId(37);
            telArea.setCode("86");
            telArea.setName("China");
            telArea.setName_cn("中国");
            PreferenceStore.saveObject("DEFAULT_TEL_AREA", telArea);
        }
        // The label shows the stored code with a plus sign, so code "86" appears as "+86".
        txt_area_num.setText("+" + telArea.getCode());
        addTextWatchers();
    }

    private void addTextWatchers() {
        //邮箱
        edt_mail.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty value enables the button only when BasicHelper.isEmail accepts it.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (BasicHelper.isEmail(s.toString()))
                        btn_next.setEnabled(true);
                    else
                        btn_next.setEnabled(false);
                } else {
                    // On empty text the button is disabled; the early return just skips the call
                    // when it is already off.
                    if (!btn_next.isEnabled())
                        return;
                    btn_next.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        //手机
        edt_tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    // The same six-character minimum as the mode switch: a length above 5 enables
                    // the button.
                    if (s.toString().length() > 5)
                        btn_next.setEnabled(true);
                    else
                        btn_next.setEnabled(false);
                } else {
                    // Same empty-text handling as the email watcher.
                    if (!btn_next.isEnabled())
                        return;
                    btn_next.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
    }

    private void requestCode(String ticket, String randStr) {
        // The loading indicator shown here is hidden again in SendCodeSuccess or SendCodeError.
        showLoading();
        ArrayMap map = new ArrayMap<>();
        // In phone mode the passport joins the area code and the number with a comma, so code "86"
        // and number "123456" are sent as "86,123456".
        if (mailMode)
            map.put("passport", mail);
        else
            map.put("passport", telArea.getCode() + "," + tel);
        map.put("captcha_rand_str", randStr);
        map.put("captcha_ticket", ticket);
        // Sends the map with the fixed value "21" and hands it to the presenter.
        RequestDispatcher.dispatch(map, "21", presenter);
    }

    private void submitAccount() {
        if (mailMode)
            mail = edt_mail.getText().toString().trim();
        else
            tel = edt_tel.getText().toString().trim();
        // The ticket and random-string values are sent as empty strings from this path.
        requestCode("", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK are ignored. Request code 1 is the area picker; any other OK
        // result, such as one from VerificationActivity started with code 0, closes this screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (data != null) {
                    telArea = data.getParcelableExtra("entity");
                    // The label is updated only when the returned entity is present.
                    if (telArea != null)
                        txt_area_num.setText("+" + telArea.getCode());
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the activity's reference to the presenter before the base class tears down.
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void SendCodeSuccess(String passport, HttpResult<Object> result) {
        hideLoading();
        // Only result code 0 moves on to verification; any other code just hides the loading
        // indicator and leaves the screen as it is.
        if (result.getCode() == 0) {
            ToastHelper.showToast(this, getString(R.string.send_code_success));
            Bundle bundle = new Bundle();
            if (mailMode) {
                // A state of 0 marks an email account and 1 marks a phone account. The phone case
                // also passes telArea, so the next screen has the area code.
                bundle.putInt("state", 0);
                bundle.putString("email", mail);
            } else {
                bundle.putInt("state", 1);
                bundle.putString("tel", tel);
                bundle.putParcelable("entity", telArea);
            }
            BasicHelper.startActivityForResult(this, VerificationActivity.class,
                    0, bundle);
        }
    }

    @Override
    public void SendCodeError(Throwable t) {
        // A failed request only hides the loading indicator; the user stays on this screen and can
        // submit again.
        hideLoading();
    }
}
