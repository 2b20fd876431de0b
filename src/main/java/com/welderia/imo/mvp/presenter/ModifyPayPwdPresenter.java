/*
 * Requests a payment-password verification code through ModifyPayPwdModel and reports success or
 * failure to a ModifyPayPwdView. Each constructor binds the presenter to its host's
 * lifeCycleSubject, which is later handed to the model. The view and host are kept only in weak
 * references.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.mvp.model.ModifyPayPwdModel;
import com.welderia.imo.mvp.view.ModifyPayPwdView;

import java.lang.ref.WeakReference;

import okhttp3.RequestBody;

public class ModifyPayPwdPresenter extends BasicPresenter {
    private WeakReference<ModifyPayPwdView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    private WeakReference<BaseFragment> fragmentWeakReference;
    private ModifyPayPwdModel model;

    public ModifyPayPwdPresenter (ModifyPayPwdView view, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        reference = new WeakReference<>(view);
        // The activity constructor leaves fragmentWeakReference null, and the fragment constructor
        // leaves this field null. sendPayPwdCode picks its host by testing this field for null.
        activityWeakReference = new WeakReference<>(activity);
        model = new ModifyPayPwdModel();
    }

    public ModifyPayPwdPresenter (ModifyPayPwdView view, BaseFragment baseFragment) {
        super(baseFragment.lifeCycleSubject);
        reference = new WeakReference<>(view);
        fragmentWeakReference = new WeakReference<>(baseFragment);
        model = new ModifyPayPwdModel();
    }

    public void sendPayPwdCode (ArrayMap<String, String> params, RequestBody body) {
        // For example, a presenter made with a fragment reaches the false branch and uses that
        // fragment's current activity.
        model.sendPayPwdCode(params, body, lifeCycleSubject, new HttpResultObserver<HttpResult<Object> > (activityWeakReference != null ? activityWeakReference.get() : fragmentWeakReference.get().getActivity()) {
            @Override
            public void onSuccess(String msg, HttpResult<Object> result) {
                reference.get().SendPayPwdCodeSuccess(msg, result);
            }

            @Override
            public void onError(Throwable e) {
                // The inherited onError runs first, so the base observer handles the error before
                // the view callback.
                super.onError(e);
                reference.get().SendPayPwdCodeError(e);
            }
        });
    }
}
