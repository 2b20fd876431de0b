/*
 * Collects an email address, asks the server through the bind presenter to send a code to it, and
 * on success opens the code-entry screen for a result. A text watcher keeps the confirm button
 * enabled only while the input passes the email check, and attemptBind repeats that check on the
 * trimmed text before anything is sent. The address is held in the email field between the request
 * and the success callback, which hands it to the next screen. When that screen comes back with
 * OK, this one also returns OK and closes.
 */
package com.welderia.imo.activity.mine;

import android.app.Activity;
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

import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.BindUserPresenter;
import com.welderia.imo.mvp.view.BindUserView;
import com.welderia.library.ui2.ToastHelper;

public class BindEmailActivity extends BaseActivity implements BindUserView {

    @InjectView(R.id.img_back_be)
    ImageView img_back;
    @InjectView(R.id.edt_email_be)
    EditText edt_email;
    @InjectView(R.id.btn_confirm_be)
    Button btn_confirm;

    /**
     * Created in onCreate with this activity as its view, so request results come back through the
     * BindUserView callbacks below; it is cleared in onDestroy.
     */
    private BindUserPresenter presenter;
    /**
     * Written by attemptBind on every confirm click, before validation, and read by
     * sendCodeSuccess to pass the sent address on.
     */
    private String email;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_email;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 23 and later get the light status bar through the helper, and older versions fall
        // back to the base class's compat call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        initPresenter();
    }

    private void initPresenter() {
        presenter = new BindUserPresenter(this, this);
        initListeners();
    }

    private void initListeners() {
        // The confirm button is only enabled while the input is a valid e-mail address
        edt_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher tests the raw text, while attemptBind trims it first, so the two
                // checks can see slightly different strings.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (BasicHelper.isEmail(s.toString())) {
                        btn_confirm.setEnabled(true);
                    } else {
                        // Returns early when the button is already disabled, so setEnabled(false)
                        // runs only on a real change from enabled.
                        if (!btn_confirm.isEnabled()) {
                            return;
                        }
                        btn_confirm.setEnabled(false);
                    }
                } else {
                    if (!btn_confirm.isEnabled()) {
                        return;
                    }
                    btn_confirm.setEnabled(false);
                }
            }
        });
    }

    private void attemptBind() {
        email = edt_email.getText().toString().trim();
        // An empty or invalid address shows the mail warning toast and sends no request.
        if (TextUtils.isEmpty(email) || !BasicHelper.isEmail(email)) {
            ToastHelper.showToast(this, getResources().getString(R.string.warn_mail));
            return;
        }
        sendBindCode("", "");
    }

    private void sendBindCode(String areaCode, String phone) {
        // The loading indicator is hidden again in sendCodeSuccess or sendCodeError.
        showLoading();
        ArrayMap<String,Object> params = new ArrayMap<>();
        params.put("passport",email);
        // The address goes under the "passport" key, and the dispatcher routes the request by the
        // given id string together with the presenter.
        RequestDispatcher.dispatch(params,"32",presenter);
    }

    @OnClick({R.id.btn_confirm_be, R.id.img_back_be})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back_be:
                finish();
                break;
            case R.id.btn_confirm_be:
                attemptBind();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any child result of OK closes this screen with OK as
        // well.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void bindSucSuccess(String tag, HttpResult<Object> data) {

    }

    @Override
    public void bindSucError(Throwable e) {

    }

    @Override
    public void sendCodeSuccess(String tag, HttpResult<Object> data) {
        hideLoading();
        // On a non-zero code the loading indicator is hidden but nothing else happens, and the
        // user stays on this screen.
        if (data.getCode() == 0) {
            ToastHelper.showToast(this, getResources().getString(R.string.send_code_success));
            Bundle bundle = new Bundle();
            bundle.putInt("state", 0);
            bundle.putString("email", email);
            // State 0 and the address travel in the bundle, and the OK result of this child is
            // handled by onActivityResult above.
            BasicHelper.startActivityForResult(this, BindCodeActivity.class, 0, bundle);
        }
    }

    @Override
    public void sendCodeError(Throwable e) {
        // A failed request only hides the loading indicator, so the user can tap confirm again.
        hideLoading();
    }
}
