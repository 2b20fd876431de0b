/*
 * Shows a key as text and as a QR code, both read from the "bundle" extra, and lets the user copy
 * the key. The next button opens GoogleCodeActivity for a result. When that screen returns
 * RESULT_OK, this page also sets RESULT_OK and closes, so its caller learns that the binding is
 * done.
 */
package com.welderia.imo.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.QrCodeGenerator;
import com.welderia.library.ui2.StatusBarHelper;

/**
 * 绑定谷歌地址
 */
public class GoogleQRActivity extends BaseActivity {

    @InjectView(R.id.img_back_gq)
    ImageView img_back;
    @InjectView(R.id.img_qr_gq)
    ImageView img_qr;
    @InjectView(R.id.txt_code_gq)
    TextView txt_code;
    @InjectView(R.id.txt_copy_gq)
    TextView txt_copy;
    @InjectView(R.id.btn_next_gq)
    Button btn_next;
    private String qrCode;
    private String copyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        loadBundle();
    }

    // 加载携带的参数
    private void loadBundle() {
        // The key text is read from "key" and the QR content from "qr_code" inside the "bundle"
        // extra. Without the bundle, nothing is shown.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            copyText = bundle.getString("key");
            qrCode = bundle.getString("qr_code");
            // The QR code is drawn only when the key text is not empty, even though the bitmap
            // itself is built from qrCode.
            if (!TextUtils.isEmpty(copyText)) {
                txt_code.setText(copyText);
                // Posting delays drawing until img_qr has been laid out, because getWidth and
                // getHeight return 0 before layout.
                img_qr.post(() -> showQrCode());
            }
        }
    }

    // 显示二维码
    private void showQrCode() {
        // The bitmap is sized to the image view's measured width and height.
        Bitmap qrBitmap = QrCodeGenerator.createQrCode(qrCode, img_qr.getWidth(), img_qr.getHeight());
        img_qr.setImageBitmap(qrBitmap);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_google_qr;
    }

    @OnClick({R.id.btn_next_gq, R.id.img_back_gq, R.id.txt_copy_gq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back_gq:
                finish();
                break;
            case R.id.txt_copy_gq:
                // An empty key copies nothing.
                if (!TextUtils.isEmpty(copyText)) {
                    BasicHelper.copy(copyText);
                }
                break;
            case R.id.btn_next_gq:
                // Request code 0 starts the code entry screen, whose result is handled in
                // onActivityResult.
                BasicHelper.startActivityForResult(this, GoogleCodeActivity.class, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, since this page starts only one activity for a result.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
