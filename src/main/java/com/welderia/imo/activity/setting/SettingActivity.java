/*
 * Lets the user turn fingerprint payment on or off, keeping the choice per AppConstants.authKey in
 * the "BIO_PAY_MAP" preference map, where 1 means on. Turning the switch on first asks for the pay
 * password and sends it to the server with request "46". Only after a zero result code does it
 * show a fingerprint dialog bound to the keystore cipher, and the hideKeyboard callback then saves
 * the switch state and the sealed password. Turning the switch off goes straight to the
 * fingerprint dialog. Every failure path sets the switch back with its listener detached, so the
 * change does not start the flow again.
 */
package com.welderia.imo.activity.setting;

import android.app.KeyguardManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.ArrayMap;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.InjectView;

import com.welderia.imo.R;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.callback.LoadingView;
import com.welderia.imo.callback.TextConsumer;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.CheckPayPwdPresenter;
import com.welderia.imo.mvp.view.CheckPayPwdView;
import com.welderia.imo.widget.MyToolBar;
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

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class SettingActivity extends BaseActivity implements LoadingView, TextConsumer, CheckPayPwdView {

    /**
     * Assigned by SettingActivity$$ViewInjector from the same ids, which is why these fields are
     * package-visible rather than private.
     */
    @InjectView(R.id.myToolBar_setting)
    MyToolBar myToolBar;
    @InjectView(R.id.switch_setting)
    Switch switch_btn;
    @InjectView(R.id.layout_touch_setting)
    LinearLayout layout_touch;


    /**
     * Shared keystore, generator and cipher are taken from BasicHelper in initKeyStore. They stay
     * null on the paths that hide the fingerprint row, and on those paths the switch listener that
     * uses them is never attached.
     */
    private KeyStore keyStore;

    private KeyGenerator keyGenerator;

    /**
     * Cipher对象用于加解密的，Cipher是JDK 提供给我们进行对称加密的一个工具。
     */
    private Cipher cipher;

    /**
     * Kept so it can be detached and put back around each programmatic setChecked, which would
     * otherwise re-run onSwitchChanged and open a dialog.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener;
    /**
     * Cached copy of the stored on/off map, keyed by AppConstants.authKey.
     */
    private ArrayMap<String,Integer> bioPayMap;
    /**
     * Stored map of sealed pay passwords, keyed by AppConstants.authKey. It is written only when
     * the switch ends up on.
     */
    private ArrayMap<String,String> bioPayPwdMap;
    private PayPasswordDialog payDialog;
    private CheckPayPwdPresenter presenter;
    /**
     * Password last sent for checking. It is sealed with the cipher once the fingerprint step
     * finishes.
     */
    private String payPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Light status bar styling uses StatusBarHelper on API 23 and up, and BaseActivity's
        // compat method below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        initToolBar();
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(this::onBackClick);
    }

    private void initView() {
        // Results of the password check come back through this activity's CheckPayPwdView methods.
        presenter = new CheckPayPwdPresenter(this,this);

        bioPayMap = PreferenceStore.getMap("BIO_PAY_MAP", Integer.class);
        // A missing entry or any value other than 1 shows the switch off. This runs before
        // initSwitchListener, so setting the initial state does not trigger onSwitchChanged.
        if (bioPayMap.get(AppConstants.authKey) != null &&
                bioPayMap.get(AppConstants.authKey) == 1){
            switch_btn.setChecked(true);
        }else {
            switch_btn.setChecked(false);
        }

        initFingerprint();
    }

    private void initFingerprint() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // getSystemService can return null when the device lacks the service; the
                // NullPointerException catch below then hides the row.
                KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
                FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);
                if (!keyguardManager.isKeyguardSecure()){
                    // No secure lock screen is set up.
                    layout_touch.setVisibility(View.GONE);

                }else if (!fingerprintManager.hasEnrolledFingerprints()) {
                    // This happens when no fingerprints are registered.
                    layout_touch.setVisibility(View.GONE);

                }else {
                    layout_touch.setVisibility(View.VISIBLE);
                    // Only these four exceptions are logged here. Checked failures inside
                    // generateKey surface as RuntimeException instead.
                    try {
                        initKeyStore();
                    } catch (NoSuchPaddingException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (KeyStoreException e) {
                        e.printStackTrace();
                    } catch (NoSuchProviderException e) {
                        e.printStackTrace();
                    }
                    initSwitchListener();
                }
            }catch (NullPointerException exception){
                // Reached when either manager was null, so the fingerprint option is not offered.
                layout_touch.setVisibility(View.GONE);
                exception.printStackTrace();
            }


        }else {
            // The fingerprint APIs used here need API 23, so older devices never see the row.
            layout_touch.setVisibility(View.GONE);
        }
    }


    private void initKeyStore() throws KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
        // Reuses the instances held by BasicHelper, so the cipher here is the same one later
        // passed to BasicHelper.sealPayPwd.
        keyStore = BasicHelper.getKeyStoreInstance();
        keyGenerator = BasicHelper.mKeyGenerator;
        cipher = BasicHelper.defaultCipher;
        // Creates "default_key" only when the keystore lacks it; an existing key is kept.
        generateKey("default_key", true);
    }


    public void generateKey(String keyName, boolean invalidatedByEnrollment) {
        try {
            // An Android keystore must be loaded, with a null parameter, before containsAlias or
            // getKey can be used.
            keyStore.load(null);
            if (keyStore.containsAlias(keyName)) {
                return;
            }
            // The key serves encryption and decryption in CBC mode with PKCS7 padding. Each use
            // needs fingerprint authentication, which is what ties the cipher to the fingerprint
            // dialog.
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    // Require the user to authenticate with a fingerprint to authorize every use
                    // of the key
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);

            // KeyGenParameterSpec.Builder#setInvalidatedByBiometricEnrollment is only
            // available on API level 24+.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // With true, enrolling a new fingerprint invalidates the key, and cipher init then
                // throws KeyPermanentlyInvalidatedException.
                builder.setInvalidatedByBiometricEnrollment(invalidatedByEnrollment);
            }

            keyGenerator.init(builder.build());

            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | CertificateException | IOException | KeyStoreException exc) {
            // Checked keystore failures become unchecked, so callers need no handler, but a
            // failure ends the current call chain.
            throw new RuntimeException(exc);
        }
    }


    private boolean initCipherWithKey(Cipher cipher, String keyName) {

        try {
            // An invalidated key deleted on this screen is made again.
            generateKey(keyName, true);
            keyStore.load(null);
            // ENCRYPT_MODE is used because the cipher later seals the pay password. getKey returns
            // the key that generateKey just found or made.
            cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey(keyName, null));
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            // Returning false lets showFingerprintDialog turn fingerprint payment off and ask the
            // user to set it up again.
            return false;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException |
                NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }


    private void initSwitchListener(){
        checkedListener = (buttonView, isChecked) -> onSwitchChanged(buttonView,isChecked);
        switch_btn.setOnCheckedChangeListener(checkedListener);
    }

    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // Switching on asks for the password first, and the fingerprint step follows from
        // CheckPayPwdSuccess. Switching off asks for a fingerprint only.
        if (isChecked){

            // The five text arguments are passed empty. The entered text reaches this activity in
            // onTextConsumed.
            payDialog = new PayPasswordDialog(SettingActivity.this, "",
                    "", "", "", "")
                    .build().setListener(SettingActivity.this);
            payDialog.show();

        }else {
            showFingerprintDialog();
        }
    }


    private void showFingerprintDialog() {
        // initCipherWithKey returns false when the key was invalidated, for instance by a new
        // fingerprint enrollment.
        if (initCipherWithKey(cipher,"default_key")){
            FingerprintDialog fingerprintDialog = new FingerprintDialog();
            fingerprintDialog.init(this,this,true);
            // Wrapping the cipher in a CryptoObject means a successful scan authorizes this cipher
            // for the one use the key requires.
            fingerprintDialog.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
            fingerprintDialog.show(getSupportFragmentManager(), "myFragment");
        }else {
            ToastHelper.INSTANCE.showToast(this,getString(R.string.fingerprint_hint_again));
            // Stored fingerprint payment is turned off through BasicHelper, and the switch is
            // forced off without calling onSwitchChanged.
            BasicHelper.disableBioPay(keyStore);
            switch_btn.setOnCheckedChangeListener(null);
            switch_btn.setChecked(false);
            switch_btn.setOnCheckedChangeListener(checkedListener);
        }
    }


    private void checkPayPwd(String pwd){
        // Remembered here because the server check is asynchronous, and the password is sealed
        // only after the fingerprint step.
        payPwd = pwd;
        ArrayMap<String,Object> params = new ArrayMap<>();
        params.put("pay_code",pwd);
        // Sends request code "46" with the password under "pay_code". The outcome arrives in
        // CheckPayPwdSuccess or CheckPayPwdError.
        RequestDispatcher.dispatch(params,"46",presenter);
    }

    @Override
    public void onTextConsumed(String text) {
        checkPayPwd(text);
        // The dialog closes right after dispatch, without waiting for the server.
        payDialog.dismiss();
    }

    // A recognised fingerprint turns biometric payment on, with the pay password sealed by its
    // cipher, or off.
    @Override
    public void hideKeyboard() {
        // The map is read again from the store before the update, so the saved copy holds the
        // entries currently stored rather than the copy cached in initView.
        bioPayMap = PreferenceStore.getMap("BIO_PAY_MAP", Integer.class);
        bioPayMap.put(AppConstants.authKey,switch_btn.isChecked() ? 1 : 0);
        PreferenceStore.saveMap("BIO_PAY_MAP", bioPayMap);
        // When the switch ends up off, the old sealed password entry stays in its map; only the
        // on/off flag changes.
        if (switch_btn.isChecked()) {
            bioPayPwdMap = PreferenceStore.getMap("BIO_PAY_PWD_MAP", String.class);
            // payPwd is the password the server accepted, sealed with the cipher that the
            // fingerprint dialog just used.
            bioPayPwdMap.put(AppConstants.authKey,BasicHelper.sealPayPwd(cipher, payPwd));
            PreferenceStore.saveMap("BIO_PAY_PWD_MAP", bioPayPwdMap);
        }
    }

    // Whether biometric payment is stored as on: the switch goes back to it when a fingerprint
    // check doesn't end in success.
    private boolean bioPayOn() {
        // Read fresh from the store on each call. A null entry or any value other than 1 counts as
        // off.
        Integer on = PreferenceStore.getMap("BIO_PAY_MAP", Integer.class).get(AppConstants.authKey);
        return on != null && on == 1;
    }



    @Override
    public void showError(String error) {
        // showError and dismiss both restore the stored state quietly, so a cancelled or failed
        // check leaves the switch matching what is saved.
        switch_btn.setOnCheckedChangeListener(null);
        switch_btn.setChecked(bioPayOn());
        switch_btn.setOnCheckedChangeListener(checkedListener);
    }

    @Override
    public void dismiss() {
        switch_btn.setOnCheckedChangeListener(null);
        switch_btn.setChecked(bioPayOn());
        switch_btn.setOnCheckedChangeListener(checkedListener);
    }

    /**
     * No progress indicator is shown while the check runs.
     */
    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void CheckPayPwdSuccess(String tag, HttpResult<Object> result) {
        // Code 0 means the server accepted the password.
        if (result.getCode() == 0){
            // The fingerprint then unlocks the cipher that seals the pay password.
            showFingerprintDialog();
        }else {
            // Any other code leaves fingerprint payment off, and the switch is reset without
            // re-running onSwitchChanged.
            switch_btn.setOnCheckedChangeListener(null);
            switch_btn.setChecked(false);
            switch_btn.setOnCheckedChangeListener(checkedListener);
        }
    }

    @Override
    public void CheckPayPwdError(Throwable throwable) {
        // A failed request is handled the same way as a rejected password.
        switch_btn.setOnCheckedChangeListener(null);
        switch_btn.setChecked(false);
        switch_btn.setOnCheckedChangeListener(checkedListener);
    }

}
