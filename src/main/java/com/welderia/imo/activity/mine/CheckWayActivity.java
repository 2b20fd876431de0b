/*
 * First step of recovering the payment password (flag 0) or the login password (flag 1): the user
 * picks email or phone, and a verification code is requested for that channel. Each channel row is
 * shown only if AppConstants marks it as bound. For flag 0 the request goes out at once through
 * ModifyPayPwdPresenter. For flag 1 an EditTextDialog first collects a password, which returns
 * through the ResultCallback onSuccess and is sent with the request through
 * SendCodeModifyPresenter. A reply with code 0 opens CheckModifyCodeActivity with the flag and
 * chosen channel, and an OK result from that screen closes this one with OK as well.
 */
package com.welderia.imo.activity.mine;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.callback.ResultCallback;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.ModifyPayPwdPresenter;
import com.welderia.imo.mvp.presenter.SendCodeModifyPresenter;
import com.welderia.imo.mvp.view.ModifyPayPwdView;
import com.welderia.imo.mvp.view.SendCodeView;
import com.welderia.imo.widget.MyToolBar;
import com.welderia.imo.widget.dialog.EditTextDialog;
import com.welderia.library.ui2.ToastHelper;

public class CheckWayActivity extends BaseActivity implements ResultCallback, ModifyPayPwdView, SendCodeView {
    @InjectView(R.id.myToolBar_cw)
    MyToolBar myToolBar;
    @InjectView(R.id.layout_tel_cw)
    LinearLayout layout_tel;
    @InjectView(R.id.layout_email_cw)
    LinearLayout layout_email;
    private EditTextDialog wayDialog;
    /**
     * Set by the row click before any request is sent, then read again when a success reply opens
     * the next screen.
     */
    private int selectedState;//0:邮箱 1：电话号
    private ModifyPayPwdPresenter payPwdPresenter;
    private SendCodeModifyPresenter sendCodePresenter;
    /**
     * Filled only by the dialog callback in flag 1, then sent both in the request and to the next
     * screen.
     */
    private String password;
    private int flag;//0：找回支付密码   1：忘记密码
    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_way;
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
        initViews();
    }

    private void initToolBar() {
        // The toolbar's left image closes the screen; this listener is set in code rather than by
        // the injector.
        myToolBar.setImgLeftClick(view -> onBackClicked(view));
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void initViews() {
        // Without the "bundle" extra the screen shows an error toast and closes at once.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            flag = bundle.getInt("flag");
            if (flag == 0) {
                payPwdPresenter = new ModifyPayPwdPresenter(CheckWayActivity.this, this);
            } else if (flag == 1) {
                sendCodePresenter = new SendCodeModifyPresenter(CheckWayActivity.this, this);
            }
            // Each row's visibility follows its AppConstants flag, so when both are false neither
            // channel can be chosen.
            if(AppConstants.bindEmail){
                layout_email.setVisibility(View.VISIBLE);
            }else{
                layout_email.setVisibility(View.GONE);
            }
            if(AppConstants.bindMobile){
                layout_tel.setVisibility(View.VISIBLE);
            }else{
                layout_tel.setVisibility(View.GONE);
            }
        } else {
            ToastHelper.showToast(this, "Error");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CheckModifyCodeActivity returns OK only after its own next screen does; passing OK up
        // lets this screen's caller see the success too.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }





    @OnClick({R.id.layout_tel_cw, R.id.layout_email_cw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_tel_cw:
                selectedState = 1;
                // Flag 0 requests the code right away; any other flag first asks for a password in
                // the dialog, and the request follows from onSuccess.
                if (flag == 0) {
                    sendCodeWithCaptcha("", "");
                } else {
                    showWayDialog();
                }
                break;
            case R.id.layout_email_cw:
                selectedState = 0;
                if (flag == 0) {
                    sendCodeWithCaptcha("", "");
                } else {
                    showWayDialog();
                }
                break;
        }
    }

    private void showWayDialog() {
        // This activity is the dialog's ResultCallback, so the outcome arrives in its onSuccess or
        // onFailure.
        wayDialog = new EditTextDialog(this, this).build();
        wayDialog.show();
    }

    /**
     * The passport is the stored email for selectedState 0; otherwise it is the stored area code
     * and number joined by a comma, such as "1,5550100". The map goes out under method "44" to
     * payPwdPresenter.
     */
    private void sendCodeWithCaptcha(String ticket, String randStr) {
        showLoading();
        ArrayMap map = new ArrayMap<>();
        if(selectedState==0){
            map.put("passport",PreferenceStore.getValue("EMAIL", ""));
        }else{
            map.put("passport",PreferenceStore.getValue("AREA_CODE", "")+","+PreferenceStore.getValue("TEL", ""));
        }
        map.put("captcha_rand_str", randStr);
        map.put("captcha_ticket", ticket);
        RequestDispatcher.dispatch(map, "44", payPwdPresenter);
    }

    /**
     * Uses the same passport rule and adds the password from the dialog, dispatched under method
     * "28" to sendCodePresenter.
     */
    private void sendPwdCode(String ticket, String randStr) {
        showLoading();
        ArrayMap map = new ArrayMap<>();
        if(selectedState==0){
            map.put("passport",PreferenceStore.getValue("EMAIL", ""));
        }else{
            map.put("passport",PreferenceStore.getValue("AREA_CODE", "")+","+PreferenceStore.getValue("TEL", ""));
        }
        map.put("password", password);
        map.put("captcha_rand_str", randStr);
        map.put("captcha_ticket", ticket);
        RequestDispatcher.dispatch(map, "28", sendCodePresenter);
    }

    @Override
    public void onFailure(String msg) {

    }

    @Override
    public void onSuccess(String msg) {
        // The dialog text is stored so SendCodeSuccess can pass it on as "pwd".
        password = msg;
        sendPwdCode("", "");
    }

    @Override
    public void SendPayPwdCodeError(Throwable e) {
        // Errors only hide the loading indicator, and the user can tap a row again.
        hideLoading();
    }

    @Override
    public void SendPayPwdCodeSuccess(String requestMethod, HttpResult<Object> response) {
        hideLoading();
        // On code 0 the next screen receives flag 0 and the chosen channel; for resends it
        // rebuilds the passport from PreferenceStore itself.
        if (response.getCode() == 0) {
            ToastHelper.showToast(this, getResources().getString(R.string.send_code_success));
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 0);
            bundle.putInt("state",selectedState);
            BasicHelper.startActivityForResult(CheckWayActivity.this, CheckModifyCodeActivity.class, 0, bundle);
        }
    }

    @Override
    public void SendCodeSuccess(String requestMethod, HttpResult<Object> response) {
        hideLoading();
        // In flag 1 the password is forwarded as well, since CheckModifyCodeActivity sends it
        // again with every resend.
        if (response.getCode() == 0) {
            ToastHelper.showToast(this, getResources().getString(R.string.send_code_success));
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 1);
            bundle.putInt("state",selectedState);
            bundle.putString("pwd",password);
            BasicHelper.startActivityForResult(CheckWayActivity.this, CheckModifyCodeActivity.class, 0, bundle);
        }
    }

    @Override
    public void SendCodeError(Throwable e) {
        hideLoading();
    }
}
