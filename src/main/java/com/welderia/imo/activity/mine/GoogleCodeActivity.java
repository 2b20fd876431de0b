/*
 * Takes a six-character Google verification code and sends it to the server to bind it. A text
 * watcher enables the bind button only at exactly six characters. A click runs checkCode, and then
 * bindGoogleCode sends the code and the time zone id with tag "36" to the presenter. On code 0,
 * BindGoogleSuccess sets RESULT_OK and finishes, which GoogleQRActivity passes on to its own
 * caller.
 */
package com.welderia.imo.activity.mine;

import android.app.Activity;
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
import com.welderia.imo.entity.GoogleCodeEntity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.GoogleCodePresenter;
import com.welderia.imo.mvp.view.GoogleCodeView;
import com.welderia.library.ui2.ToastHelper;

/**
 * 绑定谷歌验证码
 */
public class GoogleCodeActivity extends BaseActivity implements GoogleCodeView {

    @InjectView(R.id.img_back_gc)
    ImageView img_back;
    @InjectView(R.id.edt_code_gc)
    EditText edt_code;
    @InjectView(R.id.btn_bind_gc)
    Button btn_bind;
    /**
     * Created in initPresenter and set to null in onDestroy.
     */
    private GoogleCodePresenter googleCodePresenter;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        initPresenter();
    }

    // 初始化数据类和输入框监听方法
    private void initPresenter() {
        googleCodePresenter = new GoogleCodePresenter(this, this);
        addCodeWatcher();
    }

    // 验证码输入框监听，6位即可激活按钮点击事件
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
                // For example, five characters leave the button disabled, a sixth enables it, and
                // a seventh disables it again.
                if (!TextUtils.isEmpty(s.toString()) && s.toString().length() == 6) {
                    btn_bind.setEnabled(true);
                } else if (btn_bind.isEnabled()) {
                    btn_bind.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_google_code;
    }

    @OnClick({R.id.btn_bind_gc, R.id.img_back_gc})
    public void onViewClicked(View view) {
        // The back image and the bind button share this handler, and the view id decides the
        // action.
        switch (view.getId()) {
            case R.id.img_back_gc:
                finish();
                break;
            case R.id.btn_bind_gc:
                checkCode();
                break;
        }
    }

    // 验证谷歌验证码
    private void checkCode() {
        // Empty input or fewer than six characters shows a toast and stops. Input longer than six
        // would pass this check, but the watcher enables the button only at exactly six.
        code = edt_code.getText().toString().trim();
        if (!TextUtils.isEmpty(code)) {
            if (code.length() < 6) {
                ToastHelper.showToast(this, getResources().getString(R.string.input_right_google_code));
                return;
            }
        } else {
            ToastHelper.showToast(this, getResources().getString(R.string.input_right_google_code));
            return;
        }
        bindGoogleCode();
    }

    // 绑定谷歌验证码
    private void bindGoogleCode() {
        showLoading();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("google_code", code);
        // The device's time zone id is sent with the code under "ts".
        map.put("ts", BasicHelper.getTimeZoneId());
        RequestDispatcher.dispatch(map, "36", googleCodePresenter);
    }

    @Override
    protected void onDestroy() {
        // The presenter reference is cleared before the base class's onDestroy runs.
        this.googleCodePresenter = null;
        super.onDestroy();
    }

    /**
     * GoogleCodeSuccess and GoogleCodeError are part of GoogleCodeView but do nothing here.
     */
    @Override
    public void GoogleCodeSuccess(String tag, HttpResult<GoogleCodeEntity> result) {

    }

    @Override
    public void GoogleCodeError(Throwable ex) {

    }

    @Override
    public void BindGoogleSuccess(String tag, HttpResult<Object> result) {
        hideLoading();
        // Only code 0 sets RESULT_OK and closes the page; any other code leaves the user on the
        // page to try again.
        if (result.getCode() == 0) {
            ToastHelper.showToast(this, getString(R.string.google_code_bind_suc));
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void BindGoogleError(Throwable ex) {
        hideLoading();
    }
}
