/*
 * Purchase screen for a project token paid in a chosen currency. It reads the project and payment
 * from the intent's "bundle" extra, shows the rate and the user's balance in that currency, and
 * converts the typed payment into the amount received. Pressing buy checks the received amount
 * against the project's limits. It then loads user info if needed and passes through the email,
 * phone and pay-password setup dialogs before a confirmation dialog. Confirmation leads either to
 * a fingerprint-unlocked cipher that recovers the stored pay password, or to a typed pay password,
 * optionally followed by a second code. After that a purchase request goes through buyPresenter.
 * The AppConstants flags, payCode and usingSavedAuth carry state between these callbacks.
 */
package com.welderia.imo.activity.subscription;

import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.activity.mine.BindEmailActivity;
import com.welderia.imo.activity.mine.BindTelActivity;
import com.welderia.imo.activity.mine.SetPayPwdActivity;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.callback.ErrorListener;
import com.welderia.imo.callback.LoadingView;
import com.welderia.imo.callback.TextConsumer;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.IMOEntity;
import com.welderia.imo.entity.InviteCodeEntity;
import com.welderia.imo.entity.MineEntity;
import com.welderia.imo.entity.ReceiveEntity;
import com.welderia.imo.entity.RecordEntity;
import com.welderia.imo.entity.TokenEntity;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.DecimalInputFilter;
import com.welderia.imo.helper.NumberFormatter;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.AssetDetailPresenter;
import com.welderia.imo.mvp.presenter.IMOBuyPresenter;
import com.welderia.imo.mvp.presenter.MinePresenter;
import com.welderia.imo.mvp.view.AssetDetailView;
import com.welderia.imo.mvp.view.IMOBuyView;
import com.welderia.imo.mvp.view.MineView;
import com.welderia.imo.widget.MyToolBar;
import com.welderia.imo.widget.dialog.BindEmailDialog;
import com.welderia.imo.widget.dialog.BindTelDialog;
import com.welderia.imo.widget.dialog.ConfirmBuyDialog;
import com.welderia.imo.widget.dialog.FingerprintDialog;
import com.welderia.imo.widget.dialog.GoogleCodeDialog;
import com.welderia.imo.widget.dialog.PayPasswordDialog;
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
 * Acts as the callback target for its dialogs and for the asset, buy and mine presenters, so their
 * results arrive in the interface methods below.
 */
public class SubscriptionActivity extends BaseActivity implements LoadingView, ErrorListener, TextConsumer, AssetDetailView,
        IMOBuyView, MineView {

    @InjectView(R.id.myToolBar_s)
    MyToolBar myToolBar;
    @InjectView(R.id.txt_name_s)
    TextView txt_name;
    @InjectView(R.id.txt_rate_s)
    TextView txt_rate;
    @InjectView(R.id.edt_count_s)
    EditText edt_count;
    @InjectView(R.id.txt_token_s)
    TextView txt_token;
    @InjectView(R.id.txt_consume_s)
    TextView txt_consume;
    @InjectView(R.id.txt_receive_s)
    TextView txt_receive;
    @InjectView(R.id.edt_invite_s)
    EditText edt_invite;
    @InjectView(R.id.btn_buy_s)
    Button btn_buy;

    @InjectView(R.id.txt_consume_unit_s)
    TextView txt_consume_unit;
    @InjectView(R.id.txt_receive_unit_s)
    TextView txt_receive_unit;
    @InjectView(R.id.txt_own_currency_count_str_s)
    TextView txt_own_currency_count_str;
    @InjectView(R.id.txt_own_currency_count_s)
    TextView txt_own_currency_count;

    /**
     * Project being bought, read from the intent; when it is absent the screen keeps its default
     * texts and the amount input gets no watcher.
     */
    private IMOEntity entity;
    /**
     * Chosen payment currency; its price is payment units per project token, so 1 / price is shown
     * as the rate and amount / price is the amount received.
     */
    private IMOEntity.PaymentsBean paymentBean;
    private ConfirmBuyDialog confirmDialog;
    /**
     * Created at field initialisation, unlike the buy and mine presenters, which initData creates.
     */
    private AssetDetailPresenter assetPresenter = new AssetDetailPresenter(this, this);
    private IMOBuyPresenter buyPresenter;
    private MinePresenter minePresenter;

    /**
     * Held in a field so that afterTextChanged can detach and reattach the same watcher instance.
     */
    private TextWatcher countWatcher;
    /**
     * Null until showPayProgress runs; the callbacks that reset it rely on the typed-password path
     * having created it.
     */
    private PayPasswordDialog payProgressDialog;
    private GoogleCodeDialog googleAuthDialog;
    private BindEmailDialog bindEmailDialog;
    private BindTelDialog bindTelDialog;
    private SetPayPwdDialog setPayPwdDialog;

    private String payCode;  // 用户输入的交易密码
    private boolean usingSavedAuth;  // 是否使用指纹支付，true-是，false-否

    private KeyStore keyStore;  // 用于存储在Android设备默认密钥存储区中的密钥的容器
    private KeyGenerator keyGenerator;  // 钥匙生成器
    private Cipher cipher;  // 加密对象
    /**
     * Per-authKey flag saved under "BIO_PAY_MAP"; only the value 1 turns fingerprint payment on.
     */
    private ArrayMap<String, Integer> bioPayMap;
    /**
     * Per-authKey stored value under "BIO_PAY_PWD_MAP", used both to build the cipher IV and, once
     * the cipher is unlocked, to recover payCode.
     */
    private ArrayMap<String, String> bioPayPwdMap;
    /**
     * Settled in initBioPay, and cleared again when the key proves unusable or a fingerprint
     * purchase returns code 117.
     */
    private boolean bioPayEnabled;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // On API 23 and later the helper sets a light status bar; older versions use the inherited
        // compat fallback.
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        // initData reads and fills the views, so it runs after super.onCreate and the toolbar
        // setup.
        initToolBar();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subscription;
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(v -> onBackClick(v));
    }

    private void initData() {
        // The buy and mine presenters are created here so that the later dispatches in the pay
        // flow have a target.
        buyPresenter = new IMOBuyPresenter(this, this);
        minePresenter = new MinePresenter(this, this);
        initBioPay();
        Bundle bundleExtra = getIntent().getBundleExtra("bundle");
        if (bundleExtra != null) {
            entity = bundleExtra.getParcelable("entity");
            paymentBean = bundleExtra.getParcelable("bean");
            // paymentBean has no null check of its own, so it must be present whenever entity is.
            if (entity != null) {
                myToolBar.setTitle(entity.getProject_name());
                txt_name.setText(BasicHelper.initString(entity.getProject_name()));
                // For example, a price of 0.25 gives 1 / 0.25 = 4, formatted to eight decimals
                // with trailing zeros removed, giving a rate of 1 payment unit to 4 project
                // tokens.
                txt_rate.setText("1 " + paymentBean.getSymbolX() + " : " + BasicHelper.removeAllEndZero(NumberFormatter.INSTANCE.formatEightDecimals(1.0 / paymentBean.getPrice()))
                        + " " + entity.getSymbol());
                txt_token.setText(paymentBean.getSymbolX());
                txt_consume_unit.setText(paymentBean.getSymbolX());
                txt_receive_unit.setText(entity.getSymbol());
                txt_own_currency_count_str.setText(String.format(getString(R.string.own_currency_count_s), paymentBean.getSymbolX()));
                // Requests the user's balance in the payment currency; AssetDetailSuccess writes
                // it into txt_own_currency_count.
                loadAssetDetail(paymentBean.getCidX());
                initAmountInput();
            }
        }
    }

    // 初始化系统设置
    private void initBioPay() {
        // bioPayEnabled ends true only when all of these hold: API 23 or later, a secure keyguard,
        // enrolled fingerprints, a saved flag of 1 for authKey, a key store setup that throws none
        // of the caught exceptions, and a non-empty stored value.
        if (Build.VERSION.SDK_INT >= 23) {
            KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
            if (!keyguardManager.isKeyguardSecure()) {
                bioPayEnabled = false;
            } else {
                FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);
                if (fingerprintManager == null || !fingerprintManager.hasEnrolledFingerprints()) {
                    bioPayEnabled = false;
                } else {
                    bioPayMap = PreferenceStore.getMap("BIO_PAY_MAP", Integer.class);
                    bioPayPwdMap = PreferenceStore.getMap("BIO_PAY_PWD_MAP", String.class);
                    // The null test comes first because comparing a null Integer with 1 would
                    // throw on unboxing.
                    bioPayEnabled = bioPayMap.get(AppConstants.authKey) != null &&
                            bioPayMap.get(AppConstants.authKey) == 1;
                    if (bioPayEnabled) {
                        try {
                            initKeyStore();
                        } catch (NoSuchPaddingException e) {
                            e.printStackTrace();
                            bioPayEnabled = false;
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                            bioPayEnabled = false;
                        } catch (KeyStoreException e) {
                            e.printStackTrace();
                            bioPayEnabled = false;
                        } catch (NoSuchProviderException e) {
                            e.printStackTrace();
                            bioPayEnabled = false;
                        }
                        if (bioPayPwdMap.get(AppConstants.authKey) == null ||
                                TextUtils.isEmpty(bioPayPwdMap.get(AppConstants.authKey))) {
                            bioPayEnabled = false;
                            bioPayMap.put(AppConstants.authKey, 0);
                            PreferenceStore.saveMap("BIO_PAY_MAP", bioPayMap);
                        }
                    }
                }
            }
        } else {
            bioPayEnabled = false;
        }
    }

    private void initKeyStore() throws KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
        // The key store, generator and cipher are all taken from BasicHelper, so this screen
        // shares them rather than configuring its own.
        keyStore = BasicHelper.getKeyStoreInstance();
        keyGenerator = BasicHelper.mKeyGenerator;
        cipher = BasicHelper.defaultCipher;
        // Asks for "default_key" to be invalidated by new fingerprint enrolment; createKey returns
        // early if the alias already exists.
        createKey("default_key", true);
    }

    public void createKey(String keyName, boolean invalidatedByEnrollment) {
        try {
            // The Android key store must be loaded before aliases can be queried. An existing
            // alias is reused, so the invalidation setting only applies when the key is first
            // made.
            keyStore.load(null);
            if (keyStore.containsAlias(keyName)) {
                return;
            }
            // The key allows encrypt and decrypt, uses CBC with PKCS7 padding and requires user
            // authentication. No validity duration is set, so each use needs a fresh
            // authentication, which is why the cipher goes to the fingerprint dialog.
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // The enrolment-invalidation setter exists only from API 24, so on API 23 the platform
            // default applies.
            if (Build.VERSION.SDK_INT >= 24) {
                builder.setInvalidatedByBiometricEnrollment(invalidatedByEnrollment);
            }
            keyGenerator.init(builder.build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException |
                InvalidAlgorithmParameterException
                | CertificateException | IOException | KeyStoreException exc) {
            // Checked failures are rethrown unchecked, so they pass through initKeyStore's catch
            // clauses to the caller of initBioPay.
            throw new RuntimeException(exc);
        }
    }

    // 用密钥初始化加密对象，密钥已失效时返回false
    private boolean initCipher(Cipher cipher, String keyName) {
        try {
            keyStore.load(null);
            // Android key store entries take no password, hence the null.
            SecretKey key = (SecretKey) keyStore.getKey(keyName, null);
            // Decrypt mode with an IV that BasicHelper.payPwdIv derives from the stored value;
            // initBioPay keeps bioPayEnabled true only when that value is non-empty.
            cipher.init(Cipher.DECRYPT_MODE, key, BasicHelper.payPwdIv(bioPayPwdMap.get(AppConstants.authKey)));
            return true;
        } catch (KeyPermanentlyInvalidatedException | IllegalArgumentException e) {
            // The key was invalidated, or an older version kept the pay password unsealed.
            return false;
        } catch (KeyStoreException | CertificateException
                | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            // Any other key store or cipher failure is treated as fatal and rethrown unchecked.
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    private void initAmountInput() {
        // Input goes through DecimalInputFilter(4) and is capped at 18 characters.
        edt_count.setFilters(new InputFilter[]{new DecimalInputFilter(4), new InputFilter.LengthFilter(18)});
        countWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text disables buy, clears both amounts and returns them to the plain
                // colour.
                if (!TextUtils.isEmpty(s.toString())) {
                    // A lone "." is wiped. The watcher is removed around setText so that clearing
                    // the field does not re-enter afterTextChanged from inside itself.
                    if (s.toString().length() == 1 && s.toString().equals(".")) {
                        btn_buy.setEnabled(false);
                        edt_count.removeTextChangedListener(countWatcher);
                        edt_count.setText("");
                        edt_count.addTextChangedListener(countWatcher);
                    } else {
                        try {
                            btn_buy.setEnabled(true);
                            txt_consume.setText(s.toString());
                            // The received amount is the typed amount divided by price, at four
                            // decimals with trailing zeros removed; for example, 10 at a price of
                            // 0.5 gives 20. A parse failure lands in the catch, which disables buy
                            // and blanks both amounts.
                            txt_receive.setText(BasicHelper.removeAllEndZero(NumberFormatter.INSTANCE.formatFourDecimals(Double.parseDouble(s.toString())
                                    / paymentBean.getPrice())));
                        } catch (Exception e) {
                            btn_buy.setEnabled(false);
                            e.printStackTrace();
                            txt_consume.setText("");
                            txt_receive.setText("");
                        }
                    }
                    // Any non-empty input, including the lone "." case, switches the received
                    // amount and its unit to the highlight colour.
                    txt_receive.setTextColor(ContextCompat.getColor(SubscriptionActivity.this, R.color.color_FFCB48));
                    txt_receive_unit.setTextColor(ContextCompat.getColor(SubscriptionActivity.this, R.color.color_FFCB48));
                } else {
                    btn_buy.setEnabled(false);
                    txt_consume.setText("");
                    txt_receive.setText("");
                    txt_receive.setTextColor(ContextCompat.getColor(SubscriptionActivity.this, R.color.color_333));
                    txt_receive_unit.setTextColor(ContextCompat.getColor(SubscriptionActivity.this, R.color.color_333));
                }
            }
        };
        edt_count.addTextChangedListener(countWatcher);
    }

    @OnClick(R.id.btn_buy_s)
    public void onViewClicked() {
        checkAndPay();
    }

    private void checkAndPay() {
        try {
            // Limits are checked against the received amount, not the typed one, and an empty
            // received text skips both checks. For example, with limit_min 100 and a received 20,
            // the buy_min toast shows 100 and the project symbol, and the flow stops.
            if (!TextUtils.isEmpty(txt_receive.getText().toString()) && Double.parseDouble(txt_receive.getText().toString()) < entity.getLimit_min()) {
                ToastHelper.INSTANCE.showToast(this, getString(R.string.buy_min)
                        + BasicHelper.removeAllEndZero(NumberFormatter.INSTANCE.formatEightDecimals(entity.getLimit_min())) + entity.getSymbol());
                return;
            }
            if (!TextUtils.isEmpty(txt_receive.getText().toString()) && Double.parseDouble(txt_receive.getText().toString()) > entity.getLimit_max()) {
                ToastHelper.INSTANCE.showToast(this, getString(R.string.buy_max)
                        + BasicHelper.removeAllEndZero(NumberFormatter.INSTANCE.formatEightDecimals(entity.getLimit_max())) + entity.getSymbol());
                return;
            }
        } catch (Exception e) {
            // A failure here, such as a received text that does not parse, shows input_right_count
            // and stops the flow.
            e.printStackTrace();
            ToastHelper.INSTANCE.showToast(this, getString(R.string.input_right_count));
            return;
        }
        // Without loaded user info the AppConstants flags read by checkSecurityAndPay may not be
        // filled yet, so payByDefault fetches them and MineSuccess resumes the flow.
        if (!AppConstants.userInfoLoaded) {
            payByDefault();
        } else {
            checkSecurityAndPay();
        }
    }

    private void showBindTelDialog() {
        // A new phone dialog is built on every call; dismissing it, whether or not bind was
        // tapped, leads on to pay-password setup when none is set.
        bindTelDialog = new BindTelDialog(this).build()
                .setBindClickListener(v -> onBindTelClick(v))
                .setDismissListener(dialog -> onBindTelDismiss(dialog));
        bindTelDialog.show();
    }

    private void onBindTelClick(View view) {
        BasicHelper.startActivity(this, BindTelActivity.class);
        // Dismissing here also fires onBindTelDismiss, so the pay-password check runs right after
        // the bind screen is launched.
        bindTelDialog.dismiss();
    }

    private void onBindTelDismiss(DialogInterface dialog) {
        if (!AppConstants.payCodeSet) {
            showSetPayPwdDialog();
        }
    }

    private void showBindEmailDialog() {
        // Follows the same pattern as the phone dialog, but for email, and its dismiss also chains
        // to pay-password setup.
        bindEmailDialog = new BindEmailDialog(this).build()
                .setBindClickListener(v -> onBindEmailClick(v))
                .setDismissListener(dialog -> onBindEmailDismiss(dialog));
        bindEmailDialog.show();
    }

    private void onBindEmailClick(View view) {
        BasicHelper.startActivity(this, BindEmailActivity.class);
        bindEmailDialog.dismiss();
    }

    private void onBindEmailDismiss(DialogInterface dialog) {
        if (!AppConstants.payCodeSet) {
            showSetPayPwdDialog();
        }
    }

    private void showSetPayPwdDialog() {
        // Unlike the other dialogs, this one is built once and reused on later calls.
        if (setPayPwdDialog == null) {
            setPayPwdDialog = new SetPayPwdDialog(this)
                    .build()
                    .setConfirmClickListener(v -> onSetPayPwdClick(v));
        }
        setPayPwdDialog.show();
    }

    private void onSetPayPwdClick(View view) {
        setPayPwdDialog.dismiss();
        BasicHelper.startActivity(this, SetPayPwdActivity.class);
    }

    private void showConfirmDialog() {
        // Amounts come from the displayed texts, so the confirmation shows the same values the
        // user sees; the last argument is an empty string.
        confirmDialog = new ConfirmBuyDialog(this, txt_receive.getText().toString(), entity.getSymbol(),
                txt_consume.getText().toString(), paymentBean.getSymbolX(), "").build()
                .setBuyClickListener(v -> onConfirmClick(v));
        confirmDialog.show();
    }

    private void onConfirmClick(View view) {
        confirmDialog.dismiss();
        // bioPayEnabled is only set true inside the API 23+ branch of initBioPay, so the inner
        // version check does not drop a payment.
        if (bioPayEnabled) {
            if (Build.VERSION.SDK_INT >= 23) {
                verifyFingerprint();
            }
        } else {
            // Without fingerprint payment, the user types the pay password instead.
            showPayProgress();
        }
    }

    // 启动指纹验证Dialog
    private void verifyFingerprint() {
        // True when the cipher was initialised with the key; false when the key was invalidated or
        // the IV could not be built.
        boolean hasEnrolledFingerprints = initCipher(cipher, "default_key");
        if (hasEnrolledFingerprints) {
            FingerprintDialog fingerprintDialog = new FingerprintDialog();
            fingerprintDialog.init(this, this, false);
            // Wrapping the cipher in a CryptoObject ties the fingerprint check to unlocking this
            // key.
            fingerprintDialog.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
            fingerprintDialog.show(getSupportFragmentManager(), "myFragment");
        } else {
            // On failure, fingerprint payment is turned off for this screen and the key store goes
            // to BasicHelper.disableBioPay. No payment proceeds until buy is tapped again.
            ToastHelper.INSTANCE.showToast(this, getString(R.string.fingerprint_hint_again));
            bioPayEnabled = false;
            BasicHelper.disableBioPay(keyStore);
        }
    }

    private void showPayProgress() {
        // Each call builds a new dialog and replaces the field, showing the received amount and
        // the raw typed payment.
        payProgressDialog = new PayPasswordDialog(this, getString(R.string.buy_count),
                txt_receive.getText().toString(), entity.getSymbol(),
                edt_count.getText().toString(), paymentBean.getSymbolX())
                .build().setListener(this);
        payProgressDialog.show();
    }

    // 获取用户信息
    private void payByDefault() {
        showLoading();
        ArrayMap<String, String> params = new ArrayMap<>();
        // Empty parameter map; the "3" route on minePresenter answers in MineSuccess or MineError.
        RequestDispatcher.dispatch(params, "3", minePresenter);
    }

    private void payWithPayCode() {
        showLoading();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("item_id", "" + entity.getId());
        // amount is the received project amount, not the typed payment. pay_code is whatever
        // payCode holds from typing or from the fingerprint path.
        params.put("amount", txt_receive.getText().toString());
        params.put("pay_code", payCode);
        params.put("pay_cid", "" + paymentBean.getCidX());
        RequestDispatcher.dispatch(params, "20", buyPresenter);
    }

    private void payWithGoogleCode(String googleCode) {
        showLoading();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("item_id", "" + entity.getId());
        params.put("amount", txt_receive.getText().toString());
        params.put("pay_code", payCode);
        params.put("pay_cid", "" + paymentBean.getCidX());
        // Same request as payWithPayCode, plus the entered code and ts, the time zone id from
        // BasicHelper.
        params.put("google_code", googleCode);
        params.put("ts", BasicHelper.getTimeZoneId());
        RequestDispatcher.dispatch(params, "20", buyPresenter);
    }

    // 获取用户指定资产的账户详情
    private void loadAssetDetail(int cid) {
        ArrayMap<String, String> params = new ArrayMap<>();
        // The cid is sent as a string; the answer comes back through assetPresenter to
        // AssetDetailSuccess.
        params.put("cid", "" + cid);
        RequestDispatcher.dispatch(params, "14", assetPresenter);
    }

    @Override
    public void dismiss() {

    }

    @Override
    public void onTextConsumed(String text) {
        // A typed password, so later failures reset the pay-password dialog rather than turning
        // off fingerprint payment.
        usingSavedAuth = false;
        payCode = text;
        // With the second code bound, the password waits in payCode until the code dialog returns
        // through onError.
        if (!AppConstants.bindGoogleAuth) {
            payWithPayCode();
        } else {
            showGoogleAuthDialog();
        }
    }

    @Override
    public void onError(String text) {
        // Receives the text entered in the code dialog and sends the full request with it.
        payWithGoogleCode(text);
    }

    // 弹出谷歌验证码输入框
    private void showGoogleAuthDialog() {
        googleAuthDialog = new GoogleCodeDialog(this, getString(R.string.buy_count),
                txt_receive.getText().toString(), entity.getSymbol(),
                edt_count.getText().toString(), paymentBean.getSymbolX())
                .build().setCallback(this).setOnDismissListener(dialog -> onGoogleAuthDismiss(dialog));
        googleAuthDialog.show();
    }

    private void onGoogleAuthDismiss(DialogInterface dialog) {
        if (payProgressDialog != null) {
            payProgressDialog.dismiss();
        }
    }

    private void checkSecurityAndPay() {
        // Checks run in order: email, then phone, then pay password. The confirm dialog appears
        // only when all three are set.
        if (AppConstants.bindEmail && AppConstants.bindMobile && AppConstants.payCodeSet) {
            showConfirmDialog();
        } else if (!AppConstants.bindEmail) {
            showBindEmailDialog();
        } else if (!AppConstants.bindMobile) {
            showBindTelDialog();
        } else {
            showSetPayPwdDialog();
        }
    }

    // 指纹验证成功回调
    @Override
    public void hideKeyboard() {
        // Marks the fingerprint path so that a 117 result clears the saved flag; payCode is
        // recovered from the stored value with the unlocked cipher.
        usingSavedAuth = true;
        payCode = BasicHelper.openPayPwd(cipher, bioPayPwdMap.get(AppConstants.authKey));
        if (!AppConstants.bindGoogleAuth) {
            payWithPayCode();
        } else {
            showGoogleAuthDialog();
        }
    }

    @Override
    public void showError(String err) {
        ToastHelper.INSTANCE.showToast(this, err);
    }

    @Override
    public void setLoading(boolean loading) {
        showPayProgress();
    }

    @Override
    public void IMOBuyError(Throwable e) {
        hideLoading();
        // Only the typed-password path without a second code resets the dialog, because that is
        // the path where payProgressDialog was created and is still open.
        if (!usingSavedAuth && !AppConstants.bindGoogleAuth) {
            payProgressDialog.reset();
        }
    }

    @Override
    public void IMOBuySuccess(String tag, HttpResult<Object> result) {
        hideLoading();
        // Code 0 closes any pay-password dialog, opens the success screen, returns RESULT_OK to
        // the caller and finishes.
        if (result.getCode() == 0) {
            if (payProgressDialog != null) {
                payProgressDialog.dismiss();
            }
            BasicHelper.startActivity(this, SubscriptionSucActivity.class);
            setResult(RESULT_OK);
            finish();
        } else if (result.getCode() == 117) {
            if (usingSavedAuth) {
                bioPayEnabled = false;
                bioPayMap.put(AppConstants.authKey, 0);
                PreferenceStore.saveMap("BIO_PAY_MAP", bioPayMap);
            } else if (!AppConstants.bindGoogleAuth) {
                payProgressDialog.reset();
            }
        } else if (!usingSavedAuth && !AppConstants.bindGoogleAuth) {
            // Any other code resets the typed-password dialog under the same conditions as
            // IMOBuyError.
            payProgressDialog.reset();
        }
    }

    @Override
    public void MineSuccess(String tag, HttpResult<MineEntity> result) {
        hideLoading();
        // Copies the server flags into AppConstants and resumes the buy through
        // checkSecurityAndPay. A non-zero code or missing data leaves userInfoLoaded false, so the
        // next buy tap fetches again.
        if (result.getCode() == 0) {
            if (result.getData() != null) {
                AppConstants.userInfoLoaded = true;
                AppConstants.inviteUrl = result.getData().getInvite_url();
                if (!TextUtils.isEmpty(result.getData().getInvite_code())) {
                    // An empty invite code keeps the previous AppConstants value.
                    AppConstants.inviteCode = result.getData().getInvite_code();
                }
                AppConstants.authKey = result.getData().getAuth_key();
                // Any non-zero value counts as bound, and the same rule applies to email and the
                // second code.
                AppConstants.bindMobile = result.getData().getBind_mobile() == 0 ? false : true;
                AppConstants.bindEmail = result.getData().getBind_email() == 0 ? false : true;
                AppConstants.bindGoogleAuth = result.getData().getBind_google_auth() == 0 ? false : true;
                AppConstants.payCodeSet = result.getData().isIs_set_pay_code();
                checkSecurityAndPay();
            } else {
                AppConstants.userInfoLoaded = false;
            }
        } else {
            AppConstants.userInfoLoaded = false;
        }
    }

    @Override
    public void MineError(Throwable e) {
        hideLoading();
        // Clearing the flag makes the next buy tap request user info again.
        AppConstants.userInfoLoaded = false;
    }

    @Override
    public void RecordListSuccess(String tag, HttpResult<List<RecordEntity>> result) {

    }

    @Override
    public void RecordListError(Throwable e) {

    }

    @Override
    public void RecordDetailSuccess(String tag, HttpResult<RecordEntity> result) {

    }

    @Override
    public void RecordDetailError(Throwable e) {

    }

    @Override
    public void ReceiveSuccess(String tag, HttpResult<ReceiveEntity> result) {

    }

    @Override
    public void ReceiveError(Throwable e) {

    }

    @Override
    public void InviteCodeSuccess(String tag, HttpResult<InviteCodeEntity> result) {

    }

    @Override
    public void InviteCodeError(Throwable e) {

    }

    @Override
    public void AssetDetailSuccess(String tag, HttpResult<TokenEntity> result) {
        // Only code 0 with data updates the balance. The balance string is parsed as a double, so
        // non-numeric text throws here.
        if (result.getCode() == 0) {
            if (result.getData() != null) {
                TokenEntity data = result.getData();
                txt_own_currency_count.setText(NumberFormatter.INSTANCE.formatEightDecimals(Double.parseDouble(data.getBalance())));
            }
        }
    }

    @Override
    public void AssetDetailError(Throwable e) {

    }

    @Override
    public void LogoutSuccess(String tag, HttpResult<Object> result) {

    }

    @Override
    public void LogoutError(Throwable e) {

    }
}
