/*
 * Screen for sending a token balance to an address: the user enters an address, an amount in the
 * token or in its cash value, and a note, then authorises with a pay password or fingerprint and,
 * if bound, a Google code. Two text watchers keep the token and cash fields converted into each
 * other, and fee replies from FeePresenter feed updateSendState, which decides whether the balance
 * covers amount plus fee and whether send is enabled. A send goes through validateAndSend, a
 * user-info load when needed, checkSecurity (bound email, mobile and pay password), then
 * checkPayMethod, and finally sendTransfer via SendPresenter. Fingerprint pay reads a stored pay
 * code through an Android KeyStore cipher prepared in initBiometric.
 */
package com.welderia.imo.activity.asset;

import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.callback.ErrorListener;
import com.welderia.imo.callback.LoadingView;
import com.welderia.imo.callback.TextConsumer;
import com.welderia.imo.activity.mine.AddressActivity;
import com.welderia.imo.activity.mine.BindEmailActivity;
import com.welderia.imo.activity.mine.BindTelActivity;
import com.welderia.imo.activity.mine.SetPayPwdActivity;
import com.welderia.imo.activity.scan.CaptureActivity;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.FeeEntity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.InviteCodeEntity;
import com.welderia.imo.entity.MineEntity;
import com.welderia.imo.entity.ScanEntity;
import com.welderia.imo.entity.TokenEntity;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.DecimalInputFilter;
import com.welderia.imo.helper.NumberFormatter;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.FeePresenter;
import com.welderia.imo.mvp.presenter.MinePresenter;
import com.welderia.imo.mvp.presenter.SendPresenter;
import com.welderia.imo.mvp.view.FeeView;
import com.welderia.imo.mvp.view.MineView;
import com.welderia.imo.mvp.view.SendView;
import com.welderia.imo.widget.MyToolBar;
import com.welderia.imo.widget.dialog.BindEmailDialog;
import com.welderia.imo.widget.dialog.BindTelDialog;
import com.welderia.imo.widget.dialog.FingerprintDialog;
import com.welderia.imo.widget.dialog.GoogleCodeDialog;
import com.welderia.imo.widget.dialog.PayPasswordDialog;
import com.welderia.imo.widget.dialog.SetPayPwdDialog;
import com.welderia.library.permission.PermissionCallbacks;
import com.welderia.library.permission.PermissionHelper;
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
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class SendMoneyActivity extends BaseActivity implements LoadingView,
        ErrorListener, TextConsumer, FeeView, MineView, SendView, PermissionCallbacks {

    @InjectView(R.id.myToolBar_sm)
    MyToolBar       myToolBar;
    @InjectView(R.id.edt_addr_sm)
    EditText        edt_addr;
    @InjectView(R.id.img_address_sm)
    ImageView       img_address;
    @InjectView(R.id.txt_currency_sm)
    TextView        txt_currency;
    @InjectView(R.id.edt_currency_sm)
    EditText        edt_currency;
    @InjectView(R.id.edt_cash_sm)
    EditText        edt_cash;
    @InjectView(R.id.txt_send_all_sm)
    TextView        txt_send_all;
    @InjectView(R.id.txt_fee_sm)
    TextView        txt_fee;
    @InjectView(R.id.edt_note_sm)
    EditText        edt_note;
    @InjectView(R.id.btn_send_sm)
    Button          btn_send;
    @InjectView(R.id.txt_rest_sm)
    TextView        txt_rest;
    @InjectView(R.id.txt_money_type_sm)
    TextView        txt_money_type;
    @InjectView(R.id.txt_rest_unit_sm)
    TextView        txt_rest_unit;
    @InjectView(R.id.txt_fee_rate_sm)
    TextView        txt_fee_rate;

    private FeePresenter feePresenter;
    /**
     * Read from the launching bundle: 0 asks for a fee on start, 1 means a scan result in
     * scanEntity pre-fills the form.
     */
    private int          state      = 0;
    private TokenEntity  token;
    private ScanEntity   scanEntity;

    private String toAddress;
    private String note;
    /**
     * amount and note first take scanned values; sendTransfer reads the amount from edt_currency,
     * while note is refreshed from edt_note in validateAndSend before use.
     */
    private String amount;
    /**
     * payCode comes from the password dialog or is read from storage after a fingerprint match. A
     * non-empty googleCode makes sendTransfer add google_code and ts.
     */
    private String payCode;
    private String googleCode;
    /**
     * Fee number plus fee symbol, used only in the not-enough-balance toast.
     */
    private String feeText;

    /**
     * Latest fee from FeeSuccess; while null, updateSendState and sendAll compare the amount alone
     * with the balance.
     */
    private FeeEntity fee;

    /**
     * 1 makes FeeSuccess re-run updateSendState; 0 only refreshes the fee labels.
     */
    private int  inputType;
    /**
     * 1 makes FeeSuccess fill in the maximum amount through sendAll.
     */
    private int  sendAllMode;
    /**
     * Set by updateSendState; currencyWatcher reads it to decide whether send is enabled.
     */
    private boolean balanceEnough;
    private boolean bioPayEnabled;
    /**
     * True when the pay code came from the fingerprint path, so send errors leave the password
     * dialog alone and a 117 reply turns fingerprint pay off.
     */
    private boolean fingerprintVerified;

    //支付密码输入
    private PayPasswordDialog payPwdDialog;
    private GoogleCodeDialog  googleCodeDialog;

    //绑定邮箱
    private BindEmailDialog bindEmailDialog;
    //绑定手机
    private BindTelDialog   bindTelDialog;
    //设置支付密码
    private SetPayPwdDialog setPayPwdDialog;

    private MinePresenter  minePresenter;
    private SendPresenter  sendPresenter;
    /**
     * Persisted maps keyed by AppConstants.authKey: a value of 1 in bioPayMap enables fingerprint
     * pay for that user, and bioPayPwdMap holds the stored pay password value that openPayPwd
     * reads with the cipher.
     */
    private ArrayMap<String, Integer> bioPayMap;
    private ArrayMap<String, String>  bioPayPwdMap;

    /**
     * Kept as fields so each watcher can detach the other while writing into the other field,
     * which stops the two from triggering each other endlessly.
     */
    private TextWatcher currencyWatcher;
    private TextWatcher cashWatcher;
    /**
     * Taken from BasicHelper in initKeyStore; cipher is set to decrypt in initCipher before it is
     * wrapped in a CryptoObject.
     */
    private KeyStore    keyStore;
    private Cipher      cipher;
    private KeyGenerator keyGenerator;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_money;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Light status bar through StatusBarHelper from API 23 (M); older devices use the base
        // class's compatibility path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        initToolBar();
        initData();
    }

    @OnClick({R.id.btn_send_sm, R.id.img_address_sm, R.id.txt_send_all_sm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_send_all_sm:
                // Needs the token from the launching bundle; without it the click does nothing.
                if (token == null) {
                    return;
                }
                // A zero or negative balance only shows the no_rest toast.
                if (Double.parseDouble(token.getBalance()) <= 0) {
                    ToastHelper.INSTANCE.showToast(this, getResources().getString(R.string.no_rest));
                    return;
                }
                //最大手续费
                toAddress = edt_addr.getText().toString().trim();
                // With an address, the maximum waits for a fresh fee (mode 1, so FeeSuccess calls
                // sendAll). Without one, sendAll runs at once with whatever fee is already known,
                // because requestFee dispatches nothing when toAddress is empty.
                if (!TextUtils.isEmpty(toAddress)) {
                    requestFee(1);
                } else {
                    sendAll();
                }
                break;
            case R.id.img_address_sm:
                Bundle bundle = new Bundle();
                bundle.putInt("status", 1);
                // Request code 4 comes back to onActivityResult, which fills the address field;
                // status 1 travels to AddressActivity in the bundle.
                BasicHelper.startActivityForResult(this, AddressActivity.class, 4, bundle);
                break;
            case R.id.btn_send_sm:
                validateAndSend();
                break;
        }
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * 对于扫码而言，点击了就自己去检测相机权限吧
     */
    private void onScanClicked(View v) {
        // Results arrive at onPermissionGranted or onPermissionDenied, since this activity is
        // passed as the callback.
        PermissionHelper.requestPermissions(this, AppConstants.cameraAndStoragePermissions, this);
    }

    private void initToolBar(){
        myToolBar.setImgLeftClick(this::onBackClicked);
        myToolBar.setImgRightClick(this::onScanClicked);
    }
    private void initData() {
        // Presenters are created before any requestFee call, because requestFee hands its map to
        // feePresenter.
        feePresenter = new FeePresenter(this, this);
        sendPresenter = new SendPresenter(this, this);
        minePresenter = new MinePresenter(this, this);

        // Runs before the form is filled, so bioPayEnabled is settled before the user can press
        // send.
        initBiometric();

        //得到币种信息
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            state = bundle.getInt("state", 0);
            token = bundle.getParcelable("entity");
            if (token != null) {
                // The token drives the title, unit and balance labels; watchers and input filters
                // are attached only when it is present.
                myToolBar.setTitle(String.format(Locale.ENGLISH, getResources().getString(R.string.send_s), token.getSymbol()));
                txt_currency.setText(token.getSymbol());
                // txt_rest doubles as the balance figure that updateSendState parses later, so it
                // must stay plain numeric text.
                txt_rest.setText(BasicHelper.removeAllEndZero(NumberFormatter.INSTANCE.formatFourDecimals(Double.parseDouble(token.getBalance()))));
                txt_rest_unit.setText(" " + token.getSymbol());
                //主动请求手续费给出 免输提示
                if (state == 0) {
                    inputType = 0;
                    requestFee(0);
                }
                initTextWatchers();
                initInputFilters();
            }
            txt_money_type.setText(AppConstants.currency);
            if (state == 1) {
                //地址
                scanEntity = bundle.getParcelable("scanEntity");
                if (scanEntity != null) {
                    toAddress = scanEntity.getAddress();
                    edt_addr.setText(toAddress);
                    inputType = 0;
                    requestFee(0);
                    if (!TextUtils.isEmpty(scanEntity.getAmount())) {
                        amount = scanEntity.getAmount();
                        // The watchers were attached above, so writing the amount here fires
                        // currencyWatcher and fills the cash field too.
                        edt_currency.setText(amount);
                    }
                    if (!TextUtils.isEmpty(scanEntity.getTag())) {
                        note = scanEntity.getTag();
                        edt_note.setText(note);
                    }
                }

            }
        }
    }

    /**
     * Fingerprint pay needs API 23 or later, a secure lock screen and at least one enrolled
     * fingerprint; otherwise it stays off. When those hold, it also needs the saved per-user flag,
     * a ready key and a stored pay password for AppConstants.authKey.
     */
    private void initBiometric(){
        //API >= 23 , KeyguardManager exists & keyguard is secure
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                this.getSystemService(KeyguardManager.class).isKeyguardSecure() &&
                this.getSystemService(FingerprintManager.class) != null &&
                this.getSystemService(FingerprintManager.class).hasEnrolledFingerprints()) {
            //read biometric pay map
            bioPayMap = PreferenceStore.getMap("BIO_PAY_MAP", Integer.class);
            bioPayPwdMap = PreferenceStore.getMap("BIO_PAY_PWD_MAP", String.class);
            // The boxed Integer is null-checked before comparing with 1, so a missing entry means
            // off.
            bioPayEnabled = (bioPayMap.get(AppConstants.authKey) != null && bioPayMap.get(AppConstants.authKey) == 1);
            if (bioPayEnabled) {
                // Any of these KeyStore setup failures disables fingerprint pay for this screen
                // only, leaving the saved flag unchanged.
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
                // Flag on but no stored password: turn fingerprint pay off and save that, so later
                // screens skip the fingerprint path as well.
                if (bioPayPwdMap.get(AppConstants.authKey) == null || TextUtils.isEmpty(bioPayPwdMap.get(AppConstants.authKey))) {
                    bioPayEnabled = false;
                    bioPayMap.put(AppConstants.authKey, 0);
                    PreferenceStore.saveMap("BIO_PAY_MAP", bioPayMap);
                }
            }
        } else {
            bioPayEnabled = false;
        }
    }

    //初始化KeyStore
    private void initKeyStore() throws KeyStoreException, NoSuchAlgorithmException,
            NoSuchProviderException, NoSuchPaddingException {
        // The key generator and cipher come from BasicHelper; default_key is the alias that
        // showFingerprintDialog later passes to initCipher.
        keyStore = BasicHelper.getKeyStoreInstance();
        keyGenerator = BasicHelper.mKeyGenerator;
        cipher = BasicHelper.defaultCipher;
        createKey("default_key", true);
    }

    //初始化key
    public void createKey(String keyName, boolean invalidatedByBiometricEnrollment) {
        try {
            // A KeyStore must be loaded before containsAlias can be used; null loads it without an
            // input stream.
            keyStore.load(null);
            if (keyStore.containsAlias(keyName)) {
                return;
            }
            // Set the alias of the entry in Android KeyStore where the key will appear
            // and the constrains (purposes) in the constructor of the Builder
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // This is a workaround to avoid crashes on devices whose API level is < 24
                // because KeyGenParameterSpec.Builder#setInvalidatedByBiometricEnrollment is only
                // visible on API level +24.
                builder.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment);
            }
            // The generator must be initialised with the built spec before generateKey; the new
            // key is stored under keyName.
            keyGenerator.init(builder.build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException
                | IOException | KeyStoreException e) {
            throw new RuntimeException(e);
        }
    }

    //对称加密
    private boolean initCipher(Cipher cipher, String keyName) {
        try {
            keyStore.load(null);
            // A null password is passed when fetching the key by alias.
            SecretKey key = (SecretKey) keyStore.getKey(keyName, null);
            cipher.init(Cipher.DECRYPT_MODE, key, BasicHelper.payPwdIv(bioPayPwdMap.get(AppConstants.authKey)));
            return true;
        } catch (KeyPermanentlyInvalidatedException | IllegalArgumentException e) {
            // The key was invalidated, or an older version kept the pay password unsealed.
            // 关闭指纹提示，重新输入
            return false;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    //初始化输入过滤器
    private void initInputFilters(){
        // Both amount fields allow at most four decimals and 30 characters, with the decimal
        // filter applied before the length limit.
        edt_currency.setFilters( new InputFilter[]{ new DecimalInputFilter(4), new InputFilter.LengthFilter(30)});
        edt_cash.setFilters( new InputFilter[]{ new DecimalInputFilter(4), new InputFilter.LengthFilter(30)});
    }

    //初始化TextWatchers
    private void initTextWatchers(){
        edt_addr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A changed address fetches a fee only while the cash field has content, using
                // inputType 1 so the reply re-checks the balance; with cash empty,
                // onAddressFocusChanged handles the fee instead.
                if (s != null && !TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(edt_cash.getText().toString())) {
                    toAddress = s.toString();
                    inputType = 1;
                    requestFee(0);
                }
            }
        });

        currencyWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Detach the cash watcher first so writing into edt_cash does not bounce back
                // here; every path below re-attaches it before returning.
                edt_cash.removeTextChangedListener(cashWatcher);
                if (!TextUtils.isEmpty(s.toString())) {
                    //兼容小数点
                    if (s.toString().equals(".")) {
                        edt_cash.setText("0");
                        edt_cash.addTextChangedListener(cashWatcher);
                        edt_currency.setText("0.");
                        edt_currency.setSelection(edt_currency.getText().toString().length());
                        return;
                    }
                    // Runs before the cash value is written; it reads edt_currency, which already
                    // holds the new text.
                    updateSendState();
                    // Send needs a positive balance, enough balance as just computed, and a
                    // non-blank address.
                    if (Double.parseDouble(token.getBalance()) > 0 && balanceEnough && !TextUtils.isEmpty(edt_addr.getText().toString().trim())) {
                        btn_send.setEnabled(true);
                    } else {
                        btn_send.setEnabled(false);
                    }
                    // Cash is computed by BasicHelper.doubleMultiply from the token price,
                    // AppConstants.ratio and the typed amount; cashWatcher divides by the same
                    // price-and-ratio product, so the two fields convert back and forth.
                    edt_cash.setText(NumberFormatter.INSTANCE.formatFourDecimals(
                            BasicHelper.doubleMultiply(token.getPrice(), AppConstants.ratio, Double.parseDouble(s.toString()))));

                } else {
                    // Clearing the amount clears cash and disables send.
                    edt_cash.setText("");
                    btn_send.setEnabled(false);
                }
                edt_cash.addTextChangedListener(cashWatcher);
            }
        };

        cashWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of currencyWatcher: detach it while this watcher writes the token amount.
                edt_currency.removeTextChangedListener(currencyWatcher);
                if (!TextUtils.isEmpty(s.toString())) {
                    //兼容小数点
                    if (s.toString().equals(".")) {
                        edt_currency.setText("0");
                        edt_currency.addTextChangedListener(currencyWatcher);
                        edt_cash.setText("0.");
                        edt_cash.setSelection(edt_cash.getText().toString().length());
                        return;
                    }
                    // Unlike the amount side, balanceEnough is not consulted here; updateSendState
                    // below runs after the converted amount is written and may disable send again.
                    if (Double.parseDouble(token.getBalance()) > 0 && !TextUtils.isEmpty(edt_addr.getText().toString().trim())) {
                        btn_send.setEnabled(true);
                    } else {
                        btn_send.setEnabled(false);
                    }
                    // Token amount = cash / (price × ratio), formatted to four decimals with
                    // trailing zeros removed.
                    edt_currency.setText(BasicHelper.removeAllEndZero(
                            NumberFormatter.INSTANCE.formatFourDecimals(Double.parseDouble(s.toString()) / BasicHelper.doubleMultiply(token.getPrice(), AppConstants.ratio))));
                    updateSendState();
                } else {
                    edt_currency.setText("");
                    btn_send.setEnabled(false);
                }
                edt_currency.addTextChangedListener(currencyWatcher);
            }
        };

        edt_currency.addTextChangedListener(currencyWatcher);
        edt_cash.addTextChangedListener(cashWatcher);

        // Leaving the address field is the path that requests a fee while cash is still empty.
        edt_addr.setOnFocusChangeListener(this::onAddressFocusChanged);
    }

    private void onAddressFocusChanged(View view, boolean hasFocus){
        // inputType 0 makes FeeSuccess refresh the fee labels without re-checking the balance.
        if (!hasFocus && !TextUtils.isEmpty(edt_addr.getText().toString().trim())) {
            toAddress = edt_addr.getText().toString().trim();
            inputType = 0;
            requestFee(0);
        }
    }

    /**
     * 更新发送状态
     */
    private void updateSendState() {
        // Parses edt_currency, txt_fee and txt_rest as numbers, so all three must hold numeric
        // text whenever this runs.
        if (Double.parseDouble(token.getBalance()) <= 0) {
            btn_send.setEnabled(false);
            edt_cash.setTextColor(getResources().getColor(R.color.color_FF3C6E));
            edt_currency.setTextColor(getResources().getColor(R.color.color_FF3C6E));
        } else {
            // The fee counts against the balance only when its symbol equals the token symbol. For
            // example, balance 10, amount 9.5 and fee 0.6 in the same token give 10.1 > 10, so
            // send is blocked, while the same fee in another token lets 9.5 through.
            if (fee != null && fee.getFee_symbol().equals(token.getSymbol())) {
                if ((Double.parseDouble(edt_currency.getText().toString()) +
                        Double.parseDouble(txt_fee.getText().toString())) > Double.parseDouble(txt_rest.getText().toString())) {
                    balanceEnough = false;
                    btn_send.setEnabled(false);
                    edt_currency.setTextColor(getResources().getColor(R.color.color_FF3C6E));
                    edt_cash.setTextColor(getResources().getColor(R.color.color_FF3C6E));
                } else {
                    balanceEnough = true;
                    // Enough balance alone does not enable send; with a blank address the button
                    // keeps its current state.
                    if (!TextUtils.isEmpty(edt_addr.getText().toString().trim())) {
                        btn_send.setEnabled(true);
                    }
                    edt_cash.setTextColor(getResources().getColor(R.color.color_222));
                    edt_currency.setTextColor(getResources().getColor(R.color.color_222));
                }
            } else {
                if (Double.parseDouble(edt_currency.getText().toString()) > Double.parseDouble(txt_rest.getText().toString())) {
                    balanceEnough = false;
                    btn_send.setEnabled(false);
                    edt_currency.setTextColor(getResources().getColor(R.color.color_FF3C6E));
                    edt_cash.setTextColor(getResources().getColor(R.color.color_FF3C6E));
                } else {
                    balanceEnough = true;
                    if (!TextUtils.isEmpty(edt_addr.getText().toString().trim())) {
                        btn_send.setEnabled(true);
                    }
                    edt_cash.setTextColor(getResources().getColor(R.color.color_222));
                    edt_currency.setTextColor(getResources().getColor(R.color.color_222));
                }
            }
        }
    }

    /**
     * 获取手续费,手动输入or最大值
     */
    private void requestFee(int mode) {
        // The mode is stored even when nothing is dispatched. The request goes out under tag "18"
        // with the token cid and address only when toAddress is set.
        sendAllMode = mode;
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("cid", token.getCid() + "");
        if (!TextUtils.isEmpty(toAddress)) {
            map.put("to_address", toAddress);
            RequestDispatcher.dispatch(map, "18", feePresenter);
        }
    }

    private void sendAll(){
        // The fee symbol is upper-cased before comparing it with the token symbol. For a
        // same-token fee, balance 10 with fee 0.5 fills 9.5, and a balance not above the fee shows
        // no_rest.
        if (fee != null && fee.getFee_symbol().toUpperCase().equals(token.getSymbol())) {
            if (Double.parseDouble(token.getBalance()) > fee.getFee()) {
                // Writing edt_currency fires currencyWatcher, which fills cash; updateSendState
                // then runs once more on the final text.
                edt_currency.setText(BasicHelper.removeAllEndZero(
                        NumberFormatter.INSTANCE.formatFourDecimals(Double.parseDouble(token.getBalance()) - fee.getFee())));
                updateSendState();
            } else {
                ToastHelper.INSTANCE.showToast(this, getString(R.string.no_rest));
            }
        } else {
            // With no fee known, or a fee in another token, the whole balance is filled in.
            edt_currency.setText(BasicHelper.removeAllEndZero(NumberFormatter.INSTANCE.formatFourDecimals(Double.parseDouble(token.getBalance()))));
            updateSendState();
        }
    }

    private void validateAndSend() {
        toAddress = edt_addr.getText().toString().trim();
        if (TextUtils.isEmpty(toAddress)) {
            // A blank address shows the field's hint as the toast.
            ToastHelper.INSTANCE.showToast(this, edt_addr.getHint().toString());
            return;
        }

        note = edt_note.getText().toString().trim();
        // Without loaded user info, loadMineInfo runs first and MineSuccess continues with
        // checkSecurity.
        if (AppConstants.userInfoLoaded) {
            checkSecurity();
        } else {
            loadMineInfo();
        }
    }

    /**
     * 发送转账检测安全设置
     */
    private void checkSecurity() {
        // Each call shows at most one dialog, in the order email, mobile, pay password. The bind
        // dialogs' dismiss handlers go straight to the pay-password dialog when it is still unset,
        // and payment proceeds only when all three are done.
        if (!AppConstants.bindEmail || !AppConstants.bindMobile || !AppConstants.payCodeSet) {
            if (!AppConstants.bindEmail) {
                showBindEmailDialog();
            } else if (!AppConstants.bindMobile) {
                showBindTelDialog();
            } else {
                showPayPwdDialog();
            }
        } else {
            checkPayMethod();
        }
    }

    /**
     * 显示绑定手机对话框
     */
    private void showBindTelDialog() {
        // A new dialog is built on each call and kept in the field so the click handler can
        // dismiss it.
        bindTelDialog = new BindTelDialog(this).build()
                .setBindClickListener(this::onBindTelClicked)
                .setDismissListener(this::onBindTelDismiss);
        bindTelDialog.show();
    }

    private void onBindTelClicked(View view) {
        BasicHelper.startActivity(this, BindTelActivity.class);
        bindTelDialog.dismiss();
    }

    private void onBindTelDismiss(DialogInterface dialog) {
        // On dismissal, a missing pay password leads straight to its dialog, skipping any
        // remaining binding step.
        if (!AppConstants.payCodeSet) {
            showPayPwdDialog();
        }
    }

    /**
     * 显示绑定邮箱对话框
     */
    private void showBindEmailDialog() {
        // Same pattern as the mobile dialog: rebuilt on each call and kept for dismissal.
        bindEmailDialog = new BindEmailDialog(this).build()
                .setBindClickListener(this::onBindEmailClicked)
                .setDismissListener(this::onBindEmailDismiss);
        bindEmailDialog.show();
    }

    private void onBindEmailClicked(View view) {
        BasicHelper.startActivity(this, BindEmailActivity.class);
        bindEmailDialog.dismiss();
    }

    private void onBindEmailDismiss(DialogInterface dialog){
        if (!AppConstants.payCodeSet) {
            showPayPwdDialog();
        }
    }

    /**
     * 显示设置支付密码对话框
     */
    private void showPayPwdDialog() {
        // Built once and reused; later calls only show it again.
        if (setPayPwdDialog == null) {
            setPayPwdDialog = new SetPayPwdDialog(this).build().setConfirmClickListener(this::onSetPayPwdClicked);
        }
        setPayPwdDialog.show();
    }

    private void onSetPayPwdClicked(View view){
        setPayPwdDialog.dismiss();
        BasicHelper.startActivity(this, SetPayPwdActivity.class);
    }

    //根据设置选择支付方式：指纹 or 支付密码
    private void checkPayMethod() {
        //check if bio pay is enabled
        if (bioPayEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showFingerprintDialog();
            }
        } else {
            showPayPwdInput();
        }
    }

    private void showFingerprintDialog() {
        // The cipher must be initialised before it is wrapped in a CryptoObject; hideKeyboard
        // later reads the pay code with this same cipher.
        if (initCipher(cipher, "default_key")) {
            FingerprintDialog fingerprintDialog = new FingerprintDialog();
            fingerprintDialog.init(this, this, false);
            fingerprintDialog.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
            fingerprintDialog.show(getSupportFragmentManager(), "myFragment");
        } else {
            // The key has been permanently invalidated since it was generated.
            ToastHelper.INSTANCE.showToast(this, getString(R.string.fingerprint_hint_again));
            // Fallback turns fingerprint off for this screen and hands the keystore to
            // BasicHelper.disableBioPay; the next tap on send reaches the password dialog.
            bioPayEnabled = false;
            BasicHelper.disableBioPay(keyStore);
        }
    }

    private void showPayPwdInput() {
        // A fresh dialog on each call shows the cash amount and the token amount with its symbol;
        // the activity is passed as its listener.
        payPwdDialog = new PayPasswordDialog(this, getString(R.string.send_count),
                edt_cash.getText().toString(), "USDM",
                edt_currency.getText().toString(), token.getSymbol())
                .build().setListener(this);
        payPwdDialog.show();
    }

    /**
     * 加载用户信息
     */
    private void loadMineInfo() {
        // Loading is shown here and hidden in MineSuccess or MineError; tag "3" is sent with an
        // empty map.
        showLoading();
        RequestDispatcher.dispatch(new ArrayMap<>(), "3", minePresenter);
    }

    /**
     * 发送转账
     */
    private void sendTransfer() {
        showLoading();
        ArrayMap<String, String> map = new ArrayMap<>();
        // The amount is read from edt_currency at send time. remarks and google_code are optional,
        // and ts goes only with a google code; the reply returns to SendSuccess or SendError.
        map.put("cid", token.getCid() + "");
        map.put("amount", edt_currency.getText().toString());
        if (!TextUtils.isEmpty(note)) {
            map.put("remarks", note);
        }
        map.put("to_address", toAddress);
        map.put("pay_code", payCode);
        if (!TextUtils.isEmpty(googleCode)) {
            map.put("google_code", googleCode);
            map.put("ts",BasicHelper.getTimeZoneId());
        }
        RequestDispatcher.dispatch(map, "19", sendPresenter);
    }

    @Override
    public void onTextConsumed(String result) {
        //check若开启谷歌验证
        fingerprintVerified = false;
        payCode = result;
        if (!AppConstants.bindGoogleAuth) {
            googleCode = "";
            sendTransfer();
        } else {
            // With Google auth bound, the password dialog closes and the code dialog opens; the
            // send waits for onError.
            payPwdDialog.dismiss();
            showGoogleCodeDialog();
        }
    }

    @Override
    public void onError(String result) {
        // Stores the received string as googleCode and sends, so sendTransfer adds google_code and
        // ts.
        googleCode = result;
        sendTransfer();
    }

    private void showGoogleCodeDialog() {
        // Built fresh on each call with the same amounts the password dialog shows.
        googleCodeDialog = new GoogleCodeDialog(this, getString(R.string.send_count),
                edt_cash.getText().toString(), "USDM",
                edt_currency.getText().toString(), token.getSymbol())
                .build().setCallback(this);
        googleCodeDialog.show();
    }

    @Override
    public void onPermissionGranted(String[] perms) {
        // Granted permission alone is not enough: BasicHelper.cameraIsCanUse must also return true
        // before the scanner opens with request code 5.
        if (BasicHelper.cameraIsCanUse()) {
            BasicHelper.startActivityForResult(this, CaptureActivity.class, 5);
        } else {
            ToastHelper.INSTANCE.showToast(this, getResources().getString(R.string.open_camera_permission));
        }
    }

    @Override
    public void onPermissionDenied(String[] perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to PermissionHelper, which was given this activity as its callback
        // in onScanClicked.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void hideKeyboard() {
        // Fingerprint path: marks fingerprintVerified and reads the pay code from the stored value
        // with the cipher prepared in showFingerprintDialog. It then sends, or asks for the Google
        // code as the password path does, but there is no password dialog to dismiss here.
        fingerprintVerified = true;
        payCode = BasicHelper.openPayPwd(cipher, bioPayPwdMap.get(AppConstants.authKey));
        if (!AppConstants.bindGoogleAuth) {
            googleCode = "";
            sendTransfer();
        } else {
            showGoogleCodeDialog();
        }
    }

    @Override
    public void showError(String error) {
        ToastHelper.INSTANCE.showToast(this, error);
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Every call opens a new pay password dialog, whatever isLoading holds.
        showPayPwdInput();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; other results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4:
                    //选择地址
                    if (data != null && !TextUtils.isEmpty(data.getStringExtra("address")) && !TextUtils.isEmpty(data.getStringExtra("address"))) {
                        toAddress = data.getStringExtra("address");
                        edt_addr.setText(toAddress);
                        edt_addr.setSelection(toAddress.length());
                    }
                    break;
                case 5:
                    //扫码
                    if (data != null) {
                        String result = data.getStringExtra("codedContent");
                        // Content with a colon is read as scheme:address?params. For example
                        // "x:ADDR?amount=2&memo=M" gives address ADDR, amount 2 (fee requested
                        // with inputType 1) and note M. Without "?", the part after the colon is
                        // the address; content with no colon is taken whole as the address.
                        if (!TextUtils.isEmpty(result) && result.contains(":")) {
                            String[] amtstr = result.split(":");
                            if (amtstr.length > 1) {
                                //地址带有参数
                                if (amtstr[1].contains("?")) {
                                    String[] str = amtstr[1].split("\\?");
                                    toAddress = str[0];
                                    edt_addr.setText(toAddress);
                                    // With parameters but no amount pair, no fee is requested on
                                    // this path.
                                    if (str.length > 1 && !TextUtils.isEmpty(str[1])) {
                                        String[] sub = str[1].split("&");
                                        String destinationTag = "";
                                        String memo = "";
                                        // memo and destinationTag exclude each other: whichever is
                                        // found first fills the note and the other is skipped.
                                        // Keys match by contains, not by exact name.
                                        for (int i = 0; i < sub.length; i++) {
                                            if (sub[i].contains("amount")) {
                                                String[] amt = sub[i].split("=");
                                                if (amt.length > 1) {
                                                    edt_currency.setText(amt[1]);
                                                    inputType = 1;
                                                    requestFee(0);
                                                }
                                            } else if (TextUtils.isEmpty(destinationTag) && sub[i].contains("memo")) {
                                                String[] memoarr = sub[i].split("=");
                                                if (memoarr.length > 1) {
                                                    memo = memoarr[1];
                                                    edt_note.setText(memo);
                                                }
                                            } else if (TextUtils.isEmpty(memo) && sub[i].contains("destinationTag")) {
                                                String[] destinationarr = sub[i].split("=");
                                                if (destinationarr.length > 1) {
                                                    destinationTag = destinationarr[1];
                                                    edt_note.setText(destinationTag);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    toAddress = amtstr[1];
                                    edt_addr.setText(toAddress);
                                    inputType = 0;
                                    requestFee(0);
                                }
                            }
                        } else {
                            toAddress = result;
                            edt_addr.setText(toAddress);
                            inputType = 0;
                            requestFee(0);
                        }
                    }
                    break;
                case 8:
                    // Request code 8 passes RESULT_OK up to the caller and closes the screen.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void FeeSuccess(String tag, HttpResult<FeeEntity> data) {
        // Non-zero codes are ignored, leaving the previous fee and labels in place.
        if (data.getCode() == 0) {
            fee = data.getData();
            if (fee == null) {
                // A null fee shows no_fee; fee checks then compare the amount alone, so this text
                // is never parsed.
                txt_fee.setText(getResources().getString(R.string.no_fee));
                txt_fee_rate.setText("");
            } else {
                // feeText keeps the symbol for the not-enough toast, while txt_fee holds only the
                // number because updateSendState parses it.
                feeText = BasicHelper.removeAllEndZero(NumberFormatter.INSTANCE.formatFourDecimals(fee.getFee())) + fee.getFee_symbol();
                txt_fee.setText(BasicHelper.removeAllEndZero(NumberFormatter.INSTANCE.formatFourDecimals(fee.getFee())));
                // The rate line shows the fee multiplied by fee_price.
                txt_fee_rate.setText(fee.getFee_symbol() + " ≈ " + NumberFormatter.INSTANCE.formatFourDecimals(BasicHelper.doubleMultiply(fee.getFee_price(), fee.getFee())) + "USDM");
            }
            if (inputType == 1) {
                updateSendState();
            }
            // Completes a send-all request from onViewClicked now that the fee is known.
            if (sendAllMode == 1) {
                sendAll();
            }
        }
    }

    @Override
    public void FeeError(Throwable error) {

    }

    @Override
    public void SendError(Throwable error) {
        // With Google auth bound, the password dialog was already dismissed in onTextConsumed, so
        // only the plain password path resets it for another try.
        hideLoading();
        if (!fingerprintVerified) {
            if (!AppConstants.bindGoogleAuth) {
                payPwdDialog.reset();
            }
        }
    }

    @Override
    public void SendSuccess(String tag, HttpResult<Object> data) {
        hideLoading();
        // Code 0: success toast, RESULT_OK for the caller, then finish.
        if (data.getCode() == 0) {
            ToastHelper.INSTANCE.showToast(this, getString(R.string.send_suc));
            setResult(RESULT_OK);
            finish();
        } else {
            if (data.getCode() == 117) {
                // A 117 reply on the fingerprint path turns fingerprint pay off and saves that, so
                // the next attempt uses the password; on the password path the dialog is reset
                // instead.
                if (fingerprintVerified) {
                    bioPayEnabled = false;
                    bioPayMap.put(AppConstants.authKey, 0);
                    PreferenceStore.saveMap("BIO_PAY_MAP", bioPayMap);
                } else {
                    if (!AppConstants.bindGoogleAuth) {
                        payPwdDialog.reset();
                    }
                }
            } else if (data.getCode() == 40111) {
                if (!fingerprintVerified) {
                    if (!AppConstants.bindGoogleAuth) {
                        payPwdDialog.reset();
                    }
                }
                // 40111 also shows the not-enough message with feeText filled in; feeText is null
                // if no fee has arrived yet.
                ToastHelper.INSTANCE.showToast(this, String.format(getString(R.string.send_rest_is_not_enough_s), feeText));
            } else {
                if (!fingerprintVerified) {
                    if (!AppConstants.bindGoogleAuth) {
                        payPwdDialog.reset();
                    }
                }
            }
        }
    }

    @Override
    public void LogoutSuccess(String tag, HttpResult<Object> data) {

    }

    @Override
    public void LogoutError(Throwable error) {

    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public void dismiss() {

    }

    @Override
    public void InviteCodeError(Throwable error) {

    }

    @Override
    public void InviteCodeSuccess(String tag, HttpResult<InviteCodeEntity> data) {

    }

    @Override
    public void MineSuccess(String tag, HttpResult<MineEntity> data) {
        hideLoading();
        // Caches the user's security flags in AppConstants and resumes checkSecurity; any other
        // outcome leaves userInfoLoaded false so the next send reloads.
        if (data.getCode() == 0) {
            if (data.getData() != null) {
                AppConstants.userInfoLoaded = true;
                AppConstants.inviteUrl = data.getData().getInvite_url();
                if (!TextUtils.isEmpty(data.getData().getInvite_code())) {
                    AppConstants.inviteCode = data.getData().getInvite_code();
                }
                // authKey selects the entries in the fingerprint maps read by initBiometric.
                AppConstants.authKey = data.getData().getAuth_key();
                AppConstants.bindMobile = data.getData().getBind_mobile() != 0;
                AppConstants.bindEmail = data.getData().getBind_email() != 0;
                AppConstants.bindGoogleAuth = data.getData().getBind_google_auth() != 0;
                AppConstants.payCodeSet = data.getData().isIs_set_pay_code();

                checkSecurity();
            } else {
                AppConstants.userInfoLoaded = false;
            }
        } else {
            AppConstants.userInfoLoaded = false;
        }
    }

    @Override
    public void MineError(Throwable error) {
        hideLoading();
        // Marks user info as unloaded, so the next send tries loadMineInfo again.
        AppConstants.userInfoLoaded = false;
    }
}
