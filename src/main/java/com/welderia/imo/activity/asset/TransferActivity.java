/*
 * Runs a token transfer screen. It loads a platform list, turns the typed amount into a cost in
 * the token, checks the user's bindings, and then collects a pay password, by fingerprint or by
 * dialog, plus an optional Google code before posting the transfer. Network calls go through
 * TransferPresenter and MinePresenter, each with a freshly generated random key for its headers
 * and encrypted body, and the results come back through this class's view callbacks. State is
 * split between instance fields (token, platform, amount, payCode, googleCode, fromFingerprint)
 * and the static flags in AppConstants, which MineSuccess refreshes.
 */
package com.welderia.imo.activity.asset;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.callback.ErrorListener;
import com.welderia.imo.callback.LoadingView;
import com.welderia.imo.callback.TextConsumer;
import com.welderia.imo.activity.mine.BindEmailActivity;
import com.welderia.imo.activity.mine.BindTelActivity;
import com.welderia.imo.activity.mine.SetPayPwdActivity;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.InviteCodeEntity;
import com.welderia.imo.entity.MineEntity;
import com.welderia.imo.entity.PlatformEntity;
import com.welderia.imo.entity.TokenEntity;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.CryptoUtils;
import com.welderia.imo.helper.NumberFormatter;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.imo.helper.RequestHelper;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.MinePresenter;
import com.welderia.imo.mvp.presenter.TransferPresenter;
import com.welderia.imo.mvp.view.MineView;
import com.welderia.imo.mvp.view.TransferView;
import com.welderia.imo.widget.MyToolBar;
import com.welderia.imo.widget.dialog.BindEmailDialog;
import com.welderia.imo.widget.dialog.BindTelDialog;
import com.welderia.imo.widget.dialog.FingerprintDialog;
import com.welderia.imo.widget.dialog.GoogleCodeDialog;
import com.welderia.imo.widget.dialog.PayPasswordDialog;
import com.welderia.imo.widget.dialog.PlatformListDialog;
import com.welderia.imo.widget.dialog.SetPayPwdDialog;
import com.welderia.library.ui2.ToastHelper;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Implements several callback interfaces so the presenters and dialogs can report back to it; the
 * invite code and logout callbacks required by MineView are left empty.
 */
public class TransferActivity extends BaseActivity implements LoadingView, ErrorListener, TextConsumer, MineView, TransferView, PlatformListDialog.OnPlatformSelectedListener {

    @InjectView(R.id.myToolBar_t)
    MyToolBar myToolBar;
    @InjectView(R.id.edt_usdm_t)
    EditText edt_usdm;
    @InjectView(R.id.btn_transfer_t)
    Button btn_transfer;
    @InjectView(R.id.txt_platform_t)
    TextView txt_platform;
    @InjectView(R.id.layout_platform_t)
    LinearLayout layout_platform;
    @InjectView(R.id.txt_cost_t)
    TextView txt_cost;
    @InjectView(R.id.txt_cost_unit_t)
    TextView txt_cost_unit;

    /**
     * These three are filled by initKeyStore only when fingerprint pay is enabled; the cipher is
     * later set up for decryption and handed to the fingerprint dialog.
     */
    private KeyStore keyStore;
    private KeyGenerator keyGenerator;
    private Cipher cipher;
    private TransferPresenter transferPresenter = new TransferPresenter(TransferActivity.this, this);
    private MinePresenter minePresenter = new MinePresenter(TransferActivity.this, this);
    /**
     * Read from the "entity" parcel in the intent's "bundle" extra; its symbol, price, balance and
     * cid feed the cost display, the balance check and the transfer request.
     */
    private TokenEntity token;
    private PlatformListDialog platformSelectDialog;
    /**
     * Set to the first list entry on the initial load, or by the user in select mode; a transfer
     * cannot start while it is null.
     */
    private PlatformEntity platform;
    /**
     * The input as it stood at the transfer click; doTransfer sends this value even though dialogs
     * come in between.
     */
    private String amount;
    private TextWatcher amountWatcher;
    private int platformMode; // 列表模式或选择模式
    private String payCode;
    /**
     * An empty googleCode means no Google step was taken; doTransfer adds google_code and ts only
     * when it is non-empty.
     */
    private String googleCode;
    private PayPasswordDialog payPwdDialog;
    private GoogleCodeDialog googleCodeDialog;
    private BindEmailDialog bindEmailDialog;
    private BindTelDialog bindTelDialog;
    private SetPayPwdDialog bindDialog;
    /**
     * Keyed by AppConstants.authKey; a value of 1 turns fingerprint pay on for that account and 0
     * turns it off.
     */
    private ArrayMap<String, Integer> bioPayMap;
    /**
     * Holds the stored pay password value per authKey, which goes to BasicHelper.payPwdIv when the
     * cipher is set up and to BasicHelper.openPayPwd to recover the pay code.
     */
    private ArrayMap<String, String> bioPayPwdMap;
    private boolean bioPayEnabled;
    /**
     * Records which path produced payCode, so the result handlers know whether there is a password
     * dialog to reset or dismiss, and whether to turn fingerprint pay off.
     */
    private boolean fromFingerprint;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer;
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

    private void onBackClick(View view) {
        finish();
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick((View view) -> onBackClick(view));
    }

    /**
     * Fingerprint setup runs whether or not a bundle is present. The rest needs the token, and
     * mode 0 makes the platform response pick its first entry instead of opening a chooser.
     */
    private void initData() {
        checkFingerprintSetup();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            token = bundle.getParcelable("entity");
            if (token != null) {
                txt_cost.setText("0");
                txt_cost_unit.setText(token.getSymbol());
                initAmountWatcher();
                // 列表请求平台
                platformMode = 0;
                requestPlatformList();
            }
        }
    }

    /**
     * Leaves bioPayEnabled true only when all of these hold: API M or above, a secure keyguard,
     * enrolled fingerprints, a map entry of 1 for the current authKey, a key store set up without
     * a caught exception, and a non-empty stored pay password.
     */
    private void checkFingerprintSetup() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
            FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);
            if (keyguardManager.isKeyguardSecure() && fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints()) {
                bioPayMap = PreferenceStore.getMap("BIO_PAY_MAP", Integer.class);
                bioPayPwdMap = PreferenceStore.getMap("BIO_PAY_PWD_MAP", String.class);
                // The null check comes first because unboxing a missing Integer for the == 1
                // comparison would throw.
                bioPayEnabled = bioPayMap.get(AppConstants.authKey) != null && bioPayMap.get(AppConstants.authKey) == 1;
                if (bioPayEnabled) {
                    try {
                        initKeyStore();
                    } catch (NoSuchPaddingException e0) {
                        e0.printStackTrace();
                        bioPayEnabled = false;
                    } catch (NoSuchAlgorithmException e1) {
                        e1.printStackTrace();
                        bioPayEnabled = false;
                    } catch (KeyStoreException e2) {
                        e2.printStackTrace();
                        bioPayEnabled = false;
                    } catch (NoSuchProviderException e3) {
                        e3.printStackTrace();
                        bioPayEnabled = false;
                    }
                    // With no stored pay password there is nothing to decrypt, so the preference
                    // is saved as 0, not just cleared in the field, and the setting stays off on
                    // later visits.
                    if (bioPayPwdMap.get(AppConstants.authKey) == null || TextUtils.isEmpty(bioPayPwdMap.get(AppConstants.authKey))) {
                        bioPayEnabled = false;
                        bioPayMap.put(AppConstants.authKey, 0);
                        PreferenceStore.saveMap("BIO_PAY_MAP", bioPayMap);
                    }
                }
            } else {
                bioPayEnabled = false;
            }
        } else {
            bioPayEnabled = false;
        }
    }

    /**
     * Takes the key store, generator and cipher from BasicHelper and makes sure the "default_key"
     * entry exists, the same alias that showFingerprintDialog uses later.
     */
    private void initKeyStore() throws KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
        keyStore = BasicHelper.getKeyStoreInstance();
        keyGenerator = BasicHelper.mKeyGenerator;
        cipher = BasicHelper.defaultCipher;
        generateKey("default_key", true);
    }

    /**
     * Loads the key store and returns at once if the alias exists, so a key is made only once and
     * later calls reuse it. A new key uses CBC with PKCS7 padding and requires user authentication
     * before use. On N and above it is invalidated when biometric enrolment changes if the flag is
     * true, as initKeyStore passes it. Checked failures are rethrown as RuntimeException.
     */
    public void generateKey(String keyName, boolean invalidatedByBiometricEnroll) {
        try {
            keyStore.load(null);
            if (keyStore.containsAlias(keyName)) {
                return;
            }
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName, KeyProperties.PURPOSE_ENCRYPT |
                KeyProperties.PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setUserAuthenticationRequired(true).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnroll);
            }
            keyGenerator.init(builder.build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException | KeyStoreException exc) {
            throw new RuntimeException(exc);
        }
    }

    /**
     * Puts the cipher in decrypt mode with the stored key and an IV from BasicHelper.payPwdIv over
     * the current authKey's stored value. A false return makes showFingerprintDialog fall back and
     * disable fingerprint pay; any other failure is thrown.
     */
    private boolean initCipher(Cipher cipher, String keyName) {
        try {
            keyStore.load(null);
            cipher.init(Cipher.DECRYPT_MODE, (SecretKey) keyStore.getKey(keyName, null),
                    BasicHelper.payPwdIv(bioPayPwdMap.get(AppConstants.authKey)));
            return true;
        } catch (KeyPermanentlyInvalidatedException | IllegalArgumentException e) {
            // The key was invalidated, or an older version kept the pay password unsealed.
            return false;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
            | NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    private void initAmountWatcher() {
        amountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input resets the cost to 0 and disables the button without calling
                // updateTransferButton, whose parse would fail on an empty string.
                if (!TextUtils.isEmpty(s.toString())) {
                    // A lone dot is replaced by "0". The setText call fires this watcher again
                    // with "0", which shows a cost of 0 and disables the button through
                    // updateTransferButton, because the amount is not above zero; the cursor is
                    // then moved to the end.
                    if (s.toString().equals(".")) {
                        edt_usdm.setText("0");
                        edt_usdm.setSelection(edt_usdm.getText().toString().length());
                    } else {
                        // The cost is the amount divided by price times ratio, formatted by
                        // NumberFormatter and stripped of trailing zeros by removeAllEndZero. For
                        // example, an amount of 10 with price times ratio equal to 4 gives 2.5.
                        // updateTransferButton then reads this text back.
                        txt_cost.setText(BasicHelper.removeAllEndZero(NumberFormatter.INSTANCE.formatFourDecimals(Double.parseDouble(s.toString()) / BasicHelper.doubleMultiply(token.getPrice(), AppConstants.ratio))));
                        updateTransferButton();
                    }
                } else {
                    txt_cost.setText("0");
                    btn_transfer.setEnabled(false);
                }
            }
        };
        edt_usdm.addTextChangedListener(amountWatcher);
    }

    /**
     * Enables the button only when the amount is above zero and the token balance is at least the
     * displayed cost; otherwise it turns the input red. Because it reads txt_cost, the watcher
     * must set the cost before it runs.
     */
    private void updateTransferButton() {
        if (Double.parseDouble(edt_usdm.getText().toString()) <= 0) {
            btn_transfer.setEnabled(false);
            edt_usdm.setTextColor(getResources().getColor(R.color.color_EC6060));
        } else if (Double.parseDouble(token.getBalance()) < Double.parseDouble(txt_cost.getText().toString())) {
            btn_transfer.setEnabled(false);
            edt_usdm.setTextColor(getResources().getColor(R.color.color_EC6060));
        } else {
            btn_transfer.setEnabled(true);
            edt_usdm.setTextColor(getResources().getColor(R.color.color_333));
        }
    }

    @OnClick({R.id.btn_transfer_t, R.id.layout_platform_t})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_transfer_t:
                onTransferClick();
                break;
            case R.id.layout_platform_t:
                // Clicking the platform row switches to select mode, so the next platform response
                // opens the chooser instead of picking the first entry.
                platformMode = 1;
                requestPlatformList();
                break;
        }
    }

    private void requestPlatformList() {
        showLoading();
        // A new random key is made for each request and passed to both the header builder and the
        // body builder, so the two match; the body map is empty here.
        String aesKey = CryptoUtils.generateRandomString();
        transferPresenter.platformList(RequestHelper.buildSafeHeaders(aesKey, "75"),
            RequestHelper.buildEncryptedBody(aesKey, new ArrayMap<String, Object>()));
    }

    /**
     * A platform is required before anything else. If user info is not loaded yet, MineSuccess
     * calls checkBindAndPay once the info arrives, so the flow resumes without a second click.
     */
    private void onTransferClick() {
        if (platform == null) {
            ToastHelper.INSTANCE.showToast(TransferActivity.this, getString(R.string.please_select_platform));
            return;
        }
        amount = edt_usdm.getText().toString();
        if (AppConstants.userInfoLoaded) {
            checkBindAndPay();
        } else {
            requestMineInfo();
        }
    }

    private void requestMineInfo() {
        showLoading();
        String aesKey = CryptoUtils.generateRandomString();
        minePresenter.mine(RequestHelper.buildSafeHeaders(aesKey, "3"),
            RequestHelper.buildEncryptedBody(aesKey, new ArrayMap<String, Object>()));
    }

    /**
     * The checks run in a fixed order (email binding, then mobile, then pay password), so only the
     * first missing one is shown; payment starts only when all three are set.
     */
    private void checkBindAndPay() {
        if (AppConstants.bindEmail && AppConstants.bindMobile && AppConstants.payCodeSet) {
            payByFingerprintOrPwd();
        } else if (!AppConstants.bindEmail) {
            showBindEmailDialog();
        } else if (!AppConstants.bindMobile) {
            showBindTelDialog();
        } else {
            showSetPayPwdDialog();
        }
    }

    private void showBindTelDialog() {
        bindTelDialog = new BindTelDialog(this).build().setBindClickListener((View view) -> onBindTelClick(view))
            .setDismissListener((DialogInterface dialog) -> onBindTelDialogDismissed(dialog));
        bindTelDialog.show();
    }

    private void onBindTelClick(View view) {
        BasicHelper.startActivity(TransferActivity.this, BindTelActivity.class);
        bindTelDialog.dismiss();
    }

    /**
     * Runs on any dismissal, including the one onBindTelClick causes after starting
     * BindTelActivity.
     */
    private void onBindTelDialogDismissed(DialogInterface di) {
        // 判断是否设置了支付密码
        if (!AppConstants.payCodeSet) {
            showSetPayPwdDialog();
        }
    }

    private void showBindEmailDialog() {
        bindEmailDialog = new BindEmailDialog(this).build().setBindClickListener((View view) -> onBindEmailClick(view))
            .setDismissListener((DialogInterface dialog) -> onBindEmailDialogDismissed(dialog));
        bindEmailDialog.show();
    }

    private void onBindEmailClick(View view) {
        BasicHelper.startActivity(TransferActivity.this, BindEmailActivity.class);
        bindEmailDialog.dismiss();
    }

    /**
     * Closing this dialog in any way goes straight to the pay password check; mobile binding is
     * checked again only on the next call to checkBindAndPay.
     */
    private void onBindEmailDialogDismissed(DialogInterface dialog) {
        // 关闭邮箱验证弹窗后，未设置支付密码则弹出设置支付密码弹窗
        if (!AppConstants.payCodeSet) {
            showSetPayPwdDialog();
        }
    }

    private void showSetPayPwdDialog() {
        // This dialog is built once and kept, unlike the bind dialogs, which are rebuilt on every
        // call.
        if (bindDialog == null) {
            bindDialog = new SetPayPwdDialog(this).build()
                .setConfirmClickListener((View view) -> onSetPayPwdClick(view));
        }
        bindDialog.show();
    }

    private void onSetPayPwdClick(View view) {
        bindDialog.dismiss();
        BasicHelper.startActivity(TransferActivity.this, SetPayPwdActivity.class);
    }

    private void payByFingerprintOrPwd() {
        // bioPayEnabled can be true only on M and above, because checkFingerprintSetup clears it
        // otherwise, so the inner check guards the fingerprint API calls rather than choosing a
        // path.
        if (bioPayEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showFingerprintDialog();
            }
        } else {
            showPayPwdDialog();
        }
    }

    private void showFingerprintDialog() {
        // If the cipher setup fails, the user is asked to try again, fingerprint pay is switched
        // off for this screen and BasicHelper.disableBioPay receives the key store; the next
        // transfer click then goes to the pay password dialog.
        if (initCipher(cipher, "default_key")) {
            FingerprintDialog fingerprintDialog = new FingerprintDialog();
            fingerprintDialog.init(this, this, false);
            // The dialog gets the decrypt-mode cipher wrapped in a CryptoObject, which ties the
            // fingerprint check to that cipher and its key.
            fingerprintDialog.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
            fingerprintDialog.show(getSupportFragmentManager(), "myFragment");
        } else {
            ToastHelper.INSTANCE.showToast(TransferActivity.this, getString(R.string.fingerprint_hint_again));
            bioPayEnabled = false;
            BasicHelper.disableBioPay(keyStore);
        }
    }

    private void showPayPwdDialog() {
        // A new dialog is built on each call with the entered amount, the fixed USDM label and the
        // computed cost in the token's symbol; this activity listens and receives the password in
        // onTextConsumed.
        payPwdDialog = new PayPasswordDialog(this, getString(R.string.transfer_count), edt_usdm.getText().toString(),
            "USDM", txt_cost.getText().toString(), token.getSymbol()).build().setListener(this);
        payPwdDialog.show();
    }

    /**
     * Sends the platform id, the captured amount, the token cid and payCode; google_code and the
     * time zone id as ts are added only when a Google code was entered. The reply arrives in
     * TransferSuccess or TransferError.
     */
    private void doTransfer() {
        showLoading();
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("id", "" + platform.getId());
        params.put("amount", amount);
        params.put("cid", "" + token.getCid());
        params.put("pay_code", payCode);
        if (!TextUtils.isEmpty(googleCode)) {
            params.put("google_code", googleCode);
            params.put("ts", BasicHelper.getTimeZoneId());
        }
        String aesKey = CryptoUtils.generateRandomString();
        transferPresenter.transfer(RequestHelper.buildSafeHeaders(aesKey, "76"),
            RequestHelper.buildEncryptedBody(aesKey, params));
    }

    /**
     * 已输入支付密码，点击确定，验证谷歌验证码
     *
     * @param payCode String
     */
    @Override
    public void onTextConsumed(String payCode) {
        this.payCode = payCode;
        fromFingerprint = false;
        // Without Google auth the transfer is sent while the password dialog stays open, so the
        // result handlers can reset or dismiss it; with Google auth the dialog closes and the
        // Google code dialog takes over.
        if (!AppConstants.bindGoogleAuth) {
            googleCode = "";
            doTransfer();
        } else {
            payPwdDialog.dismiss();
            showGoogleCodeDialog();
        }
    }

    /**
     * 已输入谷歌验证码，点击确定，请求接口（交易）
     *
     * @param googleCode String
     */
    @Override
    public void onError(String googleCode) {
        // Takes the entered Google code and sends the transfer with whatever payCode the password
        // path or the fingerprint path stored before.
        this.googleCode = googleCode;
        doTransfer();
    }

    private void showGoogleCodeDialog() {
        googleCodeDialog = new GoogleCodeDialog(this, getString(R.string.transfer_count),
            edt_usdm.getText().toString(), "USDM", txt_cost.getText().toString(), token.getSymbol())
            .build().setCallback(this);
        googleCodeDialog.show();
    }

    /**
     * 选择平台
     *
     * @param entity PlatformEntity
     */
    @Override
    public void onPlatformSelected(PlatformEntity entity) {
        platform = entity;
        txt_platform.setText(entity.getName());
        txt_platform.setTextColor(ContextCompat.getColor(this, R.color.color_333));
    }

    @Override
    public void hideKeyboard() {
        // The flag is set first so that the result handlers skip the password dialog. openPayPwd
        // then uses the cipher prepared in showFingerprintDialog to recover the pay code from the
        // stored value. The Google step follows the same rule as onTextConsumed, but there is no
        // password dialog to close.
        fromFingerprint = true;
        payCode = BasicHelper.openPayPwd(cipher, bioPayPwdMap.get(AppConstants.authKey));
        if (!AppConstants.bindGoogleAuth) {
            googleCode = "";
            doTransfer();
        } else {
            showGoogleCodeDialog();
        }
    }

    @Override
    public void showError(String msg) {
        ToastHelper.INSTANCE.showToast(TransferActivity.this, msg);
    }

    @Override
    public void setLoading(boolean loading) {
        // Whatever the argument, this opens the pay password dialog, which leads into the same
        // onTextConsumed flow.
        showPayPwdDialog();
    }

    @Override
    public void dismiss() {

    }

    /**
     * 平台列表失败
     *
     * @param t Throwable
     */
    @Override
    public void PlatformListError(Throwable t) {
        hideLoading();
    }

    /**
     * 平台列表成功
     *
     * @param msg String
     * @param httpResult HttpResult<List<PlatformEntity>>
     */
    @Override
    public void PlatformListSuccess(String msg, HttpResult<List<PlatformEntity>> httpResult) {
        hideLoading();
        // A non-zero code or an empty list ends here without a message, and platform keeps its
        // current value.
        if (httpResult.getCode() != 0 || httpResult.getData() == null || httpResult.getData().size() <= 0) {
            return;
        }
        // Mode 1 comes from a row click and lets the user choose through onPlatformSelected; mode
        // 0 is the initial load and takes the first entry.
        if (platformMode == 1) {
            platformSelectDialog = new PlatformListDialog(TransferActivity.this,
                httpResult.getData()).build().setOnPlatformSelectedListener(this);
            platformSelectDialog.show();
        } else {
            platform = httpResult.getData().get(0);
            txt_platform.setText(platform.getName());
            txt_platform.setTextColor(ContextCompat.getColor(this, R.color.color_333));
        }
    }

    @Override
    public void InviteCodeError(Throwable t) {

    }

    @Override
    public void InviteCodeSuccess(String msg, HttpResult<InviteCodeEntity> httpResult) {

    }

    @Override
    public void LogoutError(Throwable t) {

    }

    @Override
    public void LogoutSuccess(String msg, HttpResult<Object> httpResult) {

    }

    /**
     * 转账失败
     * @param t Throwable
     */
    @Override
    public void TransferError(Throwable t) {
        hideLoading();
        // The password dialog is reset only when it is still showing, which is the password path
        // without Google auth. In the Google path it was dismissed, and in the fingerprint path it
        // may never have been built.
        if (!fromFingerprint && !AppConstants.bindGoogleAuth) {
            payPwdDialog.reset();
        }
    }

    /**
     * 转账成功
     *
     * @param msg String
     * @param httpResult HttpResult<Object>
     */
    @Override
    public void TransferSuccess(String msg, HttpResult<Object> httpResult) {
        hideLoading();
        // Code 0 means success: the password dialog closes if it was used, RESULT_OK goes back to
        // the caller and the screen finishes.
        if (httpResult.getCode() == 0) {
            if (!fromFingerprint && payPwdDialog != null) {
                payPwdDialog.dismiss();
            }
            ToastHelper.INSTANCE.showToast(TransferActivity.this, getString(R.string.transfer_suc));
            setResult(Activity.RESULT_OK);
            finish();
        } else if (httpResult.getCode() == 117) {
            if (fromFingerprint) {
                bioPayEnabled = false;
                bioPayMap.put(AppConstants.authKey, 0);
                PreferenceStore.saveMap("BIO_PAY_MAP", bioPayMap);
            } else {
                if (!AppConstants.bindGoogleAuth) {
                    payPwdDialog.reset();
                }
            }
        } else {
            if (!fromFingerprint && !AppConstants.bindGoogleAuth) {
                payPwdDialog.reset();
            }
        }
    }

    /**
     * 获取个人信息失败
     *
     * @param t Throwable
     */
    @Override
    public void MineError(Throwable t) {
        hideLoading();
        // Keeping the flag false makes the next transfer click request user info again.
        AppConstants.userInfoLoaded = false;
    }

    /**
     * 获取个人信息成功
     *
     * @param msg String
     * @param httpResult HttpResult<MineEntity>
     */
    @Override
    public void MineSuccess(String msg, HttpResult<MineEntity> httpResult) {
        hideLoading();
        // A non-zero code or missing data leaves user info marked as not loaded and stops here, so
        // no binding or payment step starts.
        if (httpResult.getCode() != 0) {
            AppConstants.userInfoLoaded = false;
            return;
        }
        if (httpResult.getData() == null) {
            AppConstants.userInfoLoaded = false;
            return;
        }
        AppConstants.userInfoLoaded = true;
        AppConstants.inviteUrl = httpResult.getData().getInvite_url();
        if (!TextUtils.isEmpty(httpResult.getData().getInvite_code())) {
            AppConstants.inviteCode = httpResult.getData().getInvite_code();
        }
        // Later lookups in bioPayMap and bioPayPwdMap use this new value, while bioPayEnabled was
        // worked out at creation with the value current then.
        AppConstants.authKey = httpResult.getData().getAuth_key();
        AppConstants.bindMobile = httpResult.getData().getBind_mobile() != 0; // 0未绑定
        AppConstants.bindEmail = httpResult.getData().getBind_email() != 0; // 0未绑定
        AppConstants.bindGoogleAuth = httpResult.getData().getBind_google_auth() != 0; // 0未绑定
        AppConstants.payCodeSet = httpResult.getData().isIs_set_pay_code(); // false未设置、true已设置
        // With the flags refreshed, the flow continues from where onTransferClick handed off.
        checkBindAndPay();
    }
}
