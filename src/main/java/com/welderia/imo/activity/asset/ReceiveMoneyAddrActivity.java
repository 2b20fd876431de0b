/*
 * Shows a receive address, an optional tag and a QR code for one token. The user can copy the
 * address and tag, set an amount that is folded into the QR payload, and save the QR image. Token
 * and receive data come from a "bundle" extra; with no receive data nothing is filled in and
 * set-amount does nothing. qrBitmap is the shared state: showQrCode and onConfirmed rebuild it,
 * and saving writes whichever one is current. Saving asks for storage permission first, writes on
 * a background thread and reports back on the UI thread.
 */
package com.welderia.imo.activity.asset;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.ReceiveEntity;
import com.welderia.imo.entity.TokenEntity;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.QrCodeGenerator;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.widget.MyToolBar;
import com.welderia.imo.widget.dialog.ReceiveMoneyDialog;
import com.welderia.library.permission.PermissionCallbacks;
import com.welderia.library.permission.PermissionHelper;
import com.welderia.library.ui2.ToastHelper;

import java.util.Locale;

/**
 * 代币收款地址页面
 */
public class ReceiveMoneyAddrActivity extends BaseActivity implements
        ReceiveMoneyDialog.OnReceiveMoneyListener, PermissionCallbacks {
    @InjectView(R.id.myToolBar_rma)
    MyToolBar myToolBar;
    @InjectView(R.id.img_qr_rma)
    ImageView img_qr;
    @InjectView(R.id.txt_set_rma)
    TextView txt_set;
    @InjectView(R.id.txt_save_rma)
    TextView txt_save;
    @InjectView(R.id.txt_receive_money_rma)
    TextView txt_receive_money;
    @InjectView(R.id.txt_addr_rma)
    TextView txt_addr;
    @InjectView(R.id.img_copy_rma)
    ImageView img_copy;
    @InjectView(R.id.txt_tag_rma)
    TextView txt_tag;
    @InjectView(R.id.img_copy_tag_rma)
    ImageView img_copy_tag;
    @InjectView(R.id.txt_hint_rma)
    TextView txt_hint;
    @InjectView(R.id.layout_tag_rma)
    LinearLayout layout_tag;

    private TokenEntity token;
    private ReceiveEntity receiveEntity;
    private ReceiveMoneyDialog amountDialog;

    private Bitmap qrBitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_receive_money_addr;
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
        loadData();
    }

    private void loadData() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (null != bundle) {
            token = bundle.getParcelable("entity");
            receiveEntity = bundle.getParcelable("receiveEntity");
            // token is used without a null check inside this block, so receive data must arrive
            // together with its token.
            if (null != receiveEntity) {
                txt_addr.setText(receiveEntity.getAddress());
                // A blank tag hides the tag row and leaves txt_tag empty, so its copy icon then
                // does nothing.
                if (!TextUtils.isEmpty(receiveEntity.getTag())) {
                    layout_tag.setVisibility(View.VISIBLE);
                    txt_tag.setText(receiveEntity.getTag());
                } else {
                    layout_tag.setVisibility(View.GONE);
                }

                myToolBar.setTitle(String.format(Locale.ENGLISH,
                        getResources().getString(R.string.receive_address_s), token.getSymbol()));
                // Posted so the QR is built after img_qr is laid out, when its width and height
                // are known.
                img_qr.post(this::showQrCode);

                txt_hint.setText(String.format(Locale.ENGLISH,
                        getResources().getString(R.string.receive_address_hint), token.getSymbol()));
            }
        }
    }

    private void showQrCode() {
        // The payload is chain code, a colon, then the address. With a tag, that value is sent as
        // both memo and destinationTag: chain "X", address "abc" and tag "7" give
        // "X:abc?memo=7&destinationTag=7".
        if (TextUtils.isEmpty(receiveEntity.getTag())) {
            qrBitmap = QrCodeGenerator.createQrCode(
                    receiveEntity.getChain_code() + ":" +
                            receiveEntity.getAddress(), img_qr.getWidth(), img_qr.getHeight());
        } else {
            qrBitmap = QrCodeGenerator.createQrCode(receiveEntity.getChain_code() + ":" +
                    receiveEntity.getAddress() + "?memo=" +
                    receiveEntity.getTag() + "&destinationTag=" + receiveEntity.getTag(),
                    img_qr.getWidth(), img_qr.getHeight());
        }
        img_qr.setImageBitmap(qrBitmap);
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(this::onBackClicked);
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    public String getPageName() {
        return "";
    }

    @OnClick({R.id.txt_set_rma, R.id.txt_save_rma, R.id.img_copy_rma, R.id.img_copy_tag_rma})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_set_rma:
                //设置接收金额
                if (null == receiveEntity) {
                    return;
                }
                amountDialog = new ReceiveMoneyDialog(this, token).build();
                amountDialog.show();
                break;
            case R.id.txt_save_rma:
                //保存二维码
                if (null == qrBitmap) {
                    ToastHelper.INSTANCE.showToast(this,
                            getResources().getString(R.string.no_pic));
                    return;
                }

                PermissionHelper.requestPermissions(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        this);
                break;
            case R.id.img_copy_rma:
                if (TextUtils.isEmpty(txt_addr.getText().toString())) {
                    return;
                }
                BasicHelper.copy(txt_addr);
                break;
            case R.id.img_copy_tag_rma:
                if (TextUtils.isEmpty(txt_tag.getText().toString())) {
                    return;
                }
                BasicHelper.copy(txt_tag);
                break;
        }
    }

    @Override
    public void onPermissionGranted(String[] perms) {
        // The file write runs off the UI thread, so the success toast has to go back through
        // runOnUiThread.
        new Thread(this::saveQrToFile).start();
    }

    private void saveQrToFile() {
        BasicHelper.save2File(this, qrBitmap);
        runOnUiThread(this::showSaveSuccess);
    }

    private void showSaveSuccess() {
        ToastHelper.INSTANCE.showToastResId(this, R.string.qr_save_ok);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system's answer to PermissionHelper, which then calls onPermissionGranted or
        // onPermissionDenied.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionDenied(String[] perms) {

    }

    @Override
    public void onConfirmed(String amount, String amount_u) {
        // Ignored when receive data is missing, since the QR cannot be rebuilt without an address.
        if (null != receiveEntity) {
            txt_receive_money.setVisibility(View.VISIBLE);
            // The line reads: label, amount and symbol, then " ≈ ", the converted amount_u and
            // AppConstants.currency.
            txt_receive_money.setText(getResources().getString(R.string.receive_money1) + amount
                    + token.getSymbol() + " ≈ " + amount_u + " "+AppConstants.currency);

            // The amount comes first in the query, then memo and destinationTag. Amount "1.5" with
            // tag "7" gives "X:abc?amount=1.5&memo=7&destinationTag=7". The new bitmap replaces
            // the old one, so a later save stores the version with the amount.
            if (TextUtils.isEmpty(receiveEntity.getTag())) {
                qrBitmap = QrCodeGenerator.createQrCode(receiveEntity.getChain_code() + ":"
                        + receiveEntity.getAddress()
                        + "?amount=" + amount, img_qr.getWidth(), img_qr.getHeight());
            } else {
                qrBitmap = QrCodeGenerator.createQrCode(receiveEntity.getChain_code() + ":"
                        + receiveEntity.getAddress()
                        + "?amount=" + amount + "&memo=" + receiveEntity.getTag()
                        + "&destinationTag=" + receiveEntity.getTag(), img_qr.getWidth(), img_qr.getHeight());
            }
            img_qr.setImageBitmap(qrBitmap);
        }
    }
}
