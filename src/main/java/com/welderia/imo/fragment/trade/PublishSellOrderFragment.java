/*
 * Collects a sell order's price, count, per-trade minimum and maximum and a message, keeps a live
 * total, validates the inputs and submits the order after pay authorization. onLazyLoad reads the
 * arguments set by newInstance, checks whether fingerprint pay can be used, and wires the input
 * filters and watchers. Publishing runs validateOrderInput, then the confirm dialog, then either
 * the fingerprint dialog or the pay-password dialog. hideKeyboard and onTextConsumed each set
 * payCode and payCodeFromBio and then call submitOrder. PublishOrderSuccess and PublishOrderError
 * read that flag to decide whether to reset the password dialog or switch fingerprint pay off.
 */
package com.welderia.imo.fragment.trade;

import android.app.Activity;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.base.BaseFragment2;
import com.welderia.imo.callback.LoadingView;
import com.welderia.imo.callback.TextConsumer;
import com.welderia.imo.activity.trade.GuaDanSuccessActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.PublishOrderEntity;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.DecimalInputFilter;
import com.welderia.imo.helper.NumberFormatter;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.imo.mvp.presenter.PublishOrderPresenter;
import com.welderia.imo.mvp.view.PublishOrderView;
import com.welderia.imo.widget.dialog.ConfirmGuaDanDialog;
import com.welderia.imo.widget.dialog.FingerprintDialog;
import com.welderia.imo.widget.dialog.PayPasswordDialog;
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

/**
 * Implements the three callback interfaces so the same instance can be handed to the presenter and
 * the dialogs.
 */
public class PublishSellOrderFragment extends BaseFragment2 implements LoadingView, TextConsumer, PublishOrderView {
    /**
     * Order context read from the arguments in initArgs; useAsset is what the all-amount link
     * fills in and the upper bound for count.
     */
    private String cid;
    private String symbol;
    private String useAsset;
    private String moneyType;

    @InjectView(R.id.edt_price_pso)
    EditText edt_price;
    @InjectView(R.id.edt_count_pso)
    EditText edt_count;
    @InjectView(R.id.txt_all_pso)
    TextView txt_all;
    @InjectView(R.id.edt_min_pso)
    EditText edt_min;
    @InjectView(R.id.edt_max_pso)
    EditText edt_max;
    @InjectView(R.id.txt_pay_time_pso)
    TextView txt_pay_time;
    @InjectView(R.id.edt_msg_pso)
    EditText edt_msg;
    @InjectView(R.id.btn_publish_pso)
    Button btn_publish;
    @InjectView(R.id.txt_total_price_pso)
    TextView txt_total_price;
    @InjectView(R.id.layout_pay_time_pso)
    LinearLayout layout_pay_time;
    @InjectView(R.id.txt_count_unit_pso)
    TextView txt_count_unit;
    @InjectView(R.id.txt_limit_unit_pso)
    TextView txt_limit_unit;
    @InjectView(R.id.txt_price_unit_pso)
    TextView txt_price_unit;
    @InjectView(R.id.txt_total_price_str_pso)
    TextView txt_total_price_str;

    /**
     * Snapshot of the form taken by validateOrderInput; showConfirmDialog and submitOrder read
     * these rather than the live fields, so the values sent are the ones that passed validation.
     */
    private String price;
    private String count;
    private String minLimit;
    private String maxLimit;
    private String remarks;
    /**
     * Set either from the typed password or from the stored value opened with the cipher, just
     * before submitOrder.
     */
    private String payCode;//交易密码
    private ConfirmGuaDanDialog confirmDialog;
    private PayPasswordDialog payPasswordDialog;
    private PublishOrderPresenter presenter;

    /**
     * Taken from BasicHelper in initKeyStore, so they are only set once fingerprint pay has passed
     * the device checks; cipher is re-initialised for decryption before each fingerprint prompt.
     */
    private KeyStore keyStore;
    private KeyGenerator keyGenerator;
    private Cipher cipher;
    /**
     * Per-account maps kept in PreferenceStore under AppConstants.authKey: bioPayMap holds 1 when
     * fingerprint pay is on, bioPayPwdMap holds the stored value read by payPwdIv and openPayPwd.
     * Both stay null unless checkBioPayAvailable passes its device checks.
     */
    private ArrayMap<String, Integer> bioPayMap;
    private ArrayMap<String, String> bioPayPwdMap;
    private boolean bioPayEnabled;
    /**
     * True when the current payCode came from the fingerprint route; the result handlers use it to
     * pick which state to reset.
     */
    private boolean payCodeFromBio;

    /**
     * Arguments go in a Bundle so they survive fragment re-creation; initArgs reads them back
     * under the same four keys.
     */
    public static PublishSellOrderFragment newInstance(String cid, String symbol, String useAsset, String moneyType) {
        PublishSellOrderFragment fragment = new PublishSellOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cid", cid);
        bundle.putString("symbol", symbol);
        bundle.putString("use_asset", useAsset);
        bundle.putString("money_type", moneyType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void hideKeyboard() {
        payCodeFromBio = true;
        // Uses cipher, which showFingerprintDialog initialised and handed to the fingerprint
        // dialog as its CryptoObject, to turn this account's stored value into the pay code.
        payCode = BasicHelper.openPayPwd(cipher, bioPayPwdMap.get(AppConstants.authKey));
        submitOrder();
    }

    @Override
    public void showError(String error) {
        ToastHelper.INSTANCE.showToast(getActivity(), error);
    }

    @Override
    public void setLoading(boolean isShow) {
        // isShow is not read; each call builds and shows a fresh pay-password dialog.
        showPayPasswordDialog();
    }

    @Override
    public void onInvisible() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_publish_sell_order;
    }

    @Override
    public void onLazyLoad() {
        initArgs();
    }

    private void initArgs() {
        // The fingerprint check and the presenter are set up even without arguments; the views are
        // labelled and given listeners only when arguments exist.
        checkBioPayAvailable();
        presenter = new PublishOrderPresenter(this, this);
        if (getArguments() != null) {
            cid = getArguments().getString("cid");
            symbol = getArguments().getString("symbol");
            useAsset = getArguments().getString("use_asset");
            moneyType = getArguments().getString("money_type");
            showOrderUnits();
            setupInputListeners();
        }
    }

    private void checkBioPayAvailable() {
        // Fingerprint pay needs API 23 or later, a secure lock screen and at least one enrolled
        // fingerprint. The || chain short-circuits, so the class-based getSystemService calls run
        // only on M or later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || !getActivity().getSystemService(KeyguardManager.class).isKeyguardSecure()
                || getActivity().getSystemService(FingerprintManager.class) == null
                || !getActivity().getSystemService(FingerprintManager.class).hasEnrolledFingerprints()) {
            bioPayEnabled = false;
        } else {
            bioPayMap = PreferenceStore.getMap("BIO_PAY_MAP", Integer.class);
            bioPayPwdMap = PreferenceStore.getMap("BIO_PAY_PWD_MAP", String.class);
            // Enabled only when the saved flag for this account is exactly 1; a missing entry
            // counts as off.
            bioPayEnabled = (bioPayMap.get(AppConstants.authKey) != null && bioPayMap.get(AppConstants.authKey) == 1);
            if (bioPayEnabled) {
                // A keystore setup failure turns fingerprint pay off for this screen only; the
                // saved flag is left as it is.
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
                // With no stored value there is nothing to decrypt, so the feature is turned off
                // and the saved flag for this account is set back to 0.
                if (bioPayPwdMap.get(AppConstants.authKey) == null || TextUtils.isEmpty(bioPayPwdMap.get(AppConstants.authKey))) {
                    bioPayEnabled = false;
                    bioPayMap.put(AppConstants.authKey, 0);
                    PreferenceStore.saveMap("BIO_PAY_MAP", bioPayMap);
                }
            }
        }
    }

    private void initKeyStore() throws KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
        keyStore = BasicHelper.getKeyStoreInstance();
        keyGenerator = BasicHelper.mKeyGenerator;
        cipher = BasicHelper.defaultCipher;
        // Makes sure the "default_key" alias exists; passing true asks for the key to be
        // invalidated when a new fingerprint is enrolled.
        createBioKey("default_key", true);
    }

    public void createBioKey(String keyName, boolean invalidatedByEnrollment) {
        try {
            // An existing alias returns early, so a key made earlier, and whatever was encrypted
            // with it, is kept. A new key is for encrypt and decrypt, CBC with PKCS7 padding, and
            // usable only after user authentication.
            keyStore.load(null);
            if (keyStore.containsAlias(keyName)) {
                return;
            }
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName, KeyProperties.PURPOSE_ENCRYPT |
                    KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);

            // setInvalidatedByBiometricEnrollment exists only from API 24, so the call is skipped
            // below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setInvalidatedByBiometricEnrollment(invalidatedByEnrollment);
            }
            keyGenerator.init(builder.build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | CertificateException | IOException | KeyStoreException exc) {
            // Checked failures are rethrown unchecked, so checkBioPayAvailable's catch clauses do
            // not see them.
            throw new RuntimeException(exc);
        }
    }

    private boolean initCipher(Cipher cipher, String keyName) {
        try {
            keyStore.load(null);
            // Loads "default_key" and sets the cipher to decrypt with the IV that payPwdIv takes
            // from the stored value. The two cases caught next return false; every other failure
            // becomes a RuntimeException.
            SecretKey key = (SecretKey) keyStore.getKey(keyName, null);
            cipher.init(Cipher.DECRYPT_MODE, key, BasicHelper.payPwdIv(bioPayPwdMap.get(AppConstants.authKey)));
            return true;
        } catch (KeyPermanentlyInvalidatedException | IllegalArgumentException e) {
            // The key was invalidated, or an older version kept the pay password unsealed.
            return false;
        } catch (KeyStoreException | CertificateException
                | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    private void showFingerprintDialog() {
        // A false result means the key cannot decrypt the stored value: the user is asked to try
        // again, fingerprint pay is turned off for this screen and disableBioPay is given the
        // keystore.
        if (initCipher(cipher, "default_key")) {
            FingerprintDialog dialog = new FingerprintDialog();
            dialog.init(getActivity(), this, false);
            // The key requires user authentication, so the cipher is wrapped in a CryptoObject and
            // used only after the fingerprint dialog authenticates it.
            dialog.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
            dialog.show(getChildFragmentManager(), "myFragment");
        } else {
            ToastHelper.INSTANCE.showToast(getActivity(), getString(R.string.fingerprint_hint_again));
            bioPayEnabled = false;
            BasicHelper.disableBioPay(keyStore);
        }
    }

    private void showOrderUnits() {
        // The labels depend on the arguments, so this runs only after initArgs has read them.
        edt_count.setHint(getString(R.string.use_rest_amount) + useAsset);
        txt_count_unit.setText(getString(R.string.count) + "(" + symbol + ")");
        txt_limit_unit.setText(symbol);
        txt_price_unit.setText(moneyType);
        txt_total_price_str.setText(String.format(Locale.ENGLISH, getString(R.string.amount_cny_s), moneyType));
    }

    /**
     * 是否为Enter键
     */
    private static boolean isEnterKey(TextView view, int actionId, KeyEvent event) {
        return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }

    private void setupInputListeners() {
        // Returning true marks the Enter key event as handled by this listener.
        edt_msg.setOnEditorActionListener((view, actionId, event) -> {
            return isEnterKey(view, actionId, event);
        });

        // Price and count get DecimalInputFilter with 2 and 4 respectively, and both are capped at
        // 20 characters.
        edt_price.setFilters(new InputFilter[]{
                new DecimalInputFilter(2),
                new InputFilter.LengthFilter(20)
        });
        edt_count.setFilters(new InputFilter[]{
                new DecimalInputFilter(4),
                new InputFilter.LengthFilter(20)
        });

        // Both watchers set txt_total_price to price times count, and show "0.00" when either
        // field is empty or not a number. For example, price 6.5 and count 2 multiply to 13, which
        // is shown with two decimals.
        edt_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || TextUtils.isEmpty(s.toString()) || !BasicHelper.isDoubleOrFloat(s.toString())) {
                    txt_total_price.setText("0.00");
                } else {
                    // setText runs this watcher again with "0.", so the return keeps this pass
                    // from using the old ".".
                    if (s.toString().equals(".")) {
                        edt_price.setText("0.");
                        edt_price.setSelection(edt_price.getText().toString().length());
                        return;
                    }
                    if (TextUtils.isEmpty(edt_count.getText().toString()) || !BasicHelper.isDoubleOrFloat(edt_count.getText().toString())) {
                        txt_total_price.setText("0.00");
                        return;
                    }
                    txt_total_price.setText(NumberFormatter.INSTANCE.formatTwoDecimals(BasicHelper.doubleMultiply(Double.parseDouble(s.toString()), Double.parseDouble(edt_count.getText().toString()))));
                }
            }
        });
        edt_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || TextUtils.isEmpty(s.toString()) || !BasicHelper.isDoubleOrFloat(s.toString())) {
                    txt_total_price.setText("0.00");
                } else {
                    // Same handling as the price watcher, with the two fields swapped.
                    if (s.toString().equals(".")) {
                        edt_count.setText("0.");
                        edt_count.setSelection(edt_count.getText().toString().length());
                        return;
                    }
                    if (TextUtils.isEmpty(edt_price.getText().toString()) || !BasicHelper.isDoubleOrFloat(edt_price.getText().toString())) {
                        txt_total_price.setText("0.00");
                        return;
                    }
                    txt_total_price.setText(NumberFormatter.INSTANCE.formatTwoDecimals(BasicHelper.doubleMultiply(Double.parseDouble(s.toString()), Double.parseDouble(edt_price.getText().toString()))));
                }
            }
        });
    }

    @Override
    public void dismiss() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // ButterKnife fills the @InjectView fields from the view the base class returns, before
        // any method here reads them.
        ButterKnife.inject(this, view);
        return view;
    }

    @OnClick({R.id.txt_all_pso, R.id.btn_publish_pso})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_all_pso:
                // Copies the whole available amount into count; the count watcher then updates the
                // total.
                edt_count.setText(useAsset);
                break;
            case R.id.btn_publish_pso:
                // Publishing only starts validation; submission continues through the confirm and
                // pay dialogs.
                validateOrderInput();
                break;
        }
    }

    /**
     * 校验以上输入项
     */
    private void validateOrderInput() {
        // 校验出售价格
        price = edt_price.getText().toString();
        // Checks run in order and stop at the first failure with a toast; for an empty field the
        // hint doubles as the prompt.
        if (TextUtils.isEmpty(price)) {
            ToastHelper.INSTANCE.showToast(getActivity(), edt_price.getHint().toString());
            return;
        }
        if (Double.parseDouble(price) <= 0) {
            ToastHelper.INSTANCE.showToast(getActivity(), getString(R.string.trade_price_must_more_than_zero));
            return;
        }
        // 校验出售数量
        count = edt_count.getText().toString();
        if (TextUtils.isEmpty(count)) {
            ToastHelper.INSTANCE.showToast(getActivity(), edt_count.getHint().toString());
            return;
        }
        if (Double.parseDouble(count) <= 0) {
            ToastHelper.INSTANCE.showToast(getActivity(), getString(R.string.count_must_more_than_zero));
            return;
        }
        // Count must be positive and no more than useAsset: with useAsset 10, a count of 12 is
        // rejected and 10 passes.
        if (Double.parseDouble(count) > Double.parseDouble(useAsset)) {
            ToastHelper.INSTANCE.showToast(getActivity(), getString(R.string.use_rest_amount_must_more_than_count));
            return;
        }
        // 校验限额
        minLimit = edt_min.getText().toString();
        if (TextUtils.isEmpty(minLimit) || !BasicHelper.isParsable(minLimit)) {
            ToastHelper.INSTANCE.showToast(getActivity(), String.format(Locale.ENGLISH, getString(R.string.input), edt_min.getHint().toString()));
            return;
        }
        // The minimum must be at least 1 and at most count, and the maximum between the minimum
        // and count. For example, count 100 accepts min 5 and max 50 but rejects max 120.
        if (Double.parseDouble(minLimit) < 1) {
            ToastHelper.INSTANCE.showToast(getActivity(), getString(R.string.min_limit_must_more_than_zero));
            return;
        }
        if (Double.parseDouble(minLimit) > Double.parseDouble(count)) {
            ToastHelper.INSTANCE.showToast(getActivity(), getString(R.string.min_limit_must_more_than_count));
            return;
        }
        maxLimit = edt_max.getText().toString();
        if (TextUtils.isEmpty(maxLimit) || !BasicHelper.isParsable(maxLimit)) {
            ToastHelper.INSTANCE.showToast(getActivity(), String.format(Locale.ENGLISH, getString(R.string.input), edt_max.getHint().toString()));
            return;
        }
        if (Double.parseDouble(maxLimit) < Double.parseDouble(minLimit)) {
            ToastHelper.INSTANCE.showToast(getActivity(), getString(R.string.max_limit_must_more_than_min_limit));
            return;
        }
        if (Double.parseDouble(maxLimit) > Double.parseDouble(count)) {
            ToastHelper.INSTANCE.showToast(getActivity(), getString(R.string.max_limit_must_more_than_count));
            return;
        }
        // 校验留言
        remarks = edt_msg.getText().toString();
        // An empty message is refused, with its hint as the toast.
        if (TextUtils.isEmpty(remarks)) {
            ToastHelper.INSTANCE.showToast(getActivity(), edt_msg.getHint().toString());
            return;
        }
        // 五项按规则校验无误，可提交发单
        showConfirmDialog();
    }

    /**
     * 展示发布订单确认对话框
     */
    private void showConfirmDialog() {
        // Price and count are re-formatted to two and four decimals, the total is the text already
        // shown, and the limits are joined as "min-max", for example "5-50".
        confirmDialog = new ConfirmGuaDanDialog(
                getActivity(), 1,
                NumberFormatter.INSTANCE.formatTwoDecimals(Double.parseDouble(price)),
                symbol,
                NumberFormatter.INSTANCE.formatFourDecimals(Double.parseDouble(count)),
                txt_total_price.getText().toString(),
                minLimit + "-" + maxLimit,
                remarks,
                moneyType
        ).build().setConfirmClickListener(this::onConfirmClick);
        confirmDialog.show();
    }

    /**
     * 点击确认发单按钮
     *
     * @param view 按钮View
     */
    private void onConfirmClick(View view) {
        // The confirm dialog closes first. The API check always holds when bioPayEnabled is true,
        // because checkBioPayAvailable only sets it on M or later.
        confirmDialog.dismiss();
        if (bioPayEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showFingerprintDialog();
            }
        } else {
            showPayPasswordDialog();
        }
    }

    /**
     * 展示交易密码输入对话框
     */
    private void showPayPasswordDialog() {
        // A new dialog is built on each call and replaces the field; this fragment is its
        // listener, matching the TextConsumer callback onTextConsumed.
        payPasswordDialog = new PayPasswordDialog(getActivity())
                .build()
                .hideContent()
                .setListener(this);
        payPasswordDialog.show();
    }

    @Override
    public void onTextConsumed(String text) {
        // Password route: clearing the flag makes the result handlers dismiss or reset this
        // dialog.
        payCodeFromBio = false;
        payCode = text;
        submitOrder();
    }

    /**
     * 下单提交 按入参提交下单请求
     */
    private void submitOrder() {
        // Sends the validated snapshot and payCode through RequestDispatcher with "55" to the
        // presenter, which was built with this fragment as its PublishOrderView. Both result
        // callbacks hide the loading state.
        showLoading();
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("cid", cid);
        params.put("amount", count);// 出售数量
        params.put("max_limit", maxLimit);// 每笔最高限额
        params.put("min_limit", minLimit);// 每笔最低限额
        params.put("type", 1);
        params.put("pay_code", payCode);// 支付密码
        params.put("price", price);// 法币出售价格
        params.put("remarks", remarks);// 留言
        params.put("money", moneyType);
        RequestDispatcher.dispatch(params, "55", presenter);
    }

    @Override
    public void PublishOrderSuccess(String msg, HttpResult<PublishOrderEntity> info) {
        hideLoading();
        // On code 0 the password dialog is dismissed if it was used. The success screen opens and
        // the host activity finishes with RESULT_OK set first, so its caller receives that result.
        if (info.getCode() == 0) {
            if (!payCodeFromBio) {
                if (payPasswordDialog != null) {
                    payPasswordDialog.dismiss();
                }
            }
            BasicHelper.startActivity(getActivity(), GuaDanSuccessActivity.class);
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else if (info.getCode() == 117) {
            if (payCodeFromBio) {
                bioPayEnabled = false;
                bioPayMap.put(AppConstants.authKey, 0);
                PreferenceStore.saveMap("BIO_PAY_MAP", bioPayMap);
            } else {
                payPasswordDialog.reset();
            }
        } else {
            // Any other code resets the password dialog on the password route; on the fingerprint
            // route only the loading state changes.
            if (!payCodeFromBio) {
                payPasswordDialog.reset();
            }
        }
    }

    @Override
    public void PublishOrderError(Throwable e) {
        hideLoading();
        // The form keeps its values, so the user can publish again after the dialog is reset.
        if (!payCodeFromBio) {
            payPasswordDialog.reset();
        }
    }
}
