/*
 * Form for adding or editing a payment account of type "2", made of a name, a number, a
 * six-character pay code and an uploaded QR image. An entity passed under "bundle" fills the form
 * and sets payWayId, which later chooses between the add request and the modify request. Tapping
 * the image asks for storage permission and opens the album, and the picked file is uploaded so
 * that the returned URL becomes qrCode. Text watchers and the upload callback enable submit only
 * when all fields are filled, the code has exactly six characters and qrCode is set. A success
 * reply sets RESULT_OK and finishes.
 */
package com.welderia.imo.activity.mine;

import android.Manifest;
import android.content.Intent;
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
import com.welderia.library.ui2.ToastHelper;
import com.welderia.library.util.AppSettingsHelper;
import com.welderia.library.util.FileUtils;

public class BindWechatActivity extends BaseActivity implements ModifyPayWayView, UploadView, PermissionCallbacks {

    @InjectView(R.id.myToolBar_bw)
    MyToolBar myToolBar;
    @InjectView(R.id.txt_hint_bw)
    TextView txt_hint;
    @InjectView(R.id.edt_name_bw)
    EditText edt_name;
    @InjectView(R.id.edt_num_bw)
    EditText edt_num;
    @InjectView(R.id.edt_code_bw)
    EditText edt_code;
    @InjectView(R.id.img_alipay_bw)
    ImageView img_alipay;
    @InjectView(R.id.btn_modify_bw)
    Button btn_modify;

    private ModifyPayWayPresenter modifyPresenter;
    private UploadPresenter uploadPresenter;
    /**
     * Set only when the starting intent carries an entity. It is read once, in fillForm.
     */
    private PayWayListEntity payWay;

    private CountDownTimer timer;
    // 小于 1 表示新增账户，否则修改已有账户
    private int payWayId = 0;
    private String bankName;
    private String bankNumber;
    /**
     * Name, number and code are copied from the fields by submit just before a request is built.
     */
    private String payCode;
    /**
     * Holds the QR image URL, taken from the passed entity or from a successful upload. While it
     * is empty, the watchers keep submit disabled.
     */
    private String qrCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_wechat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        initToolBar();
        initData();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initToolBar() {
        // The toolbar's left image closes the screen without a result.
        myToolBar.setImgLeftClick(view -> onBackClick(view));
    }

    private void initData() {
        modifyPresenter = new ModifyPayWayPresenter(this, this);
        uploadPresenter = new UploadPresenter(this, this);
        // With no "bundle" extra or no entity, payWayId stays 0 and the form works in add mode.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            payWay = bundle.getParcelable("entity");
            if (payWay != null) {
                // An entity with id 5, for example, sets payWayId to 5, so submit later sends the
                // modify request.
                payWayId = payWay.getId();
                fillForm();
            }
        }

        // Watchers are added after fillForm, so the prefilled name and number do not run them. The
        // button keeps its layout state until the user types.
        addInputWatchers();
    }

    private void fillForm() {
        edt_name.setText(payWay.getBank_name());
        edt_num.setText(payWay.getBank_number());
        qrCode = payWay.getQr_code();
        BasicHelper.loadNormalImage(this, qrCode, img_alipay);
    }

    private void addInputWatchers() {
        edt_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each of the three watchers applies the same rule from its own field. Take name
                // "A", number "123" and code "12345": the button stays disabled, and a sixth code
                // character enables it only if qrCode is set.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(edt_num.getText().toString()) && !TextUtils.isEmpty(edt_code.getText().toString()) &&
                            edt_code.getText().toString().length() == 6 && !TextUtils.isEmpty(qrCode)) {
                        btn_modify.setEnabled(true);
                    } else {
                        btn_modify.setEnabled(false);
                    }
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
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(edt_name.getText().toString()) && !TextUtils.isEmpty(edt_code.getText().toString()) &&
                            edt_code.getText().toString().length() == 6) {
                        // A complete form without an uploaded or passed QR image still leaves the
                        // button disabled.
                        if (!TextUtils.isEmpty(qrCode)) {
                            btn_modify.setEnabled(true);
                        } else {
                            btn_modify.setEnabled(false);
                        }
                    } else {
                        btn_modify.setEnabled(false);
                    }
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
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(edt_num.getText().toString()) && !TextUtils.isEmpty(edt_name.getText().toString()) &&
                            s.toString().length() == 6) {
                        if (!TextUtils.isEmpty(qrCode)) {
                            btn_modify.setEnabled(true);
                        } else {
                            btn_modify.setEnabled(false);
                        }
                    } else {
                        btn_modify.setEnabled(false);
                    }
                } else {
                    btn_modify.setEnabled(false);
                }
            }
        });
    }

    @OnClick({R.id.img_alipay_bw, R.id.btn_modify_bw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_alipay_bw:
                // Picking the QR image first asks for storage write permission. The picker opens
                // from onPermissionGranted, and a denial leaves the screen as it is.
                PermissionHelper.requestPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, this);
                break;
            case R.id.btn_modify_bw:
                submit();
                break;
        }
    }

    @Override
    public String getPageName() {
        // This screen reports an empty page name.
        return "";
    }

    @Override
    public void onPermissionGranted(String[] perms) {
        // The album result arrives in onActivityResult under AppSettingsHelper.REQUEST_ALBUM.
        AppSettingsHelper.openAlbum(this);
    }

    @Override
    public void onPermissionDenied(String[] perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so PermissionHelper can call onPermissionGranted or onPermissionDenied.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Each empty field stops submission with a toast of that field's hint. Code length and qrCode
     * are not checked here, only by the enabled state of the button.
     */
    private void submit() {
        bankName = edt_name.getText().toString();
        if(TextUtils.isEmpty(bankName)){
            ToastHelper.showToast(this, edt_name.getHint().toString());
            return;
        }
        bankNumber = edt_num.getText().toString();
        if(TextUtils.isEmpty(bankNumber)){
            ToastHelper.showToast(this, edt_num.getHint().toString());
            return;
        }
        payCode = edt_code.getText().toString();
        if(TextUtils.isEmpty(payCode)){
            ToastHelper.showToast(this, edt_code.getHint().toString());
            return;
        }
        // A payWayId of 0 sends the add request and 5 sends the modify request. Any id below 1
        // counts as new.
        if (payWayId < 1) {
            addPayWay();
        } else {
            modifyPayWay();
        }
    }

    private void addPayWay() {
        showLoading();
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("pay_code", payCode);
        params.put("type", "2");
        params.put("bank_name", bankName);
        params.put("bank_number", bankNumber);
        // Address and user name are the fixed value "imo" in both requests.
        params.put("bank_address", "imo");
        params.put("user_name", "imo");
        params.put("qr_code", qrCode);
        // This carries the same fields as modifyPayWay, and only the request tag differs. Loading
        // stays shown until a reply callback hides it.
        RequestDispatcher.dispatch(params, "51", modifyPresenter);
    }

    private void modifyPayWay() {
        showLoading();
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("pay_code", payCode);
        params.put("type", "2");
        params.put("bank_name", bankName);
        params.put("bank_number", bankNumber);
        params.put("qr_code", qrCode);
        params.put("bank_address", "imo");
        params.put("user_name", "imo");
        RequestDispatcher.dispatch(params, "52", modifyPresenter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            // 选择的收款码图片，上传后得到地址
            if (requestCode == AppSettingsHelper.REQUEST_ALBUM) {
                // The picked image's URI is turned into a file path for the upload. Loading stays
                // shown until UploadSuccess or UploadError.
                String filePath = FileUtils.getPath(this, data.getData());
                showLoading();
                uploadPresenter.upload(filePath);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled only if one was set, and both presenters are dropped.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        modifyPresenter = null;
        uploadPresenter = null;

    }

    @Override
    public void ModifyPayWaySuccess(String tag, HttpResult<Object> entity) {
        hideLoading();
        // Any code other than 0 hides loading and keeps the form open for another try.
        if (entity.getCode() == 0) {
            ToastHelper.showToast(this, getString(R.string.modify_wx_account_suc));
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void ModifyPayWayError(Throwable e) {
        hideLoading();
    }

    @Override
    public void AddPayWaySuccess(String tag, HttpResult<Object> entity) {
        hideLoading();
        // The add path closes with RESULT_OK after a code 0 reply, just like modify, and shows its
        // own toast.
        if (entity.getCode() == 0) {
            ToastHelper.showToast(this, getString(R.string.add_wx_account_suc));
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void AddPayWayError(Throwable e) {
        hideLoading();
    }

    @Override
    public void UploadSuccess(String tag, HttpResult<UploadEntity> entity) {
        hideLoading();
        // The URL is taken only when the code is 0 and the data holds a non-empty url. Otherwise
        // qrCode keeps its earlier value.
        if(entity.getCode() == 0 && entity.getData() != null && !TextUtils.isEmpty(entity.getData().getUrl())){
            qrCode = entity.getData().getUrl();
            BasicHelper.loadNormalImage(this, qrCode, img_alipay);
            // A new qrCode may complete the form, so the button state is worked out again here
            // instead of waiting for the next keystroke.
            if(!TextUtils.isEmpty(edt_code.toString()) && !TextUtils.isEmpty(edt_num.getText().toString()) &&
                    !TextUtils.isEmpty(edt_name.getText().toString()) && edt_code.getText().toString().length() == 6){
                btn_modify.setEnabled(true);
            }else{
                btn_modify.setEnabled(false);
            }
        }
    }

    @Override
    public void UploadError(Throwable e) {
        // A failed upload only hides loading. The earlier image and qrCode stay as they were.
        hideLoading();
    }
}
