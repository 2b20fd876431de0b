/*
 * Screen where the user enters a phone number under a country calling code and asks the server to
 * send a verification code for binding it. The area code starts from a stored default or a
 * built-in one, and TelAreaActivity can replace it through request code 1. After a success reply,
 * BindCodeActivity opens with request code 0. When that screen returns OK, this one finishes with
 * OK for its own caller. The presenter reports back through sendCodeSuccess or sendCodeError. The
 * bind callbacks are left empty.
 */
package com.welderia.imo.activity.mine;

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
import com.welderia.imo.activity.login.TelAreaActivity;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.TelAreaEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.BindUserPresenter;
import com.welderia.imo.mvp.view.BindUserView;
import com.welderia.library.ui2.ToastHelper;

/**
 *  绑定手机号：输入号码并发送验证码
 */
public class BindTelActivity extends BaseActivity implements BindUserView {

    @InjectView(R.id.img_back_bt)
    ImageView img_back;
    @InjectView(R.id.txt_area_num_bt)
    TextView txt_area_num;
    @InjectView(R.id.layout_area_num_bt)
    LinearLayout layout_area_num;
    @InjectView(R.id.edt_tel_bt)
    EditText edt_tel;
    @InjectView(R.id.btn_confirm_bt)
    Button btn_confirm;

    /**
     * Created in initData and cleared in onDestroy. sendCode passes it to RequestDispatcher as the
     * receiver of the reply.
     */
    private BindUserPresenter presenter;

    /**
     * Non-null after initData. Its code is both shown in the label and sent in the passport value.
     */
    private TelAreaEntity selectedArea;
    /**
     * Set by onConfirmClick just before sendCode and read again in sendCodeSuccess, so the number
     * passed on is the trimmed one that was checked.
     */
    private String tel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_tel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        initData();
    }

    private void initData(){
        presenter = new BindUserPresenter(this, this);

        // The stored area is reused if present. Otherwise the built-in one (id 37, code "86") is
        // saved so later reads find it.
        selectedArea = PreferenceStore.getObject("DEFAULT_TEL_AREA", TelAreaEntity.class);

        if(selectedArea == null){
            selectedArea = new TelAreaEntity();
            selectedArea.setId(37);
            selectedArea.setCode("86");
            selectedArea.setName("China");
            selectedArea.setName_cn("中国");
            PreferenceStore.saveObject("DEFAULT_TEL_AREA", selectedArea);
        }
        // With code "86" the label shows "+86".
        txt_area_num.setText("+" + selectedArea.getCode());

        initTextWatcher();
    }

    private void initTextWatcher(){
        edt_tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only for more than five characters: "12345" disables it
                // and "123456" enables it. This counts the text untrimmed, while onConfirmClick
                // trims, so "12345 " enables the button but is rejected on click.
                if(!TextUtils.isEmpty(s.toString())){
                    if(s.toString().length() > 5){
                        btn_confirm.setEnabled(true);
                    }else{
                        // The isEnabled checks only skip a setEnabled call that would change
                        // nothing.
                        if(btn_confirm.isEnabled()){
                            btn_confirm.setEnabled(false);
                        }
                    }
                }else{
                    if(btn_confirm.isEnabled()){
                        btn_confirm.setEnabled(false);
                    }
                }

            }
        });
    }

    private void onConfirmClick() {
        tel = edt_tel.getText().toString().trim();
        // This applies the same six-character minimum as the watcher, after trimming. A short
        // number shows the warn_tel toast and sends nothing.
        if(TextUtils.isEmpty(tel) || tel.length() < 6){
            ToastHelper.showToast(this, getResources().getString(R.string.warn_tel));
            return;
        }
        sendCode("", "");

    }

    private void sendCode(String type, String key){
        showLoading();
        ArrayMap<String, Object> params = new ArrayMap<>();
        // Code and number are joined with a comma. Code "86" and number "5551234" give
        // "86,5551234".
        params.put("passport", selectedArea.getCode() + "," + tel);
        // Loading stays shown until sendCodeSuccess or sendCodeError hides it.
        RequestDispatcher.dispatch(params, "32", presenter);
    }

    @Override
    public void sendCodeSuccess(String tag, HttpResult<Object> entity) {
        hideLoading();
        // Any code other than 0 only hides loading and keeps the user on this screen.
        if(entity.getCode() == 0){
            ToastHelper.showToast(this, getResources().getString(R.string.send_code_success));
            Bundle bundle = new Bundle();
            bundle.putInt("state", 1);
            bundle.putString("tel", tel);
            bundle.putParcelable("entity", selectedArea);
            // State 1, the number, and the area entity go to the code screen. Request code 0 sends
            // its result into the non-1 branch of onActivityResult.
            BasicHelper.startActivityForResult(this, BindCodeActivity.class, 0, bundle);
        }
    }

    @Override
    public void sendCodeError(Throwable e) {
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        presenter = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than OK, such as a cancelled area pick, changes nothing.
        if(resultCode == RESULT_OK){
            // 1: 区号选择返回；其他：验证码页面绑定完成
            if(requestCode == 1){
                if(data != null){
                    selectedArea = data.getParcelableExtra("entity");
                    // The label is refreshed only when an area entity came back in the result.
                    if(selectedArea != null){
                        txt_area_num.setText("+" + selectedArea.getCode());
                    }
                }
            }else{
                // A binding completed on the code screen is passed on as OK to this screen's
                // caller, and this screen closes.
                setResult(RESULT_OK);
                finish();
            }

        }
    }

    /**
     * This screen only requests the code, so both bind callbacks do nothing.
     */
    @Override
    public void bindSucSuccess(String tag, HttpResult<Object> entity) {

    }

    @Override
    public void bindSucError(Throwable e) {

    }

    @OnClick({R.id.img_back_bt, R.id.layout_area_num_bt, R.id.btn_confirm_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back_bt:
                finish();
                break;
            case R.id.btn_confirm_bt:
                onConfirmClick();
                break;
            case R.id.layout_area_num_bt:
                // Request code 1 matches the area branch in onActivityResult.
                BasicHelper.startActivityForResult(this, TelAreaActivity.class, 1);
                break;
        }
    }
}
