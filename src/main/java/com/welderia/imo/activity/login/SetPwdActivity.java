/*
 * Sets a new password, either at the end of a forgot-password flow or to change the current one,
 * and sends it through a ForgetPresenter. initData reads the "bundle" extra: state 0 uses the
 * email and any other value the area code plus phone. isModify decides whether that identifier
 * comes from the bundle or from the EMAIL, AREA_CODE and TEL values that LoginActivity saves.
 * validateAndSubmit requires two equal, non-empty trimmed passwords before submitPassword builds
 * the request with the captcha code. Success either returns RESULT_OK to the caller or, in modify
 * mode, clears the login data and restarts MainActivity.
 */
package com.welderia.imo.activity.login;

import android.content.Intent;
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
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.TelAreaEntity;
import com.welderia.imo.helper.AppManager;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.ForgetPresenter;
import com.welderia.imo.mvp.view.ForgetView;
import com.welderia.library.ui2.ToastHelper;

public class SetPwdActivity extends BaseActivity implements ForgetView {
    @InjectView(R.id.img_back_sp)
    ImageView img_back;
    @InjectView(R.id.txt_title_sp)
    TextView txt_title;
    @InjectView(R.id.edt_pwd_sp)
    EditText edt_pwd;
    @InjectView(R.id.edt_pwd_again_sp)
    EditText edt_pwd_again;
    @InjectView(R.id.btn_next_sp)
    Button btn_next;

    /**
     * 0 selects the email passport and any other value the area code plus phone; it stays 0 when
     * no bundle is passed.
     */
    private int state = 0;
    private String email;
    private String tel;
    private String areaCode;
    private TelAreaEntity selectedArea;
    private String newPassword;
    private String confirmPassword;
    private ForgetPresenter presenter;

    /**
     * Taken from the bundle's "code" and forwarded unchanged as captcha_code.
     */
    private String captchaCode;
    /**
     * false means the identifier comes from the bundle and the request goes out with "22"; true
     * means PreferenceStore, reworded hints and "29".
     */
    private boolean isModify;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏为浅色。状态栏文字变为黑色
        if (Build.VERSION.SDK_INT >= 23){
            StatusBarHelper.setLightStatusBar(this,true);
        }else {
            setStatusBarCompat(true);
        }
        initData();
    }

    @OnClick({R.id.img_back_sp, R.id.btn_next_sp})
    public void onViewClicked(View view) {
        // Only the back arrow and btn_next have listeners, so any other id falls through without
        // action.
        switch (view.getId()) {
            case R.id.img_back_sp:
                finish();
                break;
            case R.id.btn_next_sp:
                validateAndSubmit();
                break;
        }
    }

    private void initData() {
        // Created here rather than at field initialisation, and nulled again in onDestroy.
        presenter = new ForgetPresenter(this, this);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            state = bundle.getInt("state");
            captchaCode = bundle.getString("code");
            isModify = bundle.getBoolean("isModify", false);
            if (!isModify) {
                switch (state) {
                    case 0:
                        email = bundle.getString("email");
                        break;
                    case 1:
                        // Phone mode takes the area code from the parcelled "entity" and the
                        // number from "tel".
                        selectedArea = bundle.getParcelable("entity");
                        if (selectedArea != null) {
                            areaCode = selectedArea.getCode();
                        }
                        tel = bundle.getString("tel");
                        break;
                }
            } else {
                switch (state) {
                    case 0:
                        email = (String) PreferenceStore.getValue("EMAIL", "");
                        break;
                    case 1:
                        areaCode = (String) PreferenceStore.getValue("AREA_CODE", "");
                        tel = (String) PreferenceStore.getValue("TEL", "");
                        break;
                }
                // The reworded hints also become the toast text in validateAndSubmit.
                txt_title.setText(R.string.modify_pwd);
                edt_pwd.setHint(R.string.input_new_pwd);
                edt_pwd_again.setHint(R.string.input_confirm_new_pwd);
            }
        }

    }

    private void validateAndSubmit() {
        // Stops at the first failure. An empty field toasts its own hint, so modify mode shows the
        // new-password wording. Otherwise the trimmed values must be equal: "abc" and "abc " pass
        // after trimming, while "abc" and "abd" toast pwd_confirm_failed.
        newPassword = edt_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword)) {
            ToastHelper.showToast(SetPwdActivity.this, edt_pwd.getHint().toString());
            return;
        }
        confirmPassword = edt_pwd_again.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastHelper.showToast(SetPwdActivity.this, edt_pwd_again.getHint().toString());
            return;
        }
        if (!confirmPassword.equals(newPassword)) {
            ToastHelper.showToast(SetPwdActivity.this, getResources().getString(R.string.pwd_confirm_failed));
            return;
        }
        submitPassword();
    }

    private void submitPassword() {
        showLoading();
        ArrayMap<String, String> params = new ArrayMap<>();
        // The phone passport joins area code and number with a comma, as in "86,123456".
        if (state == 0) {
            params.put("passport", email);
        } else {
            params.put("passport", areaCode + "," + tel);
        }
        params.put("password", newPassword);
        params.put("captcha_code", captchaCode);
        // The two branches differ only in the tag handed to RequestDispatcher.
        if (!isModify) {
            RequestDispatcher.dispatch(params, "22", presenter);
        } else {
            RequestDispatcher.dispatch(params, "29", presenter);
        }
    }

    @Override
    protected void onDestroy() {
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void SetPwdSuccess(String message, HttpResult<Object> result) {
        hideLoading();
        if (result.getCode() == 0) {
            ToastHelper.showToast(SetPwdActivity.this, getResources().getString(R.string.forget_suc_login_again));
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void SetPwdError(Throwable throwable) {
        hideLoading();
    }

    @Override
    public void ModifyPwdSuccess(String message, HttpResult<Object> result) {
        hideLoading();
        if (result.getCode() == 0) {
            ToastHelper.showToast(SetPwdActivity.this, getResources().getString(R.string.forget_suc_login_again));
            PreferenceStore.clearLoginInfo();
            Bundle bundle = new Bundle();
            bundle.putInt("status", 2);
            startActivity(new Intent(this, MainActivity.class).putExtras(bundle));
            AppManager.getInstance().finishAllActivities();
        }
    }

    @Override
    public void ModifyPwdError(Throwable throwable) {
        // Like SetPwdError, only hides the loading state.
        hideLoading();
    }
}
