/*
 * Runs a trade screen with a flash-exchange panel for converting between the two symbols of a
 * selected pair, and an OTC panel with a three-page ViewPager. Loading dispatches requests to
 * three presenters. Their callbacks fill the pair list, the OTC token and the account flags, while
 * a shared loading flag blocks overlapping loads. Two TextWatchers keep the amount fields in step
 * using the pair price and balances. The exchange button passes account checks, then pays with a
 * fingerprint-opened stored password or a typed one, and passwordPaid tells the exchange callbacks
 * which path ran.
 */
package com.welderia.imo.fragment.home;

import android.app.KeyguardManager;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.welderia.imo.R;
import com.welderia.imo.adapter.pager.TabFragmentAdapter;
import com.welderia.imo.base.BaseFragment2;
import com.welderia.imo.callback.ClickListener;
import com.welderia.imo.callback.LoadingView;
import com.welderia.imo.callback.TextConsumer;
import com.welderia.imo.activity.WebActivity;
import com.welderia.imo.activity.mine.BindEmailActivity;
import com.welderia.imo.activity.mine.BindTelActivity;
import com.welderia.imo.activity.mine.SetPayPwdActivity;
import com.welderia.imo.activity.trade.MyFlashExActivity;
import com.welderia.imo.activity.trade.MyOrderActivity;
import com.welderia.imo.entity.ExEntity;
import com.welderia.imo.entity.ExOrderEntity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.InviteCodeEntity;
import com.welderia.imo.entity.MineEntity;
import com.welderia.imo.entity.OTCAttentionEntity;
import com.welderia.imo.entity.OTCTokenEntity;
import com.welderia.imo.fragment.trade.OrderListFragment;
import com.welderia.imo.fragment.trade.PublishOrderFragment;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.CryptoUtils;
import com.welderia.imo.helper.DecimalInputFilter;
import com.welderia.imo.helper.NumberFormatter;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.imo.helper.RequestHelper;
import com.welderia.imo.mvp.presenter.FlashExPresenter;
import com.welderia.imo.mvp.presenter.MinePresenter;
import com.welderia.imo.mvp.presenter.OTCPresenter;
import com.welderia.imo.mvp.view.FlashExView;
import com.welderia.imo.mvp.view.MineView;
import com.welderia.imo.mvp.view.OTCView;
import com.welderia.imo.widget.dialog.BindEmailDialog;
import com.welderia.imo.widget.dialog.BindTelDialog;
import com.welderia.imo.widget.dialog.ExListDialog;
import com.welderia.imo.widget.dialog.FingerprintDialog;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class TradeFragment extends BaseFragment2 implements LoadingView, TextConsumer, ClickListener,
        FlashExView, MineView, OTCView, ExListDialog.ItemSelectListener {

    @InjectView(R.id.txt_flash_t)
    TextView txt_flash;//闪兑
    @InjectView(R.id.txt_otc_t)
    TextView txt_otc;
    @InjectView(R.id.layout_my_shandui_t)
    LinearLayout layout_my_shandui;//我的闪兑
    @InjectView(R.id.edt_pay_t)
    EditText edt_pay;//pay金额
    @InjectView(R.id.img_pay_currency_t)
    ImageView img_pay_currency;
    @InjectView(R.id.txt_pay_currency_t)
    TextView txt_pay_currency;
    @InjectView(R.id.layout_pay_currency_t)
    LinearLayout layout_pay_currency;
    @InjectView(R.id.edt_ex_t)
    EditText edt_ex;//兑换金额
    @InjectView(R.id.img_ex_currency_t)
    ImageView img_ex_currency;
    @InjectView(R.id.txt_ex_currency_t)
    TextView txt_ex_currency;
    @InjectView(R.id.layout_ex_currency_t)
    LinearLayout layout_ex_currency;
    @InjectView(R.id.txt_rate_t)
    TextView txt_rate;//汇率
    @InjectView(R.id.txt_refresh_time_t)
    TextView txt_refresh_time;//刷新时间
    @InjectView(R.id.layout_bg_t)
    RelativeLayout layout_bg;
    @InjectView(R.id.txt_warn_t)
    TextView txt_warn;//提示
    @InjectView(R.id.btn_shandui_t)
    Button btn_ex;//立即兑换
    @InjectView(R.id.layout_shandui_t)
    LinearLayout layout_shandui;
    @InjectView(R.id.tabLayout_t)
    TabLayout tabLayout;
    @InjectView(R.id.txt_order_t)
    TextView txt_order;//订单
    @InjectView(R.id.viewPager_t)
    ViewPager viewPager;
    @InjectView(R.id.layout_otc_t)
    LinearLayout layout_otc;
    @InjectView(R.id.txt_trans_pair_t)
    TextView txt_trans_pair;
    @InjectView(R.id.layout_sel_trans_pair_t)
    LinearLayout layout_sel_trans_pair;
    @InjectView(R.id.img_help_t)
    ImageView img_help;//帮助
    /**
     * Both watchers are kept as fields because each one removes and re-adds the other around its
     * own setText calls. A null payTextWatcher tells refresh that setupTextWatchers has not run
     * yet.
     */
    private TextWatcher payTextWatcher;
    private TextWatcher exTextWatcher;

    private String helpUrl;
    /**
     * 0 while the flash-exchange panel is shown and 1 while the OTC panel is shown. onViewClicked
     * uses it to ignore a tap on the tab that is already active.
     */
    private int tabIndex;
    /**
     * Read only by the page-change listener in setupViewPager, which clears it after refreshing
     * one order list.
     */
    private boolean needsRefresh;
    private ArrayList<Fragment> fragments;
    private TabFragmentAdapter pagerAdapter;
    private PayPasswordDialog exchangeDialog;
    /**
     * The pay password sent by the next requestExchange. It is either typed by the user
     * (onTextConsumed) or opened from the stored entry (hideKeyboard).
     */
    private String payCode;
    /**
     * Both balances are rounded to four decimals by updatePayCurrency and updateRateText, and they
     * are the upper bounds the watchers check against. exBalance is the pay balance converted at
     * the pair price.
     */
    private double payBalance;//pay可用余额
    private double exBalance;//兑换可用余额
    /**
     * True from loadTradeData until the pair-list or OTC-token callbacks clear it. While it is
     * set, refresh and onClick start no new load.
     */
    private boolean loading;

    /**
     * Each presenter is given this fragment for both constructor arguments, and results come back
     * through the FlashExView, OTCView and MineView callbacks below. onDestroyView nulls
     * flashExPresenter, and onCreateView rebuilds it.
     */
    private FlashExPresenter flashExPresenter = new FlashExPresenter(this, this);
    private OTCPresenter otcPresenter = new OTCPresenter(this, this);
    private MinePresenter minePresenter = new MinePresenter(this, this);
    private BindEmailDialog emailDialog;
    private BindTelDialog telDialog;
    private SetPayPwdDialog payPwdDialog;
    /**
     * Pair list from the last successful load, handed unchanged to ExListDialog. It is null until
     * a load succeeds.
     */
    private List<ExEntity> exList;

    private ExEntity selectedEx;//当前选中的交易对
    /**
     * Once true, later list reloads stop replacing selectedEx with the first pair of the list.
     */
    private boolean hasSelected;//是否选中过交易对

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade;
    }

    /**
     * Input filters and the pager are set up whether or not the user is logged in. The watchers
     * and the first load need a stored TOKEN; if there is none, refresh installs the watchers
     * later.
     */
    @Override
    public void onLazyLoad() {
        setupInputFilters();
        setupViewPager();
        if (!TextUtils.isEmpty((String) PreferenceStore.getValue("TOKEN", ""))) {
            setupAndLoad();
        }
    }

    private void setupAndLoad() {
        setupTextWatchers();
        loadTradeData();
    }

    /**
     * The OTC token list is only requested when a TOKEN is stored, so onClick does nothing remote
     * for a logged-out user.
     */
    private void fetchOtcInfo() {
        if (!TextUtils.isEmpty((String) PreferenceStore.getValue("TOKEN", ""))) {
            RequestDispatcher.dispatch(new ArrayMap<>(), "70", otcPresenter);
        }
    }

    /**
     * Preference maps keyed by AppConstants.authKey. bioPayMap holds 1 when fingerprint paying is
     * on, and bioPayPwdMap holds the stored pay-password entry that initCipher and openPayPwd
     * read.
     */
    private ArrayMap<String, Integer> bioPayMap;
    private ArrayMap<String, String> bioPayPwdMap;
    /**
     * Decides whether handleBioAuth offers the fingerprint dialog. It is computed by
     * checkBiometric and cleared again whenever the key or the stored entry proves unusable.
     */
    private boolean bioPayEnabled;
    /**
     * 指纹
     */
    private Cipher cipher;
    private KeyStore keyStore;
    private KeyGenerator keyGenerator;

    /**
     * Recomputes bioPayEnabled on each refresh. It ends up true only on API 23+ with a secure lock
     * screen, at least one enrolled fingerprint, a bioPayMap value of 1 for the current authKey, a
     * key store that initialises and a non-empty stored entry. A missing entry also writes 0 back
     * to BIO_PAY_MAP, so the setting stays off on later checks.
     */
    private void checkBiometric() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeyguardManager keyguardManager = getActivity().getSystemService(KeyguardManager.class);
            FingerprintManager fingerprintManager = getActivity().getSystemService(FingerprintManager.class);
            if (!keyguardManager.isKeyguardSecure() || fingerprintManager == null || !fingerprintManager.hasEnrolledFingerprints()) {
                bioPayEnabled = false;
            } else {
                bioPayMap = PreferenceStore.getMap("BIO_PAY_MAP", Integer.class);
                bioPayPwdMap = PreferenceStore.getMap("BIO_PAY_PWD_MAP", String.class);
                // The null check comes first because the == 1 comparison unboxes the Integer, and
                // unboxing a missing value would throw a NullPointerException.
                bioPayEnabled = bioPayMap.get(AppConstants.authKey) != null && bioPayMap.get(AppConstants.authKey) == 1;
                if (bioPayEnabled) {
                    //初始化指纹密钥
                    try {
                        // A failure clears the flag, but the stored-entry check below still runs
                        // afterwards.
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
                    // An empty entry leaves nothing for openPayPwd to open, so fingerprint paying
                    // is switched off and that choice is persisted.
                    if (bioPayPwdMap.get(AppConstants.authKey) == null || TextUtils.isEmpty(bioPayPwdMap.get(AppConstants.authKey))) {
                        bioPayEnabled = false;
                        bioPayMap.put(AppConstants.authKey, 0);
                        PreferenceStore.saveMap("BIO_PAY_MAP", bioPayMap);
                    }
                }
            }
        } else {
            bioPayEnabled = false;
        }
    }


    /**
     * Takes the shared key store, key generator and cipher from BasicHelper, then makes sure a key
     * under the alias default_key exists. showFingerprintDialog later initialises this same cipher
     * with that alias.
     */
    private void initKeyStore() throws KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
            NoSuchPaddingException {
        keyStore = BasicHelper.getKeyStoreInstance();
        keyGenerator = BasicHelper.mKeyGenerator;
        cipher = BasicHelper.defaultCipher;
        generateKey("default_key", true);
    }


    /**
     * Generates a symmetric key in the Android Keystore. Every use of the key must be authorized
     * by the user authenticating with fingerprint.
     *
     * @param invalidatedByBiometricEnrollment if {@code false} is passed, the created key will not
     *                                         be invalidated even if a new fingerprint is enrolled.
     *                                         Only applied on API level 24 and above.
     */
    public void generateKey(String keyName, boolean invalidatedByBiometricEnrollment) {
        try {
            // load(null) must be called before the keystore can be queried. An existing alias
            // returns early, so the key is generated only once and is reused on later calls.
            keyStore.load(null);
            if (keyStore.containsAlias(keyName)) {
                return;
            }
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    // Require the user to authenticate with a fingerprint to authorize every use
                    // of the key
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
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | CertificateException | IOException | KeyStoreException exc) {
            // Every failure is rethrown unchecked, so it escapes the checked-exception handlers in
            // checkBiometric rather than just clearing bioPayEnabled.
            throw new RuntimeException(exc);
        }
    }

    /**
     * Prepares cipher for decryption with the stored key and the parameter BasicHelper.payPwdIv
     * builds from the current bioPayPwdMap entry. It returns false on a permanently invalidated
     * key or an IllegalArgumentException, and showFingerprintDialog answers that by disabling
     * fingerprint pay. Any other failure is rethrown as a RuntimeException.
     */
    private boolean initCipher(Cipher cipher, String keyName) {
        try {
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(keyName,
                    null);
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
     * Builds three pages in a fixed order: order list type 0, order list type 1 and the publish
     * page, matching the three tab titles. dispatchOtcToken and the page listener depend on these
     * indexes. The order lists get this fragment as their callback, and the publish page gets it
     * as its empty callback.
     */
    private void setupViewPager() {
        ArrayList<String> tabTitle = new ArrayList<>();
        tabTitle.add(getString(R.string.buy));
        tabTitle.add(getString(R.string.sell));
        tabTitle.add(getString(R.string.guadan));
        fragments = new ArrayList<>();
        OrderListFragment orderListFragment = OrderListFragment.newInstance(0, 0);
        orderListFragment.setCallback(this);
        fragments.add(orderListFragment);
        OrderListFragment orderListFragment2 = OrderListFragment.newInstance(1, 0);
        orderListFragment2.setCallback(this);
        fragments.add(orderListFragment2);
        PublishOrderFragment publishOrderFragment = PublishOrderFragment.newInstance("", 0);
        publishOrderFragment.setEmptyCallback(this);
        fragments.add(publishOrderFragment);
        pagerAdapter = new TabFragmentAdapter(getChildFragmentManager(), fragments, tabTitle);
        viewPager.setAdapter(pagerAdapter);
        // Posted so that the indicator is styled only after setupWithViewPager, on the next line,
        // has created the tabs; posted work runs after this method returns.
        tabLayout.post(() -> setupTabIndicator());
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).select();
        // A limit of 3 with three pages keeps all of them retained instead of recreated as the
        // user swipes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The publish page at index 2 is neither refreshed nor recorded. For pages 0 and
                // 1, a pending refresh runs only when the page differs from
                // AppConstants.orderTabPosition. That static value is then set to this page, so it
                // outlives this fragment.
                if (position != 2) {
                    if (needsRefresh) {
                        if (AppConstants.orderTabPosition != position) {
                            needsRefresh = false;
                            switch (position) {
                                case 0:
                                    if (fragments.get(0) != null) {
                                        ((OrderListFragment) fragments.get(0)).refresh();
                                    }
                                    break;
                                case 1:
                                    if (fragments.size() > 1 && fragments.get(1) != null) {
                                        ((OrderListFragment) fragments.get(1)).refresh();
                                    }
                                    break;
                            }
                        }
                    }
                    AppConstants.orderTabPosition = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupTabIndicator() {
        BasicHelper.setIndicator(tabLayout, 5, 5);
    }

    /**
     * Public entry point for reloading flash-exchange data. It returns at once while the views are
     * unbound, that is before inject or after reset. Clearing edt_pay first also resets the paired
     * amount through the watcher when one is installed. Fingerprint state is rechecked even when
     * logged out. The load itself needs a TOKEN and no load in flight, and it installs the
     * watchers if onLazyLoad ran before login.
     */
    public void refresh() {
        if (edt_pay == null) return;
        edt_pay.setText("");
        checkBiometric();
        if (!TextUtils.isEmpty((String) PreferenceStore.getValue("TOKEN", ""))) {
            if (loading) return;
            if (payTextWatcher == null) setupTextWatchers();
            loadTradeData();
        }
    }

    /**
     * Sets loading and shows the spinner, then fires the pair-list request and, when logged in,
     * the OTC token request. loading is cleared by ExListSuccess, ExListError and both OTC token
     * callbacks, but hideLoading is called only by the two pair-list callbacks.
     */
    private void loadTradeData() {
        loading = true;
        showLoading();
        RequestDispatcher.dispatch(new ArrayMap<>(), "66", flashExPresenter);
        fetchOtcInfo();
    }

    private void requestOtcAttention() {
        // A fresh random key is generated on each call and passed to both RequestHelper builders,
        // together with the request code 79.
        String key = CryptoUtils.generateRandomString();
        otcPresenter.otcAttention(RequestHelper.buildSafeHeaders(key, "79"),
                RequestHelper.buildEncryptedBody(key, new ArrayMap<String, Object>()));
    }

    /**
     * Sends the exchange for the selected pair, using the raw text of edt_pay as the amount and
     * the current payCode. selectedEx must be non-null; the button handler checks this before
     * starting the payment flow.
     */
    private void requestExchange() {
        showLoading();
        ArrayMap params = new ArrayMap<>();
        params.put("id", "" + selectedEx.getId());
        params.put("amount", "" + edt_pay.getText().toString());
        params.put("pay_code", payCode);
        RequestDispatcher.dispatch(params, "68", flashExPresenter);
    }

    /**
     * Each watcher converts its own field into the other one. The pay amount times the price gives
     * the exchange amount, and the exchange amount divided by the price gives the pay amount.
     * Before writing the other field, a watcher detaches that field's watcher and reattaches it
     * afterwards. Without that, each setText would trigger the opposite conversion and the two
     * fields would keep rewriting each other.
     */
    private void setupTextWatchers() {
        payTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                edt_ex.removeTextChangedListener(exTextWatcher);
                // With no text or no pair there is nothing to convert, so the other field is
                // cleared, the warning hidden and the exchange button disabled.
                if (TextUtils.isEmpty(s.toString()) || selectedEx == null) {
                    edt_ex.setText("");
                    txt_warn.setVisibility(View.INVISIBLE);
                    layout_bg.setBackgroundResource(R.drawable.shape_white_radius_3dp);
                    btn_ex.setEnabled(false);
                } else {
                    // Double.parseDouble cannot parse a lone ".", so it is turned into "0.". The
                    // ex watcher is reattached before that setText because the early return skips
                    // the final reattach. Setting edt_pay fires this watcher again with "0.",
                    // which parses as 0 and leaves the button disabled.
                    if (s.toString().equals(".")) {
                        edt_ex.setText("0");
                        edt_ex.addTextChangedListener(exTextWatcher);
                        edt_pay.setText("0.");
                        edt_pay.setSelection(edt_pay.getText().toString().length());
                        return;
                    } else {
                        // Example: pay 2 at price 1.5 gives 3, which is rounded to four decimals
                        // and compared with exBalance. With exBalance 2.5 the warning shows and
                        // the button is disabled. With exBalance 5, edt_ex shows the four-decimal
                        // form of 3 and the button is enabled.
                        double d = BasicHelper.doubleMultiply(Double.parseDouble(s.toString()), selectedEx.getPrice());
                        String temp = NumberFormatter.INSTANCE.formatFourDecimals(d);
                        d = Double.parseDouble(temp);
                        if (d > exBalance) {//余额不足
                            edt_ex.setText("" + NumberFormatter.INSTANCE.formatFourDecimals(BasicHelper.doubleMultiply(Double.parseDouble(s.toString()), selectedEx.getPrice())));
                            txt_warn.setVisibility(View.VISIBLE);
                            layout_bg.setBackgroundResource(R.drawable.shape_white_radius_3dp_dd2121_stroke_05dp);
                            btn_ex.setEnabled(false);
                        } else {
                            txt_warn.setVisibility(View.INVISIBLE);
                            layout_bg.setBackgroundResource(R.drawable.shape_white_radius_3dp);
                            // A positive pay amount can still round to zero. Pay 0.0001 at price
                            // 0.1 gives 0.00001, which is zero at four decimals, so the button
                            // stays disabled.
                            if (d <= 0) {
                                edt_ex.setText("0");
                                btn_ex.setEnabled(false);//兑换金额为0
                            } else {
                                edt_ex.setText(NumberFormatter.INSTANCE.formatFourDecimals(BasicHelper.doubleMultiply(Double.parseDouble(s.toString()), selectedEx.getPrice())));
                                btn_ex.setEnabled(true);//兑换金额不为0，且有余额
                            }
                        }
                    }
                }
                edt_ex.addTextChangedListener(exTextWatcher);
            }
        };

        exTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                edt_pay.removeTextChangedListener(payTextWatcher);
                // Mirror of the pay watcher, for edits made in edt_ex.
                if (TextUtils.isEmpty(s.toString()) || selectedEx == null) {
                    edt_pay.setText("");
                    txt_warn.setVisibility(View.INVISIBLE);
                    layout_bg.setBackgroundResource(R.drawable.shape_white_radius_3dp);
                    btn_ex.setEnabled(false);
                } else {
                    // Same "." handling in reverse: edt_pay becomes "0" and edt_ex becomes "0.",
                    // with the caret moved to the end.
                    if (s.toString().equals(".")) {
                        edt_pay.setText("0");
                        edt_pay.addTextChangedListener(payTextWatcher);
                        edt_ex.setText("0.");
                        edt_ex.setSelection(edt_ex.getText().toString().length());
                        return;
                    } else {
                        // Divides with scale 8 and drops trailing zeros before comparing with
                        // payBalance. Example: ex 3 at price 1.5 gives 2. With payBalance 1 the
                        // warning shows and the button is disabled; with payBalance 4, edt_pay
                        // shows 2 and the button is enabled.
                        double d = BasicHelper.doubleDivide(Double.parseDouble(s.toString()), selectedEx
                                .getPrice(), 8);
                        String temp = BasicHelper.removeAllEndZero("" + d);
                        d = Double.parseDouble(temp);
                        if (d > payBalance) {//余额不足
                            edt_pay.setText("" + BasicHelper.removeAllEndZero("" + BasicHelper.doubleDivide(Double.parseDouble(s.toString()), selectedEx.getPrice(), 8)));
                            txt_warn.setVisibility(View.VISIBLE);
                            layout_bg.setBackgroundResource(R.drawable.shape_white_radius_3dp_dd2121_stroke_05dp);
                            btn_ex.setEnabled(false);
                        } else {
                            txt_warn.setVisibility(View.INVISIBLE);
                            layout_bg.setBackgroundResource(R.drawable.shape_white_radius_3dp);
                            if (d <= 0) {
                                edt_pay.setText("0");
                                btn_ex.setEnabled(false);//兑换金额为0
                            } else {
                                edt_pay.setText(BasicHelper.removeAllEndZero("" + BasicHelper.doubleDivide(Double.parseDouble(s.toString()), selectedEx.getPrice(), 8)));
                                btn_ex.setEnabled(true);//兑换金额不为0，且有余额
                            }
                        }
                    }
                }
                edt_pay.addTextChangedListener(payTextWatcher);
            }
        };
        // The watchers are attached last, so setting them up triggers no conversion.
        edt_pay.addTextChangedListener(payTextWatcher);
        edt_ex.addTextChangedListener(exTextWatcher);
    }

    /**
     * Both fields take at most four decimals and 30 characters, which bounds the text the watchers
     * later parse.
     */
    private void setupInputFilters() {
        edt_ex.setFilters(new InputFilter[]{new DecimalInputFilter(4), new InputFilter.LengthFilter(30)});
        edt_pay.setFilters(new InputFilter[]{new DecimalInputFilter(4), new InputFilter.LengthFilter(30)});
    }

    /**
     * Binds the injected fields right after the base class inflates the view. It recreates
     * flashExPresenter if onDestroyView cleared it, so a rebuilt view can load again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.inject(this, view);
        if (flashExPresenter == null) flashExPresenter = new FlashExPresenter(this, this);
        return view;
    }

    /**
     * Pays with the stored pay password. passwordPaid is set true so the exchange callbacks leave
     * the password dialog alone. payCode is opened from the bioPayPwdMap entry using the cipher
     * that initCipher set up for decryption.
     */
    @Override
    public void hideKeyboard() {
        passwordPaid = true;
        payCode = BasicHelper.openPayPwd(cipher, bioPayPwdMap.get(AppConstants.authKey));
        requestExchange();
    }

    @Override
    public void showError(String error) {
        ToastHelper.showToast(getActivity(), error);
    }

    /**
     * The argument is ignored; every call opens a new pay password dialog.
     */
    @Override
    public void setLoading(boolean hasBind) {
        showExchangeDialog();
    }

    /**
     * Empty override; this fragment has nothing to close here.
     */
    @Override
    public void dismiss() {

    }

    @Override
    public void onInvisible() {

    }

    /**
     * Clears the view fields and the pair presenter. refresh checks edt_pay for null, so it does
     * nothing until the view is rebuilt.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        flashExPresenter = null;
    }

    /**
     * Dispatches on the clicked view's ID. The two tab headers swap the visible panel and their
     * styling, and return early when already active. Only switching to OTC asks for the help link,
     * while switching to flash hides the help icon. The exchange button, the order screens and the
     * pair picker require login. The button reloads the pair list when no pair is selected.
     * Otherwise it checks the account flags directly, or fetches them first and lets MineSuccess
     * resume.
     */
    @OnClick({R.id.btn_shandui_t, R.id.txt_flash_t, R.id.layout_my_shandui_t, R.id.txt_otc_t, R.id.img_help_t, R
            .id.txt_order_t, R.id.layout_sel_trans_pair_t})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_flash_t:
                if (tabIndex == 0) return;
                tabIndex = 0;
                layout_shandui.setVisibility(View.VISIBLE);
                layout_otc.setVisibility(View.GONE);
                img_help.setVisibility(View.INVISIBLE);
                txt_flash.setBackgroundResource(R.drawable.shape_3a6cfb_radius_15dp);
                txt_flash.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                txt_otc.setBackgroundResource(0);
                txt_otc.setTextColor(ContextCompat.getColor(getActivity(), R.color.app_color));
                break;
            case R.id.txt_otc_t:
                if (tabIndex == 1) return;
                requestOtcAttention();
                tabIndex = 1;
                layout_shandui.setVisibility(View.GONE);
                layout_otc.setVisibility(View.VISIBLE);
                txt_flash.setBackgroundResource(0);
                txt_flash.setTextColor(ContextCompat.getColor(getActivity(), R.color.app_color));
                txt_otc.setBackgroundResource(R.drawable.shape_3a6cfb_radius_15dp);
                txt_otc.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                break;
            // helpUrl is set by OTCAttentionSuccess, which makes the icon visible only when that
            // URL is non-empty.
            case R.id.img_help_t:
                Bundle bundle = new Bundle();
                bundle.putString("url", helpUrl);
                bundle.putBoolean("isUseWebTitle", true);
                BasicHelper.startActivity(getActivity(), WebActivity.class, bundle);
                break;
            case R.id.btn_shandui_t:
                if (BasicHelper.isLogin(getActivity())) {
                    if (selectedEx != null) {
                        if (AppConstants.userInfoLoaded) handleBioAuth();
                        else fetchMineInfo();
                    } else {
                        RequestDispatcher.dispatch(new ArrayMap<>(), "66", flashExPresenter);
                    }
                }
                break;
            case R.id.layout_my_shandui_t:
                if (BasicHelper.isLogin(getActivity())) {
                    BasicHelper.startActivity(getActivity(), MyFlashExActivity.class);
                }
                break;
            case R.id.txt_order_t:
                if (BasicHelper.isLogin(getActivity())) {
                    BasicHelper.startActivity(getActivity(), MyOrderActivity.class);
                }
                break;
            case R.id.layout_sel_trans_pair_t:
                if (BasicHelper.isLogin(getActivity())) {
                    // Lists the last loaded exList; the user's pick comes back through
                    // onItemSelected.
                    new ExListDialog(getActivity(), exList).build().setListener(this).show();
                }
                break;
        }
    }

    @Override
    public void onItemSelected(ExEntity selected) {
        hasSelected = true;
        selectedEx = selected;
        updateTradePair();
    }

    /**
     * Order matters here. updatePayCurrency and updateRateText set payBalance and exBalance before
     * edt_pay is cleared. Clearing it, once the watchers are installed, empties edt_ex and
     * disables the button for the new pair.
     */
    private void updateTradePair() {
        txt_trans_pair.setText(selectedEx.getSource_symbol() + "/" + selectedEx.getTo_symbol());
        updatePayCurrency();
        updateExCurrency();
        updateRateText();
        edt_pay.setText("");
    }

    /**
     * Fetches account info with request code 3. MineSuccess stores the flags in AppConstants and
     * then calls handleBioAuth.
     */
    private void fetchMineInfo() {
        showLoading();
        RequestDispatcher.dispatch(new ArrayMap<>(), "3", minePresenter);
    }

    /**
     * Paying requires a bound email, a bound mobile and a set pay password. With all three,
     * fingerprint pay is used when bioPayEnabled is set, and the pay password dialog otherwise. If
     * any are missing, only the dialog for the first missing item is shown, checked in the order
     * email, mobile, pay password.
     */
    private void handleBioAuth() {
        if (AppConstants.bindEmail && AppConstants.bindMobile && AppConstants.payCodeSet) {//邮箱手机支付密码都绑定
            if (bioPayEnabled) {
                // bioPayEnabled is only ever set true inside checkBiometric's API 23 branch. This
                // check also meets the API level that FingerprintManager needs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    showFingerprintDialog();
                }
            } else {
                showExchangeDialog();
            }
        } else {
            if (!AppConstants.bindEmail) {
                showEmailBindDialog();
            } else if (!AppConstants.bindMobile) {
                showTelBindDialog();
            } else if (!AppConstants.payCodeSet) {
                showPayPwdDialog();
            }
        }
    }

    /**
     * The cipher must be initialised before it is wrapped in the CryptoObject the dialog
     * authenticates with. If initCipher fails, the user is asked to try again, and fingerprint pay
     * is turned off both here and through BasicHelper.disableBioPay.
     */
    private void showFingerprintDialog() {
        if (initCipher(cipher, "default_key")) {
            FingerprintDialog fingerprintDialog = new FingerprintDialog();
            fingerprintDialog.init(getActivity(), this, false);
            fingerprintDialog.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
            fingerprintDialog.show(getChildFragmentManager(), "myFragment");
        } else {
            ToastHelper.showToast(getActivity(), getString(R.string.fingerprint_hint_again));
            bioPayEnabled = false;
            BasicHelper.disableBioPay(keyStore);
        }
    }

    /**
     * True after hideKeyboard set payCode from the stored entry, and false after a typed password
     * in onTextConsumed. The exchange callbacks touch exchangeDialog only when it is false, and
     * code 117 turns off fingerprint pay only when it is true.
     */
    private boolean passwordPaid;

    /**
     * The dismiss listener chains to the pay password dialog while no pay password is set, so a
     * user missing both items is prompted for each in turn.
     */
    private void showTelBindDialog() {
        telDialog = new BindTelDialog(getActivity())
                .build().setBindClickListener(v -> {
                    BasicHelper.startActivity(getActivity(), BindTelActivity.class);
                    telDialog.dismiss();
                }).setDismissListener(dialog -> {
                    if (!AppConstants.payCodeSet) showPayPwdDialog();
                });
        telDialog.show();
    }

    /**
     * Same chaining as the mobile dialog, here for a missing email.
     */
    private void showEmailBindDialog() {
        emailDialog = new BindEmailDialog(getActivity())
                .build().setBindClickListener(v -> {
                    BasicHelper.startActivity(getActivity(), BindEmailActivity.class);
                    emailDialog.dismiss();
                }).setDismissListener(dialog1 -> {
                    if (!AppConstants.payCodeSet) showPayPwdDialog();
                });
        emailDialog.show();
    }

    /**
     * Created once and reused on later calls; its confirm button dismisses it and opens
     * SetPayPwdActivity.
     */
    private void showPayPwdDialog() {
        if (payPwdDialog == null) {
            payPwdDialog = new SetPayPwdDialog(getActivity()).build().setConfirmClickListener((v) -> {
                                payPwdDialog.dismiss();
                                BasicHelper.startActivity(getActivity(), SetPayPwdActivity.class);
                            }
            );
        }
        payPwdDialog.show();
    }

    /**
     * Shows the rate line and sets exBalance to the pay balance converted at the pair price,
     * rounded to four decimals. Example: balance "2" at price 1.5 gives exBalance 3, and the
     * edt_ex hint shows a range from 0 to the four-decimal form of 3, followed by the target
     * symbol. getBalance must parse as a number.
     */
    private void updateRateText() {
        txt_rate.setText("1 " + selectedEx.getSource_symbol() + "≈" + NumberFormatter.INSTANCE
                .formatFourDecimals(selectedEx.getPrice()) + " " + selectedEx.getTo_symbol() + " ");
        exBalance = Double.parseDouble(NumberFormatter.INSTANCE.formatFourDecimals(BasicHelper.doubleMultiply(Double.parseDouble(selectedEx.getBalance()), selectedEx.getPrice())));
        edt_ex.setHint(String.format(Locale.ENGLISH, getString(R.string.can_input), "0-" +
                NumberFormatter.INSTANCE.formatFourDecimals(BasicHelper.doubleMultiply(Double
                        .parseDouble(selectedEx.getBalance()), selectedEx.getPrice())) + selectedEx
                .getTo_symbol()));
    }

    /**
     * Sets payBalance to the pair balance rounded to four decimals, which is the bound
     * exTextWatcher checks against. The icon is loaded only when a URL is present, so an empty URL
     * leaves the previous image in place.
     */
    private void updatePayCurrency() {
        if (!TextUtils.isEmpty(selectedEx.getSource_icon())) {
            BasicHelper.loadCircleImage(getActivity(), selectedEx.getSource_icon(), img_pay_currency);
        }
        txt_pay_currency.setText(selectedEx.getSource_symbol());
        payBalance = Double.parseDouble(NumberFormatter.INSTANCE.formatFourDecimals(Double
                .parseDouble(selectedEx.getBalance())));//可用余额
        edt_pay.setHint(String.format(Locale.ENGLISH, getString(R.string.can_input), "0-" +
                NumberFormatter.INSTANCE.formatFourDecimals(Double.parseDouble(selectedEx.getBalance
                        ())) + selectedEx.getSource_symbol()));
    }

    private void updateExCurrency() {
        if (!TextUtils.isEmpty(selectedEx.getTo_icon())) {
            BasicHelper.loadCircleImage(getActivity(), selectedEx.getTo_icon(), img_ex_currency);
        }
        txt_ex_currency.setText(selectedEx.getTo_symbol());
    }


    /**
     * A new dialog is built on each call and stored in exchangeDialog, so the exchange callbacks
     * reset or dismiss the most recent one.
     */
    private void showExchangeDialog() {
        exchangeDialog = new PayPasswordDialog(getActivity()).build().hideContent().setListener(this);
        exchangeDialog.show();
    }

    @Override
    public void onTextConsumed(String code) {
        // paying with the typed password, not with the fingerprint
        passwordPaid = false;
        // The typed code is sent unchanged, together with the current pair and amount.
        payCode = code;
        requestExchange();
    }

    /**
     * ClickListener callback; it reloads the OTC token list unless a trade data load is still
     * running.
     */
    @Override
    public void onClick() {
        if (!loading) {
            fetchOtcInfo();
        }
    }

    /**
     * Gives the token's cid to both order lists, and its symbol and cid to the publish page,
     * relying on the page order built in setupViewPager. Before those pages exist it does nothing.
     */
    private void dispatchOtcToken(OTCTokenEntity token) {
        if (fragments == null || fragments.size() < 2) return;
        ((OrderListFragment) fragments.get(0)).setCid(token.getCid());
        ((OrderListFragment) fragments.get(1)).setCid(token.getCid());
        ((PublishOrderFragment) fragments.get(2)).setSymbolAndCid(token.getSymbol(), token.getCid());
    }

    @Override
    public void ExListError(Throwable e) {
        // Clears the flag and the spinner so the next refresh can load again.
        loading = false;
        hideLoading();
    }

    @Override
    public void ExListSuccess(String url, HttpResult<List<ExEntity>> httpResult) {
        loading = false;
        hideLoading();
        if (httpResult.getCode() == 0 && httpResult.getData() != null && httpResult.getData()
                .size() > 0) {
            exList = httpResult.getData();
            if (!hasSelected) {//如果没有选中过交易对
                selectedEx = exList.get(0);
                updateTradePair();
            }
        }
    }

    /**
     * Order results from the flash-exchange presenter are not used by this screen.
     */
    @Override
    public void ExOrderError(Throwable e) {

    }

    @Override
    public void ExOrderSuccess(String url, HttpResult<ExOrderEntity> httpResult) {

    }

    @Override
    public void ExchangeError(Throwable e) {
        hideLoading();
        if (!passwordPaid) exchangeDialog.reset();
    }

    @Override
    public void ExchangeSuccess(String url, HttpResult<Object> httpResult) {
        hideLoading();
        if (httpResult.getCode() == 0) {
            if (!passwordPaid && exchangeDialog != null) exchangeDialog.dismiss();
            ToastHelper.showToast(getActivity(), getString(R.string.shandui_suc));
            edt_pay.setText("");
            loadTradeData();
            BasicHelper.startActivity(getActivity(), MyFlashExActivity.class);
        } else if (httpResult.getCode() == 117) {
            if (passwordPaid) {
                bioPayEnabled = false;
                bioPayMap.put(AppConstants.authKey, 0);
                PreferenceStore.saveMap("BIO_PAY_MAP", bioPayMap);
            } else {
                exchangeDialog.reset();
            }
        } else {
            if (!passwordPaid) exchangeDialog.reset();
        }
    }

    @Override
    public void OTCTokenListSuccess(String url, HttpResult<List<OTCTokenEntity>> httpResult) {
        loading = false;
        if (httpResult.getCode() == 0 && httpResult.getData() != null && httpResult.getData()
                .size() > 0) {
            dispatchOtcToken(httpResult.getData().get(0));
        }
    }

    @Override
    public void OTCTokenListError(Throwable e) {
        loading = false;
    }

    @Override
    public void OTCAttentionSuccess(String url, HttpResult<OTCAttentionEntity> httpResult) {
        if (httpResult.getCode() == 0 && httpResult.getData() != null) {
            OTCAttentionEntity entity = httpResult.getData();
            int language = (int) PreferenceStore.getValue("LANGUAGE", 0);
            switch (language) {
                case 1:
                    helpUrl = entity.getZh_cn();
                    break;
                case 4:
                    helpUrl = entity.getJa_jp();
                    break;
                case 5:
                    helpUrl = entity.getKo_kr();
                    break;
                case 6:
                    helpUrl = entity.getRu_ru();
                    break;
                default:
                    helpUrl = entity.getEn_us();
                    break;
            }
            if (!TextUtils.isEmpty(helpUrl)) {
                img_help.setVisibility(View.VISIBLE);
            } else {
                img_help.setVisibility(View.INVISIBLE);
            }
        } else {
            img_help.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void OTCAttentionError(Throwable e) {
        img_help.setVisibility(View.INVISIBLE);
    }

    @Override
    public void MineSuccess(String url, HttpResult<MineEntity> httpResult) {
        hideLoading();
        if (httpResult.getCode() == 0) {
            if (httpResult.getData() != null) {
                AppConstants.userInfoLoaded = true;
                AppConstants.inviteUrl = httpResult.getData().getInvite_url();
                // An empty invite code keeps any earlier value, while inviteUrl is overwritten
                // either way.
                if (!TextUtils.isEmpty(httpResult.getData().getInvite_code())) {
                    AppConstants.inviteCode = httpResult.getData().getInvite_code();
                }
                AppConstants.authKey = httpResult.getData().getAuth_key();
                AppConstants.bindMobile = httpResult.getData().getBind_mobile() == 0 ? false : true;
                AppConstants.bindEmail = httpResult.getData().getBind_email() == 0 ? false : true;
                AppConstants.bindGoogleAuth = httpResult.getData().getBind_google_auth() == 0 ? false : true;
                AppConstants.payCodeSet = httpResult.getData().isIs_set_pay_code();
                handleBioAuth();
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
        AppConstants.userInfoLoaded = false;
    }

    /**
     * Logout and invite code results are not used by this screen.
     */
    @Override
    public void LogoutSuccess(String url, HttpResult<Object> httpResult) {

    }

    @Override
    public void LogoutError(Throwable e) {

    }

    @Override
    public void InviteCodeSuccess(String url, HttpResult<InviteCodeEntity> httpResult) {

    }

    @Override
    public void InviteCodeError(Throwable e) {

    }
}
