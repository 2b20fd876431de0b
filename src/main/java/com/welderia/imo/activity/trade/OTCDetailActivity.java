/*
 * Shows one trade order and offers the next step allowed by its state and trade_type fields. The
 * order arrives as a Parcelable under "entity" in the "bundle" extra. bindOrderDetail turns it
 * into the title, status, counterpart details, payment rows and the two action buttons, and starts
 * a CountdownTimerHelper countdown that onTick writes into the pay or release label. When the
 * countdown ends or an action succeeds, loadOrderDetail asks the server again and
 * OTCOrderDetailSuccess rebinds the screen. Releasing needs a pay code, which comes from a typed
 * password or from a fingerprint-unlocked cipher that checkFingerprintAvailable prepares at
 * creation.
 */
package com.welderia.imo.activity.trade;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.callback.LoadingView;
import com.welderia.imo.callback.TextConsumer;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.OTCOrderDetailEntity;
import com.welderia.imo.entity.OTCOrderListEntity;
import com.welderia.imo.entity.UploadEntity;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.ClickThrottle;
import com.welderia.imo.helper.CountdownTimerHelper;
import com.welderia.imo.helper.NumberFormatter;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.OTCOrderDetailPresenter;
import com.welderia.imo.mvp.presenter.UploadPresenter;
import com.welderia.imo.mvp.view.OTCOrderDetailView;
import com.welderia.imo.mvp.view.UploadView;
import com.welderia.imo.widget.MyToolBar;
import com.welderia.imo.widget.dialog.CancelOrderDialog;
import com.welderia.imo.widget.dialog.ConfirmFangBiDialog;
import com.welderia.imo.widget.dialog.FingerprintDialog;
import com.welderia.imo.widget.dialog.NormalNoticeDialog;
import com.welderia.imo.widget.dialog.PayPasswordDialog;
import com.welderia.imo.widget.dialog.QRCodeDialog;
import com.welderia.library.permission.PermissionCallbacks;
import com.welderia.library.permission.PermissionHelper;
import com.welderia.library.util.AppSettingsHelper;
import com.welderia.library.util.FileUtils;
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
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Implements the callback interfaces of its presenters, dialogs, timer and permission helper, so
 * each of them reports straight back into this activity.
 */
public class OTCDetailActivity extends BaseActivity implements LoadingView, TextConsumer, CountdownTimerHelper.CountdownListener
        , OTCOrderDetailView, UploadView, CancelOrderDialog.OnCancelConfirmListener
        , ConfirmFangBiDialog.ConfirmListener, PermissionCallbacks {

    @InjectView(R.id.myToolBar_od)
    MyToolBar myToolBar;
    @InjectView(R.id.layout_count_time_od)
    LinearLayout layout_count_time;
    @InjectView(R.id.txt_order_num_od)
    TextView txt_order_num;
    @InjectView(R.id.txt_status_od)
    TextView txt_status;
    @InjectView(R.id.txt_nickname_od)
    TextView txt_nickname;
    @InjectView(R.id.txt_total_price_od)
    TextView txt_total_price;
    @InjectView(R.id.txt_count_od)
    TextView txt_count;
    @InjectView(R.id.txt_price_od)
    TextView txt_price;
    @InjectView(R.id.txt_time_od)
    TextView txt_time;
    @InjectView(R.id.txt_nickname2_od)
    TextView txt_nickname2;
    @InjectView(R.id.txt_tel_od)
    TextView txt_tel;
    @InjectView(R.id.txt_user_alipay_od)
    TextView txt_user_alipay;
    @InjectView(R.id.img_qr_alipay_od)
    ImageView img_qr_alipay;
    @InjectView(R.id.layout_alipay_od)
    LinearLayout layout_alipay;
    @InjectView(R.id.txt_user_wechat_od)
    TextView txt_user_wechat;
    @InjectView(R.id.img_qr_wechat_od)
    ImageView img_qr_wechat;
    @InjectView(R.id.layout_wechat_od)
    LinearLayout layout_wechat;
    @InjectView(R.id.txt_bank_od)
    TextView txt_bank;
    @InjectView(R.id.txt_user_bank_od)
    TextView txt_user_bank;
    @InjectView(R.id.layout_bank_od)
    LinearLayout layout_bank;

    @InjectView(R.id.img_otc_od)
    ImageView img_otc;
    @InjectView(R.id.layout_img_od)
    LinearLayout layout_img;
    @InjectView(R.id.txt_warn_od)
    TextView txt_warn;
    @InjectView(R.id.btn_left_od)
    Button btn_left;
    @InjectView(R.id.btn_right_od)
    Button btn_right;

    @InjectView(R.id.img_call_od)
    ImageView img_call;
    @InjectView(R.id.txt_nickname_str_od)
    TextView txt_nickname_str;
    @InjectView(R.id.txt_count_str_od)
    TextView txt_count_str;

    @InjectView(R.id.view_height_od)
    View view_height;

    @InjectView(R.id.txt_count_time_pay_od)
    TextView txt_count_time_pay;
    @InjectView(R.id.layout_pay_countdown_od)
    LinearLayout layout_pay_countdown;
    @InjectView(R.id.txt_count_time_release_od)
    TextView txt_count_time_release;
    @InjectView(R.id.layout_release_countdown_od)
    LinearLayout layout_release_countdown;
    @InjectView(R.id.img_avatar_od)
    ImageView img_avatar;
    @InjectView(R.id.txt_total_price_str_od)
    TextView txt_total_price_str;
    @InjectView(R.id.txt_price_str_od)
    TextView txt_price_str;

    /**
     * Sent as pay_code with the release request. onTextConsumed sets it from the typed password,
     * and hideKeyboard sets it by decrypting the stored entry with the fingerprint-unlocked
     * cipher.
     */
    private String payCode;
    /**
     * These four fields hold the account text and QR code of the counterpart's type 1 and type 2
     * payment entries. They are filled only while binding a CNY order and are handed to
     * QRCodeDialog when the matching icon is tapped.
     */
    private String alipayAccountInfo;
    private String wechatAccountInfo;
    private String alipayQrCode;
    private String wechatQrCode;
    /**
     * Counterpart phone number used in the call prompt and the dial intent. When the server value
     * contains a comma, the part after the first comma is used.
     */
    private String otherMobile;
    /**
     * URL of the uploaded receipt. It is reset to empty when an unpaid trade_type 0 order is
     * bound, set by UploadSuccess, and sent as image with the pay request.
     */
    private String receiptImageUrl;

    //交易委托基本订单详情
    private OTCOrderDetailEntity orderDetail;

    /**
     * The dialogs are kept in fields so that later callbacks (onCancelConfirmed, onConfirm and the
     * release results) can dismiss or reset the same instance that was opened.
     */
    private CancelOrderDialog sellerDialog;
    private ConfirmFangBiDialog buyerDialog;
    private PayPasswordDialog releaseDialog;

    /**
     * Per-account flags read from PreferenceStore under BIO_PAY_MAP and keyed by
     * AppConstants.authKey. A value of 1 turns on fingerprint release, and 0 is written back to
     * turn it off.
     */
    private ArrayMap<String, Integer> bioPayMap;
    /**
     * Stored pay-password entry per account. The same entry is given to payPwdIv to obtain the
     * cipher parameters and to openPayPwd to obtain payCode.
     */
    private ArrayMap<String, String> bioPayPwdMap;
    /**
     * Chooses between the fingerprint and password routes in onConfirm. It ends up true only after
     * checkFingerprintAvailable finds all of the following: a secure lock screen, enrolled
     * fingerprints, a flag of 1, key setup with none of the caught exceptions, and a non-empty
     * stored entry.
     */
    private boolean bioPayEnabled;
    /**
     * Records which route produced the current release request, so the result handlers know
     * whether a password dialog needs to be dismissed or reset.
     */
    private boolean fingerprintVerified;

    private OTCOrderDetailPresenter orderDetailPresenter;
    private UploadPresenter uploadPresenter;

    /**
     * These three fields are taken from BasicHelper in initKeyStore and stay null unless
     * fingerprint release was enabled at creation.
     */
    private KeyStore keyStore;
    private KeyGenerator keyGenerator;
    private Cipher cipher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_otc_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The light status bar call is used only from API level M, and older versions go through
        // setStatusBarCompat.
        super.onCreate(savedInstanceState);
        //设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        initToolBar();
        // Runs after initToolBar because bindOrderDetail writes the toolbar title.
        initData();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(view -> onBackClicked(view));
    }

    private void initData() {
        //检测指纹可用性
        checkFingerprintAvailable();
        // Both presenters are given this activity as their callback view. Their results arrive in
        // the OTCOrderDetail* and Upload* methods further down.
        orderDetailPresenter = new OTCOrderDetailPresenter(this, this);
        uploadPresenter = new UploadPresenter(this, this);
        // Without the bundle or the entity nothing is bound, and the screen keeps what the layout
        // shows by default.
        Bundle loaderBundle = getIntent().getBundleExtra("bundle");
        if (null != loaderBundle) {
            orderDetail = loaderBundle.getParcelable("entity");
            if (null != orderDetail) {
                bindOrderDetail();
            }
        }
    }

    /**
     * Below API level M this returns at once, leaving bioPayEnabled at its default false, so
     * onConfirm always falls back to the password dialog there.
     */
    private void checkFingerprintAvailable() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (!getSystemService(KeyguardManager.class).isKeyguardSecure()) {
            bioPayEnabled = false;
        } else if (getSystemService(FingerprintManager.class) != null) {
            if (!getSystemService(FingerprintManager.class)
                    .hasEnrolledFingerprints()) {
                // This happens when no fingerprints are registered.
                bioPayEnabled = false;
            } else {
                bioPayMap = PreferenceStore.getMap("BIO_PAY_MAP", Integer.class);
                bioPayPwdMap = PreferenceStore.getMap("BIO_PAY_PWD_MAP", String.class);
                // The null check must come first, because comparing a missing Integer with == 1
                // unboxes it and would throw.
                bioPayEnabled = bioPayMap.get(AppConstants.authKey) != null && bioPayMap.get(AppConstants.authKey) == 1;
                if (bioPayEnabled) {
                    try {
                        // Any of the four caught exceptions only disables fingerprint release for
                        // this screen; the stored flag is left as it was.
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
                    // Even with a working key, an empty stored entry leaves nothing to decrypt.
                    // The flag is therefore set to 0 and saved, which also turns the feature off
                    // for every later load of the map.
                    if (bioPayPwdMap.get(AppConstants.authKey) == null || TextUtils.isEmpty(bioPayPwdMap.get(AppConstants.authKey))) {
                        bioPayEnabled = false;
                        bioPayMap.put(AppConstants.authKey, 0);
                        PreferenceStore.saveMap("BIO_PAY_MAP", bioPayMap);
                    }
                }
            }
        }
    }

    /**
     * Reuses the KeyStore, KeyGenerator and Cipher held by BasicHelper, and makes sure the key
     * alias default_key exists before any fingerprint prompt needs it.
     */
    private void initKeyStore() throws KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
        keyStore = BasicHelper.getKeyStoreInstance();
        keyGenerator = BasicHelper.mKeyGenerator;
        cipher = BasicHelper.defaultCipher;
        generateKey("default_key", true);
    }

    /**
     * Creates a symmetric key in the Android Key Store which can only be used after the user has
     * authenticated.
     *
     * @param invalidatedByBiometricEnrollment if {@code false} is passed, the created key will not
     *                                         be invalidated even if a new fingerprint is enrolled.
     *                                         Only applied on API level 24 and above.
     */
    public void generateKey(String keyName, boolean invalidatedByBiometricEnrollment) {
        try {
            // An Android key store must be loaded before aliases can be queried. An existing alias
            // is kept as it is, so a key created earlier, and anything encrypted with it, stays
            // usable.
            keyStore.load(null);
            if (keyStore.containsAlias(keyName)) {
                return;
            }
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    // Require the user to authenticate to authorize every use of the key
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7);

            // KeyGenParameterSpec.Builder#setInvalidatedByBiometricEnrollment is only
            // available on API level 24 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment);
            }
            keyGenerator.init(builder.build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException |
                InvalidAlgorithmParameterException
                | CertificateException | IOException | KeyStoreException exc) {
            // Any setup failure is rethrown unchecked, so it passes through the checked-exception
            // handlers in checkFingerprintAvailable.
            throw new RuntimeException(exc);
        }
    }

    /**
     * Initialize the {@link Cipher} instance with the key created in the
     * {@link #generateKey(String, boolean)} method.
     *
     * @param cipher Cipher instance
     * @return {@code true} if initialization is successful, {@code false} if the key has been
     * permanently invalidated after key generation.
     */
    private boolean initCipher(Cipher cipher, String keyName) {
        try {
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(keyName, null);
            // The algorithm parameters come from payPwdIv applied to the stored entry, which is
            // the same entry openPayPwd later decrypts. DECRYPT_MODE is used because this cipher
            // only recovers the pay code.
            cipher.init(Cipher.DECRYPT_MODE, key, BasicHelper.payPwdIv(bioPayPwdMap.get(AppConstants.authKey)));
            return true;
        } catch (KeyPermanentlyInvalidatedException | IllegalArgumentException e) {
            // The key was invalidated, or an older version kept the pay password unsealed.
            return false;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * 绑定委托详情
     */
    private void bindOrderDetail() {
        // Reads three parts of the entity. order drives the title, status, countdown and buttons;
        // other_user fills the counterpart rows; bank_info fills the payment rows chosen by the
        // order's money field.
        OTCOrderListEntity order = orderDetail.getOrder();
        OTCOrderDetailEntity.OtherUserBean other = orderDetail.getOther_user();
        List<OTCOrderDetailEntity.BankInfoBean> bankInfos = orderDetail.getBank_info();
        if (null != order) {
            if (null != other) {
                // trade_type 0 labels the counterpart as seller and trade_type 1 as buyer. Both
                // titles pass the counterpart phone through encryptTel, taking the part after the
                // comma when there is one, so "a,b" gives b.
                switch (order.getTrade_type()) {
                    case 0:
                        myToolBar.setTitle(String.format(Locale.ENGLISH, getResources().getString(R.string.buy_title_s), BasicHelper.encryptTel(other.getMobile().contains(",") ? other.getMobile().split(",")[1] : other.getMobile()), order.getSymbol()));
                        txt_nickname_str.setText(R.string.seller);
                        break;
                    case 1:
                        myToolBar.setTitle(String.format(Locale.ENGLISH, getResources().getString(R.string.sell_title_s), BasicHelper.encryptTel(other.getMobile().contains(",") ? other.getMobile().split(",")[1] : other.getMobile()), order.getSymbol()));
                        txt_nickname_str.setText(R.string.buyer);
                        break;
                }
            }
            // The previous countdown is stopped before any new one starts, so a rebind after a
            // refresh begins from a cancelled timer.
            CountdownTimerHelper.cancel();
            switch (order.getState()) {
                case 0:
                    //未支付
                    layout_count_time.setVisibility(View.VISIBLE);
                    layout_pay_countdown.setVisibility(View.VISIBLE);
                    layout_release_countdown.setVisibility(View.GONE);
                    // The pay deadline is one hour after create_time, with all times in seconds.
                    // For example, created 1000 and now 1600 give 1000 + 3600 - 1600 = 3000 s,
                    // started as 3,000,000 ms. At zero or below, a toast is shown and the screen
                    // closes.
                    if (order.getCreate_time() + 60 * 60 - order.getNow() <= 0) {
                        ToastHelper.INSTANCE.showToast(this, getString(R.string.trade_canceled));
                        finish();
                    } else {
                        CountdownTimerHelper.start((order.getCreate_time() + 60 * 60 - order.getNow()) * 1000, this);
                    }
                    txt_status.setText(R.string.not_pay);
                    // On trade_type 0 the user may cancel the order, but the pay button stays
                    // disabled until UploadSuccess enables it after a receipt upload. On the other
                    // side both buttons are disabled while the payment is awaited.
                    if (order.getTrade_type() == 0) {
                        receiptImageUrl = "";
                        layout_img.setVisibility(View.VISIBLE);
                        txt_warn.setVisibility(View.VISIBLE);
                        // The spacer is 120 dp tall when the warning text is shown and 90 dp when
                        // it is hidden; the same rule is repeated in every branch below.
                        BasicHelper.setLinearViewSize(view_height, BasicHelper.dip2px(1), BasicHelper.dip2px(120));
                        txt_warn.setText(R.string.otc_detail_trade_warn);
                        btn_left.setEnabled(true);
                        btn_left.setText(R.string.cancel_trade);
                        btn_right.setEnabled(false);
                        btn_right.setText(getString(R.string.paid));
                    } else {
                        layout_img.setVisibility(View.GONE);
                        txt_warn.setVisibility(View.GONE);
                        BasicHelper.setLinearViewSize(view_height, BasicHelper.dip2px(1), BasicHelper.dip2px(90));
                        btn_left.setEnabled(false);
                        btn_left.setText(getString(R.string.appeal));
                        btn_right.setEnabled(false);
                        btn_right.setText(R.string.wait_for_paying);
                    }
                    break;
                case 1:
                    //未发币
                    layout_count_time.setVisibility(View.VISIBLE);
                    layout_pay_countdown.setVisibility(View.GONE);
                    layout_release_countdown.setVisibility(View.VISIBLE);
                    txt_status.setText(R.string.not_fangbi);
                    layout_img.setVisibility(View.VISIBLE);
                    // The receipt is loaded only when the order has one. Only trade_type 1 gets
                    // enabled appeal and release buttons at once.
                    if (!TextUtils.isEmpty(order.getReceipt_image())) {
                        BasicHelper.loadNormalImage(this, order.getReceipt_image(), img_otc);
                    }
                    if (order.getTrade_type() == 1) {
                        txt_warn.setVisibility(View.VISIBLE);
                        BasicHelper.setLinearViewSize(view_height, BasicHelper.dip2px(1), BasicHelper.dip2px(120));
                        txt_warn.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.otc_trade_release_warn_s), order.getSymbol()));
                        btn_left.setEnabled(true);
                        btn_left.setText(getString(R.string.appeal));
                        btn_right.setEnabled(true);
                        btn_right.setText(getString(R.string.release) + order.getSymbol());
                    } else {
                        txt_warn.setVisibility(View.GONE);
                        BasicHelper.setLinearViewSize(view_height, BasicHelper.dip2px(1), BasicHelper.dip2px(90));
                        btn_left.setEnabled(false);
                        btn_left.setText(getString(R.string.appeal));
                        btn_right.setEnabled(false);
                        btn_right.setText(R.string.wait_for_fb);
                    }
                    // The release deadline is one hour after paid_time. Once it has passed, the
                    // countdown row is hidden and appeal becomes enabled on both sides.
                    if (order.getPaid_time() + 60 * 60 - order.getNow() <= 0) {
                        layout_count_time.setVisibility(View.GONE);
                        btn_left.setEnabled(true);
                    } else {
                        CountdownTimerHelper.start((order.getPaid_time() + 60 * 60 - order.getNow()) * 1000, this);
                    }
                    break;
                case 2:
                    //已完成
                    layout_count_time.setVisibility(View.GONE);
                    txt_status.setText(getString(R.string.finished));
                    txt_warn.setVisibility(View.GONE);
                    BasicHelper.setLinearViewSize(view_height, BasicHelper.dip2px(1), BasicHelper.dip2px(90));
                    layout_img.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(order.getReceipt_image())) {
                        BasicHelper.loadNormalImage(this, order.getReceipt_image(), img_otc);
                    }
                    btn_left.setEnabled(false);
                    btn_left.setText(getString(R.string.finished));
                    btn_right.setVisibility(View.GONE);
                    break;
                case 3:
                    //已取消
                    layout_count_time.setVisibility(View.GONE);
                    txt_status.setText(getString(R.string.canceled));
                    txt_warn.setVisibility(View.GONE);
                    BasicHelper.setLinearViewSize(view_height, BasicHelper.dip2px(1), BasicHelper.dip2px(90));
                    // For a cancelled order the receipt area is shown only when a receipt exists.
                    if (!TextUtils.isEmpty(order.getReceipt_image())) {
                        layout_img.setVisibility(View.VISIBLE);
                        BasicHelper.loadNormalImage(this, order.getReceipt_image(), img_otc);
                    } else {
                        layout_img.setVisibility(View.GONE);
                    }
                    btn_left.setEnabled(false);
                    btn_left.setText(getString(R.string.canceled));
                    btn_right.setVisibility(View.GONE);
                    break;
            }
            txt_order_num.setText(order.getNumber());
            // An open appeal overrides whatever the state switch set for the status text,
            // countdown row and buttons.
            if (order.isIs_appeal()) {
                layout_count_time.setVisibility(View.GONE);
                txt_status.setText(getString(R.string.appealing));
                btn_left.setEnabled(false);
                btn_left.setText(getString(R.string.appealing));
                btn_right.setVisibility(View.GONE);
            }
            txt_total_price.setText(NumberFormatter.INSTANCE.formatTwoDecimals(order.getAmount()));
            txt_count_str.setText(getString(R.string.count) + "(" + order.getSymbol() + ")");
            // The quantity arrives as text and is parsed here; text that is not a number makes
            // Double.parseDouble throw NumberFormatException.
            txt_count.setText(NumberFormatter.INSTANCE.formatFourDecimals(Double.parseDouble(order.getQuantity())));
            txt_price.setText(NumberFormatter.INSTANCE.formatTwoDecimals(order.getPrice()));
            txt_time.setText(BasicHelper.transferRightTimeZone(order.getCreated_at()));
            // Both captions insert the order's currency code through their format strings.
            txt_total_price_str.setText(String.format(Locale.ENGLISH, getString(R.string.order_price_cny_s), order.getMoney()));
            txt_price_str.setText(String.format(Locale.ENGLISH, getString(R.string.unit_price_cny_s), order.getMoney()));
        }
        if (null != other) {
            txt_nickname.setText(other.getNickname());
            txt_nickname2.setText(other.getNickname());
            // Uses the same comma rule as the title, and stores the result in otherMobile for the
            // call prompt.
            if (other.getMobile().contains(",")) {
                otherMobile = other.getMobile().split(",")[1];
                txt_tel.setText(BasicHelper.encryptTel(otherMobile));
            } else {
                otherMobile = other.getMobile();
                txt_tel.setText(BasicHelper.encryptTel(otherMobile));
            }
            if (!TextUtils.isEmpty(other.getAvatar())) {
                BasicHelper.loadCircleImage(this, other.getAvatar(), img_avatar);
            } else {
                img_avatar.setImageResource(R.mipmap.profile_default);
            }
        }
        // The payment rows depend on the currency. JPY shows a type 0 bank entry, CNY shows type 1
        // and type 2 entries, and any other code leaves the three rows' visibility unchanged.
        switch (order.getMoney()) {
            case "JPY":
                if (null != bankInfos) {
                    // Only the first type 0 entry is shown. The bank row is made visible even when
                    // no such entry exists.
                    for (OTCOrderDetailEntity.BankInfoBean info : bankInfos) {
                        if (info.getType() == 0) {
                            txt_bank.setText(info.getBank_name());
                            txt_user_bank.setText(info.getUser_name() + " " + info.getBank_number());
                            break;
                        }
                    }
                }
                layout_bank.setVisibility(View.VISIBLE);
                layout_alipay.setVisibility(View.GONE);
                layout_wechat.setVisibility(View.GONE);
                break;
            case "CNY":
                if (null != bankInfos && bankInfos.size() > 0) {
                    boolean alipayEnabled = false;
                    boolean wechatEnabled = false;
                    // A later entry of the same type overwrites an earlier one, so the last type 1
                    // and the last type 2 entries are the ones shown.
                    for (OTCOrderDetailEntity.BankInfoBean info : bankInfos) {
                        switch (info.getType()) {
                            case 1:
                                alipayEnabled = true;
                                alipayAccountInfo = info.getUser_name() + " " + info.getBank_number();
                                alipayQrCode = info.getQr_code();
                                txt_user_alipay.setText(alipayAccountInfo);
                                break;
                            case 2:
                                wechatEnabled = true;
                                wechatAccountInfo = info.getBank_name() + " " + info.getBank_number();
                                wechatQrCode = info.getQr_code();
                                // The row shows only the number, while wechatAccountInfo keeps
                                // bank_name plus number for the QR dialog.
                                txt_user_wechat.setText(info.getBank_number());
                                break;
                        }
                    }
                    layout_bank.setVisibility(View.GONE);
                    if (alipayEnabled) {
                        layout_alipay.setVisibility(View.VISIBLE);
                    } else {
                        layout_alipay.setVisibility(View.GONE);
                    }
                    if (wechatEnabled) {
                        layout_wechat.setVisibility(View.VISIBLE);
                    } else {
                        layout_wechat.setVisibility(View.GONE);
                    }
                } else {
                    layout_bank.setVisibility(View.GONE);
                    layout_alipay.setVisibility(View.GONE);
                    layout_wechat.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * 加载交易委托订单详情
     */
    private void loadOrderDetail() {
        // Requests the current order under tag "57". The reply arrives in OTCOrderDetailSuccess,
        // which rebinds, or in OTCOrderDetailError, which closes the screen.
        showLoading();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("item_id", orderDetail.getOrder().getId() + "");
        RequestDispatcher.dispatch(params, "57", orderDetailPresenter);
    }

    /**
     * 用户主动取消订单
     */
    private void cancelOrder() {
        // The reply to tag "60" arrives in OTCOrderCancelSuccess, which closes the screen with
        // RESULT_OK.
        showLoading();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("item_id", orderDetail.getOrder().getId() + "");
        RequestDispatcher.dispatch(params, "60", orderDetailPresenter);
    }

    /**
     * 购买者用户主动支付
     */
    private void payOrder() {
        showLoading();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("item_id", orderDetail.getOrder().getId() + "");
        // receiptImageUrl is non-empty here only after an upload has succeeded, and that upload is
        // also what enables the pay button.
        params.put("image", receiptImageUrl);
        RequestDispatcher.dispatch(params, "59", orderDetailPresenter);
    }

    /**
     * 出卖者用户主动发币释放
     */
    private void releaseOrder() {
        showLoading();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("item_id", orderDetail.getOrder().getId() + "");
        // payCode must already have been set by onTextConsumed or hideKeyboard before this call.
        params.put("pay_code", payCode);
        RequestDispatcher.dispatch(params, "58", orderDetailPresenter);
    }

    @OnClick({R.id.btn_left_od, R.id.btn_right_od, R.id.img_call_od, R.id.img_otc_od,
            R.id.img_qr_alipay_od, R.id.img_qr_wechat_od})
    public void onViewClicked(View view) {
        // When ClickThrottle.isFastClick returns true, the tap is dropped before any dialog or
        // request is started.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        OTCOrderDetailEntity orderDetailEntity;
        switch (view.getId()) {
            // In state 0 on trade_type 0, the left button asks for cancel confirmation. In state 1
            // it opens AppealActivity with request code 13, and onActivityResult refreshes the
            // order when that request returns OK.
            case R.id.btn_left_od:
                orderDetailEntity = orderDetail;
                switch (orderDetailEntity.getOrder().getState()) {
                    case 0:
                        //未支付
                        if (orderDetail.getOrder().getTrade_type() == 0) {
                            sellerDialog = new CancelOrderDialog(this);
                            sellerDialog.build().setCancelListener(this).show();
                        }
                        break;
                    case 1:
                        //未发币
                        if (orderDetail.getOrder().getTrade_type() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", orderDetail.getOrder().getId());
                            bundle.putString("order_num", orderDetail.getOrder().getNumber());
                            BasicHelper.startActivityForResult(this, AppealActivity.class, 13, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", orderDetail.getOrder().getId());
                            bundle.putString("order_num", orderDetail.getOrder().getNumber());
                            BasicHelper.startActivityForResult(this, AppealActivity.class, 13, bundle);
                        }
                        break;
                }
                break;
            // In state 0 on trade_type 0, the right button confirms and then pays. In state 1 on
            // trade_type 1, it opens ConfirmFangBiDialog, whose onConfirm continues to the
            // fingerprint or password route.
            case R.id.btn_right_od:
                orderDetailEntity = orderDetail;
                switch (orderDetailEntity.getOrder().getState()) {
                    case 0:
                        if (orderDetail.getOrder().getTrade_type() == 0) {
                            NormalNoticeDialog dialog = new NormalNoticeDialog(this);
                            dialog.build()
                                    .setTitle(getString(R.string.pay))
                                    .setContent(getString(R.string.confirm_pay_or_not))
                                    .setConfirmText(getString(R.string.pay))
                                    .setConfirmListener(view1 -> onPayConfirmed(dialog, view1))
                                    .show();
                        }
                        break;
                    case 1:
                        if (orderDetail.getOrder().getTrade_type() == 1) {
                            buyerDialog = new ConfirmFangBiDialog(this);
                            buyerDialog.build().setListener(this).show();
                        }
                        break;
                }
                break;
            case R.id.img_call_od:
                callPhoneWithPermission();
                break;
            case R.id.img_otc_od:
                // While an order is unpaid on trade_type 0, the image is an upload target: the
                // storage permission leads to onPermissionGranted, then the album, then
                // onActivityResult and the upload. In every other case, a tap shows an existing
                // receipt full screen.
                if (orderDetail.getOrder().getState() == 0
                        && orderDetail.getOrder().getTrade_type() == 0) {
                    //上传图片
                    PermissionHelper.requestPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, this);
                } else {
                    if(orderDetail.getOrder() != null && !TextUtils.isEmpty(orderDetail.getOrder().getReceipt_image())) {
                        Intent intent = new Intent(this, ImageViewerActivity.class);
                        intent.putExtra("url", orderDetail.getOrder().getReceipt_image());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.img_qr_alipay_od:
                // Shows the account text and QR code captured while binding a CNY order. Both
                // fields stay null if that payment type was absent.
                new QRCodeDialog(this, 0, alipayAccountInfo, alipayQrCode).build().show();
                break;
            case R.id.img_qr_wechat_od:
                new QRCodeDialog(this, 1, wechatAccountInfo, wechatQrCode).build().show();
                break;
        }
    }

    private void onPayConfirmed(NormalNoticeDialog dialog, View view) {
        dialog.dismiss();
        payOrder();
    }

    private void showPasswordDialog() {
        // Each call builds a new dialog and replaces releaseDialog. The typed code comes back
        // through onTextConsumed.
        releaseDialog = new PayPasswordDialog(this)
                .build()
                .hideContent()
                .setListener(this);
        releaseDialog.show();
    }

    @Override
    public void hideKeyboard() {
        //指纹验证成功
        fingerprintVerified = true;
        payCode = BasicHelper.openPayPwd(cipher, bioPayPwdMap.get(AppConstants.authKey));
        releaseOrder();
    }

    @Override
    public void showError(String error) {
        ToastHelper.INSTANCE.showToast(this, error);
    }

    @Override
    public void setLoading(boolean active) {
        // Ignores the flag and opens a fresh password dialog.
        showPasswordDialog();
    }

    @Override
    public void onTextConsumed(String code) {
        // Clearing the flag tells the release result handlers that releaseDialog is the dialog to
        // dismiss or reset.
        fingerprintVerified = false;
        payCode = code;
        releaseOrder();
    }

    @Override
    public void onCancelConfirmed() {
        // The cancel request is sent only after this confirmation, so the dialog is closed first
        // and the loading state takes over.
        sellerDialog.dismiss();
        cancelOrder();
    }

    @Override
    public void onConfirm() {
        // When bioPayEnabled is true below API level M nothing is shown, but
        // checkFingerprintAvailable never sets the flag on those versions.
        buyerDialog.dismiss();
        if (bioPayEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showFingerprintDialog();
            }
        } else {
            showPasswordDialog();
        }
    }

    private void showFingerprintDialog() {
        // When initCipher returns false, this screen switches to password mode and disableBioPay
        // is called on the key store. The user then has to tap release again to get the password
        // dialog.
        if (initCipher(cipher, "default_key")) {
            FingerprintDialog dialog = new FingerprintDialog();
            dialog.init(this, this, false);
            dialog.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
            dialog.show(getSupportFragmentManager(), "myFragment");
        } else {
            ToastHelper.INSTANCE.showToast(this, getString(R.string.fingerprint_hint_again));
            bioPayEnabled = false;
            BasicHelper.disableBioPay(keyStore);
        }
    }

    private void callPhoneWithPermission() {
        // Request code 12 ties the permission request to onRequestPermissionsResult, which shows
        // the call prompt once the permission is granted.
        String[] locationPermissions = {Manifest.permission.CALL_PHONE};
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            //没有授权，编写申请权限代码
            ActivityCompat.requestPermissions(this, locationPermissions, 12);
        } else {
            //用户已经授权
            showCallConfirm();
        }
    }

    private void showCallConfirm() {
        // Without a counterpart number a toast is shown instead of the prompt.
        if (!TextUtils.isEmpty(otherMobile)) {
            NormalNoticeDialog dialog = new NormalNoticeDialog(this);
            dialog.build()
                    .setTitle(getString(R.string.call_tel))
                    .setContent(String.format(Locale.ENGLISH, getResources().getString(R.string.confirm_call_s), otherMobile))
                    .setConfirmText(getString(R.string.call))
                    .setConfirmListener(view1 -> dialNumber(dialog, view1))
                    .show();
        } else {
            ToastHelper.INSTANCE.showToast(this, getResources().getString(R.string.no_tel));
        }
    }

    private void dialNumber(NormalNoticeDialog dialog, View view) {
        dialog.dismiss();
        Intent intent = new Intent();
        // ACTION_DIAL only opens the dialer with the number filled in, so the intent itself does
        // not place a call.
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + otherMobile));
        startActivity(intent);
    }

    @Override
    public void onPermissionDenied(String[] permissions) {

    }

    @Override
    public void onPermissionGranted(String[] permissions) {
        // The picked image comes back to onActivityResult under AppSettingsHelper.REQUEST_ALBUM
        // and is uploaded there.
        AppSettingsHelper.openAlbum(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 12 is the call permission and is handled here; every other code, including the
        // storage request, is passed to PermissionHelper.
        switch (requestCode) {
            case 12:
                // An empty grantResults array is treated as a denial, which covers a request that
                // was interrupted.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                } else {
                    showCallConfirm();
                }
                break;
            default:
                PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onTick(int day, int hour, int minute, int second) {
        String dayText = "";
        String hourText = "";
        String minuteText = "";
        String secondText = "";
        if (day > 0) {
            dayText = day + getString(R.string.day);
        }
        if (hour > 0) {
            if (hour < 10) {
                hourText = "0" + hour + getString(R.string.hour);
            } else {
                hourText = hour + getString(R.string.hour);
            }
        } else {
            if (day > 0) {
                hourText = "00" + getString(R.string.hour);
            }
        }
        if (minute > 0) {
            if (minute < 10) {
                minuteText = "0" + minute + getString(R.string.minute);
            } else {
                minuteText = minute + getString(R.string.minute);
            }
        } else {
            if (hour > 0 || day > 0) {
                minuteText = "00" + getString(R.string.minute);
            }
        }
        if (second > 0) {
            if (second < 10) {
                secondText = "0" + second + getString(R.string.second);
            } else {
                secondText = second + getString(R.string.second);
            }
        } else {
            if (minute > 0 || hour > 0 || day > 0) {
                secondText = "00" + getString(R.string.second);
            }
        }
        // The text goes to the pay label in state 0 and to the release label in state 1; any other
        // state discards it.
        switch (orderDetail.getOrder().getState()) {
            case 0:
                txt_count_time_pay.setText(dayText + hourText + minuteText + secondText);
                break;
            case 1:
                txt_count_time_release.setText(dayText + hourText + minuteText + secondText);
                break;
        }
    }

    @Override
    public void onFinish() {
        switch (orderDetail.getOrder().getState()) {
            case 0:
            case 1:
                loadOrderDetail();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 13:
                    // After an appeal, the order is refreshed and RESULT_OK is passed on to this
                    // screen's caller.
                    loadOrderDetail();
                    setResult(RESULT_OK);
                    break;
                case AppSettingsHelper.REQUEST_ALBUM:
                    // With no data URI nothing happens. Otherwise FileUtils.getPath turns the URI
                    // into a path, and the upload result arrives in UploadSuccess or UploadError.
                    if (data.getData() != null) {
                        String selectPic = FileUtils.getPath(this, data.getData());
                        showLoading();
                        uploadPresenter.upload(selectPic);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onTick and onFinish from reaching this activity after it is
        // destroyed.
        CountdownTimerHelper.cancel();
    }

    @Override
    public void OTCOrderDetailSuccess(String tag, HttpResult<OTCOrderDetailEntity> body) {
        hideLoading();
        // Only code 0 with data rebinds; any other code just clears the loading state and leaves
        // the old view in place.
        if (body.getCode() == 0) {
            if (null != body.getData()) {
                orderDetail = body.getData();
                bindOrderDetail();
            }
        }
    }

    @Override
    public void OTCOrderDetailError(Throwable e) {
        hideLoading();
        // Without a current status the screen cannot decide what to offer, so it closes.
        ToastHelper.INSTANCE.showToast(this, getResources().getString(R.string.get_trade_status_failed));
        finish();
    }

    @Override
    public void OTCOrderCancelSuccess(String tag, HttpResult<Object> body) {
        hideLoading();
        if (body.getCode() == 0) {
            ToastHelper.INSTANCE.showToast(this, getResources().getString(R.string.cancel_trade_suc));
            // RESULT_OK lets the calling screen know that the order changed.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void OTCOrderCancelError(Throwable e) {
        hideLoading();
    }

    @Override
    public void OTCOrderPaySuccess(String tag, HttpResult<Object> body) {
        hideLoading();
        if (body.getCode() == 0) {
            ToastHelper.INSTANCE.showToast(this, getResources().getString(R.string.pay_suc));
            // The screen stays open and rebinds from the server, which moves it to the
            // waiting-for-release layout.
            loadOrderDetail();
            setResult(RESULT_OK);
        }
    }

    @Override
    public void OTCOrderPayError(Throwable e) {
        hideLoading();
    }

    @Override
    public void OTCOrderReleaseSuccess(String tag, HttpResult<Object> body) {
        hideLoading();
        if (body.getCode() == 0) {
            // Only the password route has an open releaseDialog to close.
            if (!fingerprintVerified) {
                if (null != releaseDialog) {
                    releaseDialog.dismiss();
                }
            }
            ToastHelper.INSTANCE.showToast(this, String.format(Locale.ENGLISH, getString(R.string.release_s), orderDetail.getOrder().getSymbol()));
            loadOrderDetail();
            setResult(RESULT_OK);
        } else if (body.getCode() == 117) {
            if (fingerprintVerified) {
                bioPayEnabled = false;
                bioPayMap.put(AppConstants.authKey, 0);
                PreferenceStore.saveMap("BIO_PAY_MAP", bioPayMap);
            } else {
                releaseDialog.reset();
            }
        } else {
            // Any other failure code resets the password dialog and leaves the fingerprint route
            // to be tapped again.
            if (!fingerprintVerified) {
                releaseDialog.reset();
            }
        }
    }

    @Override
    public void OTCOrderReleaseError(Throwable e) {
        hideLoading();
        // A failed request also resets the password dialog so the code can be entered again.
        if (!fingerprintVerified) {
            releaseDialog.reset();
        }
    }

    @Override
    public void UploadSuccess(String tag, HttpResult<UploadEntity> body) {
        hideLoading();
        if (body.getCode() == 0) {
            // Only a non-empty URL is accepted. It is kept for payOrder, shown in the receipt
            // image, and it is what enables the pay button.
            if (body.getData() != null && !TextUtils.isEmpty(body.getData().getUrl())) {
                receiptImageUrl = body.getData().getUrl();
                BasicHelper.loadNormalImage(this, receiptImageUrl, img_otc);
                btn_right.setEnabled(true);
            }
        }
    }

    @Override
    public void UploadError(Throwable e) {
        hideLoading();
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public void dismiss() {
    }
}
