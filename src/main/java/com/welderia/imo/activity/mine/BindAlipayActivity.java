/*
 * Form screen for adding or editing an Alipay account: a name, an account number, a six-digit pay
 * code and an uploaded QR code image. If the screen opens with a bundled PayWayListEntity, the
 * form is prefilled and payWayId is set, which later makes submit send the modify request instead
 * of the add request. Tapping the image asks for storage permission, opens the album, uploads the
 * picked file through UploadPresenter and keeps the returned URL in qrCode. The text watchers and
 * the upload callback enable the button only when every value is present and the code is six
 * characters. When the add or modify result code is 0, the screen finishes with RESULT_OK.
 */
package com.welderia.imo.activity.mine;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.PayWayListEntity;
import com.welderia.imo.entity.UploadEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.ModifyPayWayPresenter;
import com.welderia.imo.mvp.presenter.UploadPresenter;
import com.welderia.imo.mvp.view.ModifyPayWayView;
import com.welderia.imo.mvp.view.UploadView;
import com.welderia.imo.widget.MyToolBar;
import com.welderia.library.permission.PermissionCallbacks;
import com.welderia.library.permission.PermissionHelper;
import com.welderia.library.util.AppSettingsHelper;
import com.welderia.library.util.FileUtils;
import com.welderia.library.ui2.ToastHelper;

public class BindAlipayActivity extends BaseActivity implements ModifyPayWayView, UploadView, PermissionCallbacks {

    @InjectView(R.id.myToolBar_ba)
    MyToolBar myToolBar;//顶部toolbar
    @InjectView(R.id.txt_hint_ba)
    TextView txt_hint;//提示
    @InjectView(R.id.edt_name_ba)
    EditText edt_name;//姓名
    @InjectView(R.id.edt_num_ba)
    EditText edt_num;//账号
    @InjectView(R.id.edt_code_ba)
    EditText edt_code;//支付密码
    @InjectView(R.id.img_alipay_ba)
    ImageView img_alipay;//二维码图片
    @InjectView(R.id.btn_modify_ba)
    Button btn_modify;//修改支付方式

    private ModifyPayWayPresenter modifyPresenter;//修改支付方式presenter
    private String userName;//姓名
    private String bankNumber;//账号
    private String payCode;//支付密码
    /**
     * URL of the QR image, set from the entity or from an upload. Every watcher requires it before
     * it enables the button.
     */
    private String qrCode;//二维码
    private CountDownTimer timer;//倒计时器
    private PayWayListEntity payWayEntity;//支付方式实体类
    private UploadPresenter uploadPresenter;//上传presenter
    /**
     * Stays 0 unless an entity is passed in; submit treats any value below 1 as a new account.
     */
    private int payWayId = 0;//支付方式id  默认为0

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_alipay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 23 and above the helper sets a light status bar; older versions use the base
        // class's compat variant instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        // Both calls touch injected views such as myToolBar and edt_name, so they depend on the
        // views being bound by this point.
        initToolBar();
        initData();
    }

    /**
     * 标题栏返回
     */
    private void onBackClick(View v) {
        finish();
    }

    /**
     * 初始化标题栏
     */
    private void initToolBar() {
        myToolBar.setImgLeftClick(this::onBackClick);
    }

    private void initData() {
        modifyPresenter = new ModifyPayWayPresenter(this, this);
        uploadPresenter = new UploadPresenter(this, this);
        // Extras are read from a nested Bundle stored under the key "bundle", not from the intent
        // directly; without it the form starts empty in add mode.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            payWayEntity = bundle.getParcelable("entity");
            if (payWayEntity != null) {
                // A positive entity id switches submit into modify mode; for example, id 7 leads
                // to modifyAccount.
                payWayId = payWayEntity.getId();
                fillForm();
            }
        }
        // The watchers are attached after prefilling, so fillForm's setText calls don't fire them.
        // The button keeps its layout state until the user types.
        addTextWatchers();
    }

    /**
     * 填充表单
     */
    private void fillForm() {
        edt_name.setText(payWayEntity.getUser_name());
        edt_num.setText(payWayEntity.getBank_number());
        qrCode = payWayEntity.getQr_code();
        BasicHelper.loadNormalImage(this, qrCode, img_alipay);
    }

    /**
     * 文本框监听
     */
    private void addTextWatchers() {
        edt_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // All three watchers apply the same rule: name and number are non-empty, the code
                // is exactly six characters, and qrCode is set. For example, with name and number
                // filled and the code "12345", the button is disabled; typing a sixth digit
                // enables it only if an image was prefilled or uploaded.
                if (s != null && !TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(edt_num.getText().toString())
                        && !TextUtils.isEmpty(edt_code.getText().toString()) && (edt_code.getText().toString().length() == 6)
                        && !TextUtils.isEmpty(qrCode)) {
                    btn_modify.setEnabled(true);
                } else {
                    btn_modify.setEnabled(false);
                }
            }
        });
        edt_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(edt_name.getText().toString())
                        && !TextUtils.isEmpty(edt_code.getText().toString()) && (edt_code.getText().toString().length() == 6)
                        && !TextUtils.isEmpty(qrCode)) {
                    btn_modify.setEnabled(true);
                } else {
                    btn_modify.setEnabled(false);
                }
            }
        });
        edt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Here s is the code field itself, so its own length is checked instead of reading
                // edt_code again.
                if (s != null && !TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(edt_num.getText().toString())
                        && !TextUtils.isEmpty(edt_name.getText().toString()) && (s.toString().length() == 6)
                        && !TextUtils.isEmpty(qrCode)) {
                    btn_modify.setEnabled(true);
                } else {
                    btn_modify.setEnabled(false);
                }
            }
        });
    }

    @OnClick({R.id.btn_modify_ba, R.id.img_alipay_ba})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Only the storage permission is requested here. The album opens from
            // onPermissionGranted, and a denial does nothing.
            case R.id.img_alipay_ba:
                //上传二维码
                PermissionHelper.requestPermissions(BindAlipayActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, this);
                break;
            case R.id.btn_modify_ba://修改支付方式
                submit();
                break;
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // The values are copied into fields so that addAccount and modifyAccount send the same
        // snapshot that passed these checks. An empty field shows its own hint as the toast and
        // stops at the first failure. The QR code and the six-digit length are not checked here;
        // only the button state enforces them.
        userName = edt_name.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            ToastHelper.showToast(this, edt_name.getHint().toString());
            return;
        }
        bankNumber = edt_num.getText().toString();
        if (TextUtils.isEmpty(bankNumber)) {
            ToastHelper.showToast(this, edt_num.getHint().toString());
            return;
        }
        payCode = edt_code.getText().toString();
        if (TextUtils.isEmpty(payCode)) {
            ToastHelper.showToast(this, edt_code.getHint().toString());
            return;
        }
        // payWayId 0, meaning no entity was passed, sends an add request; any id of 1 or more
        // sends a modify request for that account.
        if (payWayId < 1) {
            addAccount();
        } else {
            modifyAccount();
        }
    }

    /**
     * 添加账号
     */
    private void addAccount() {
        // showLoading is matched by hideLoading in both AddPayWaySuccess and AddPayWayError.
        showLoading();
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("pay_code", payCode);
        // type goes out as the string "1", while bank_address and bank_name carry the fixed value
        // "imo".
        params.put("type", String.valueOf(1));//1是支付宝
        params.put("user_name", userName);
        params.put("bank_number", bankNumber);
        params.put("qr_code", qrCode);
        params.put("bank_address", "imo");
        params.put("bank_name", "imo");
        RequestDispatcher.dispatch(params, "51", modifyPresenter);
    }

    /**
     * 修改账号
     */
    private void modifyAccount() {
        showLoading();
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("pay_code", payCode);
        params.put("type", String.valueOf(1));//1是支付宝
        params.put("user_name", userName);
        params.put("bank_number", bankNumber);
        params.put("qr_code", qrCode);
        params.put("bank_address", "imo");
        params.put("bank_name", "imo");
        // Same parameters as addAccount; the two requests differ only in the identifier passed to
        // RequestDispatcher with the presenter.
        RequestDispatcher.dispatch(params, "52", modifyPresenter);
    }

    @Override
    public void onPermissionGranted(String[] strings) {
        // The pick comes back to onActivityResult with the request code REQUEST_ALBUM.
        AppSettingsHelper.openAlbum(BindAlipayActivity.this);
    }

    @Override
    public void onPermissionDenied(String[] strings) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The platform result is forwarded to PermissionHelper so that it can call back this
        // activity's PermissionCallbacks methods.
        PermissionHelper.onRequestPermissionsResult(BindAlipayActivity.this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful album pick is handled; cancelling leaves qrCode and the image
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == AppSettingsHelper.REQUEST_ALBUM) {//相册选择照片
                Uri uri = data.getData();
                // The content Uri is turned into a file path for the upload. The loading indicator
                // stays until UploadSuccess or UploadError.
                String path = FileUtils.getPath(BindAlipayActivity.this, uri);
                showLoading();
                uploadPresenter.upload(path);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Drops the two presenters, both of which were created with this activity as their
        // arguments.
        modifyPresenter = null;
        uploadPresenter = null;
    }

    @Override
    public void AddPayWayError(Throwable t) {
        hideLoading();
    }

    @Override
    public void AddPayWaySuccess(String identify, HttpResult<Object> result) {
        hideLoading();
        // A nonzero code only hides the loading indicator; no toast is shown and the screen stays
        // open.
        if (result.getCode() == 0) {
            ToastHelper.showToast(this, getString(R.string.add_alipay_account_suc));
            // RESULT_OK lets the launching screen react to the saved account.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void ModifyPayWayError(Throwable t) {
        hideLoading();
    }

    @Override
    public void ModifyPayWaySuccess(String identify, HttpResult<Object> result) {
        hideLoading();
        // Same handling as the add case: only code 0 shows the toast and finishes the screen with
        // RESULT_OK.
        if (result.getCode() == 0) {
            ToastHelper.showToast(this, getString(R.string.modify_alipay_account_suc));
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void UploadError(Throwable t) {
        hideLoading();
    }

    @Override
    public void UploadSuccess(String identify, HttpResult<UploadEntity> result) {
        hideLoading();
        // The URL replaces qrCode only if the code is 0 and the URL is non-empty; otherwise the
        // previous image stays.
        if (result.getCode() == 0) {
            if (result.getData() != null) {
                if (!TextUtils.isEmpty(result.getData().getUrl())) {
                    qrCode = result.getData().getUrl();
                    BasicHelper.loadNormalImage(this, qrCode, img_alipay);
                    // No watcher fires when an upload finishes, so the button state is worked out
                    // here from the other fields now that qrCode is set.
                    if (TextUtils.isEmpty(edt_code.toString()) || TextUtils.isEmpty(edt_num.getText().toString())
                            || TextUtils.isEmpty(edt_name.getText().toString())
                            || (edt_code.getText().toString().length() != 6)) {
                        btn_modify.setEnabled(false);
                    } else {
                        btn_modify.setEnabled(true);
                    }
                }
            }
        }
    }
}
