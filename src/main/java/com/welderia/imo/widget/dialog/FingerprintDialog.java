/*
 * Hosts a fingerprint prompt as a DialogFragment and reports its outcome to a LoadingView
 * callback. init must be called before the fragment's view is created, because onCreateView reads
 * the context, callback and cancelOnDismiss flag that init stores. setCryptoObject must come
 * before onResume, which starts listening with it. FingerprintAuthHelper drives the icon and
 * status text and calls back onSuccess or onReset. The cancel and pay-password buttons, onDismiss
 * and onDestroy each may notify the callback, coordinated by the succeeded and notified flags.
 */
package com.welderia.imo.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.welderia.imo.R;
import com.welderia.imo.callback.LoadingView;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.FingerprintAuthHelper;

public class FingerprintDialog extends DialogFragment
        implements FingerprintAuthHelper.FingerprintCallback {

    private FingerprintManager.CryptoObject cryptoObject;

    private LoadingView callback;
    private boolean succeeded;
    /**
     * When true, the prompt closes on an outside touch and its bottom bar is hidden; when false,
     * outside touches do not close it and the bottom bar stays.
     */
    private boolean cancelOnDismiss;
    /**
     * Set once the callback has been told how the prompt closed, so onDestroy does not notify it
     * again.
     */
    private boolean notified;

    private View container;
    private FingerprintAuthHelper fingerprintHelper;

    private LinearLayout bottomLayout;      // 底部栏
    private LinearLayout cancelLayout;      // 取消按钮
    private LinearLayout payPwdLayout;      // 支付密码

    private Context context;

    public void init(Context context, LoadingView callback, boolean cancelOnDismiss) {
        this.context = context;
        this.callback = callback;
        this.cancelOnDismiss = cancelOnDismiss;
        this.succeeded = false;
        this.notified = false;
    }

    /**
     * Uses getDialog() and bottomLayout, so it works only after onCreateView has found the bottom
     * layout.
     */
    public void hideBottomBar(){
        // 触摸Dialog以外区域可取消
        getDialog().setCanceledOnTouchOutside(true);
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Closing without success notifies the callback here only when cancelOnDismiss is true;
        // onDestroy notifies it only if no earlier path already has.
        if (cancelOnDismiss && !succeeded && callback != null) {
            notified = true;
            callback.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the fields set by init across configuration changes, since
        // they are not saved in a Bundle.
        setRetainInstance(true);
        int style = DialogFragment.STYLE_NO_TITLE;
        int theme = android.R.style.Theme_Material_Light_Dialog;
        setStyle(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);

        bottomLayout = v.findViewById(R.id.layout_bottom_dialog);
        cancelLayout = v.findViewById(R.id.layout_cancel_dialog);
        payPwdLayout = v.findViewById(R.id.layout_pay_pwd_dialog);

        cancelLayout.setOnClickListener(this::onCancelClicked);
        payPwdLayout.setOnClickListener(this::onPayPwdClicked);


        // 是否允许退出
        if (!cancelOnDismiss) {
            getDialog().setCanceledOnTouchOutside(false); //不允许退出
        }
        else{
            hideBottomBar();
        }

        this.container = v.findViewById(R.id.fingerprint_container);

        fingerprintHelper = new FingerprintAuthHelper(context.getSystemService(FingerprintManager.class),
                (ImageView) v.findViewById(R.id.fingerprint_icon),
                (TextView) v.findViewById(R.id.fingerprint_status), this);

        // 显示指纹认证
        showContainer();

        // 判断当前指纹是否可用
        if (!fingerprintHelper.isAvailable()) {
            // When the helper reports fingerprint as unavailable, the dialog closes at once and
            // setLoading(false) is sent instead of dismiss. notified is set so onDestroy adds
            // nothing.
            notified = true;
            getDialog().dismiss();
            callback.setLoading(false);
        }
        return v;
    }

    private void onCancelClicked(View view) {
        if (callback != null) {
            notified = true;
            getDialog().dismiss();
            callback.dismiss();
        }
    }

    private void onPayPwdClicked(View view) {
        if (callback != null) {
            notified = true;
            // Sets notified before dismissing so that onDestroy does not also send dismiss after
            // setLoading(true).
            getDialog().dismiss();
            callback.setLoading(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening starts on every resume and stops on every pause, so the sensor is watched only
        // while the fragment is in the foreground. The window is also resized here to the full
        // screen width with wrapped height.
        fingerprintHelper.startListening(cryptoObject);

        // 指纹认证的dialog适配屏幕的宽度
        // 调整dialog背景大小
        getDialog().getWindow().setLayout(BasicHelper.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onPause() {
        super.onPause();
        fingerprintHelper.stopListening();
    }

    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    private void showContainer() {
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess() {
        // succeeded is set before dismiss so that neither onDismiss nor onDestroy reports this
        // close as a cancellation.
        succeeded = true;
        dismiss();
        if (callback != null) {
            callback.hideKeyboard();
        }
    }

    @Override
    public void onReset() {
        if (callback != null) {
            callback.showError(getDialog().getContext().getString(R.string.finger_check_too_much));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Notifies the callback only if no earlier path has already done so.
        if (!succeeded && !notified && callback != null) {
            callback.dismiss();
        }

    }

}
