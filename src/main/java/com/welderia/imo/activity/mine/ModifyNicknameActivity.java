/*
 * Lets the user change their nickname. The current nickname arrives in the "bundle" extra and is
 * shown as the field's hint. Submitting: empty input shows the hint text as a toast; input equal
 * to the old nickname closes the screen without a request; any other input shows the loading
 * indicator and dispatches the new nickname through the presenter. On response code 0 it confirms
 * with a toast, returns RESULT_OK and finishes. On an error or any other code it only hides the
 * loading indicator.
 */
package com.welderia.imo.activity.mine;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.ModifyNicknamePresenter;
import com.welderia.imo.mvp.view.ModifyNicknameView;
import com.welderia.imo.widget.MyToolBar;
import com.welderia.library.ui2.ToastHelper;

public class ModifyNicknameActivity extends BaseActivity implements ModifyNicknameView {
    @InjectView(R.id.myToolBar_mn)
    MyToolBar myToolBar;
    @InjectView(R.id.edt_nickname_mn)
    EditText edt_nickname;
    @InjectView(R.id.btn_modify_mn)
    Button btn_modify;

    /**
     * The nickname passed in by the caller. It stays null if no bundle was supplied.
     */
    private String oldNickname;
    private String newNickname;
    private ModifyNicknamePresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_nickname;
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
        initData();
    }

    private void initData() {
        presenter = new ModifyNicknamePresenter(this, this);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            oldNickname = bundle.getString("nickname");
            edt_nickname.setHint(oldNickname);
        }
    }

    private void goBack(View view) {
        finish();
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(view -> goBack(view));
    }

    @OnClick(R.id.btn_modify_mn)
    public void onViewClicked() {
        submit();
    }

    private void submit() {
        newNickname = edt_nickname.getText().toString();
        if (TextUtils.isEmpty(newNickname)) {
            // The hint serves as the prompt. It holds the old nickname when a bundle was given,
            // and otherwise the hint from the layout.
            ToastHelper.showToast(this, edt_nickname.getHint().toString());
            return;
        }

        // newNickname is non-empty here, so equals never throws. When oldNickname is null the
        // comparison is false and the request is sent.
        if (newNickname.equals(oldNickname)) {
            finish();
        } else {
            requestModifyNickname();
        }
    }

    private void requestModifyNickname() {
        // Every response path calls hideLoading, so the indicator shown here is always cleared
        // once the presenter reports back.
        showLoading();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("nickname", newNickname);
        RequestDispatcher.dispatch(map, "4", presenter);
    }

    @Override
    public void ModifyNicknameError(Throwable throwable) {
        hideLoading();
    }

    @Override
    public void ModifyNicknameSuccess(String requestCode, HttpResult<Object> body) {
        hideLoading();
        // A non-zero code hides the indicator and keeps the screen open without a message.
        if (body.getCode() == 0) {
            ToastHelper.showToast(this, getResources().getString(R.string.modify_nickname_success));
            // Tells a caller that started this screen for a result that the change succeeded.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter = null;
    }
}
