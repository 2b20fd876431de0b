/*
 * Sends a six-character Google code to remove a binding. A text watcher enables the unbind button
 * only while the field holds exactly six characters. A click trims and checks the code again, then
 * sends it with the device time-zone id through the presenter. A reply with code 0 shows a success
 * toast, returns RESULT_OK to the caller and closes the screen; errors and other codes only hide
 * the loading indicator.
 */
package com.welderia.imo.activity.mine;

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
import com.welderia.imo.mvp.presenter.UnbindGooglePresenter;
import com.welderia.imo.mvp.view.UnbindGoogleView;
import com.welderia.library.ui2.ToastHelper;

public class UnBindGoogleActivity extends BaseActivity implements UnbindGoogleView {

    @InjectView(R.id.img_back_ug)
    ImageView img_back;
    @InjectView(R.id.edt_code_ug)
    EditText edt_code;
    @InjectView(R.id.btn_unbind_ug)
    Button btn_unbind;

    private String googleCode;

    /**
     * Created in onCreate and set to null in onDestroy.
     */
    private UnbindGooglePresenter unbindPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            StatusBarHelper.setLightStatusBar(this,true);
        }else setStatusBarCompat(true);
        initPresenter();
    }

    private void initPresenter(){
        // The presenter gets this activity as its view, so replies come back through UnbindSuccess
        // and UnbindError.
        unbindPresenter=new UnbindGooglePresenter(this,this);
        initCodeWatcher();
    }

    private void initCodeWatcher(){
        edt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s.toString())||s.toString().length()!=6){
                    if(!btn_unbind.isEnabled()) return;
                    btn_unbind.setEnabled(false);
                }else{
                    btn_unbind.setEnabled(true);
                }
            }
        });
    }

    private void submitUnbind(){
        // The watcher counts untrimmed text, so "12345 " enables the button. Trimming here leaves
        // five characters, so the toast is shown and no request is sent.
        googleCode=edt_code.getText().toString().trim();
        if(TextUtils.isEmpty(googleCode)||googleCode.length()<6){
            ToastHelper.showToast(this,getResources().getString(R.string.input_right_google_code));
            return;
        }
        requestUnbind();
    }

    private void requestUnbind(){
        showLoading();
        ArrayMap<String,Object> map=new ArrayMap<>();
        map.put("google_code",googleCode);
        // The ts parameter carries the device time-zone id from BasicHelper.
        map.put("ts",BasicHelper.getTimeZoneId());
        RequestDispatcher.dispatch(map,"35",unbindPresenter);
    }

    @Override
    protected void onDestroy() {
        unbindPresenter=null;
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unbind_google;
    }

    @OnClick({R.id.img_back_ug, R.id.btn_unbind_ug})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back_ug:
                finish();
                break;
            case R.id.btn_unbind_ug:
                submitUnbind();
                break;
        }
    }

    @Override
    public void UnbindSuccess(String requestTag, HttpResult<Object> httpResult) {
        hideLoading();
        // Only code 0 counts as success: the caller gets RESULT_OK and the screen closes. Any
        // other code leaves the user on the form to try again.
        if(httpResult.getCode()==0){
            ToastHelper.showToast(this,getResources().getString(R.string.unbind_google_suc));
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void UnbindError(Throwable throwable) {
        hideLoading();
    }
}
