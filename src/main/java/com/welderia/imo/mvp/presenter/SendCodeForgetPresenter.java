/*
 * Relays the send code forget request from a SendCodeView through SendCodeForgetModel and reports
 * to the view's SendCodeSuccess or SendCodeError. The caller's headers and body go to the model
 * with the inherited lifeCycleSubject and an anonymous HttpResultObserver. Activity and fragment
 * constructors each fill only their own host reference.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.mvp.model.SendCodeForgetModel;
import com.welderia.imo.mvp.view.SendCodeView;

import java.lang.ref.WeakReference;

public class SendCodeForgetPresenter extends BasicPresenter {

    private WeakReference<SendCodeView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    private WeakReference<BaseFragment> fragmentWeakReference;
    private SendCodeForgetModel model;

    public SendCodeForgetPresenter(SendCodeView view, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        reference = new WeakReference<>(view);
        activityWeakReference = new WeakReference<>(activity);
        model = new SendCodeForgetModel();
    }

    /**
     * Leaves activityWeakReference null, so sendCodeForget resolves its context through the
     * fragment's getActivity().
     */
    public SendCodeForgetPresenter(SendCodeView view, BaseFragment fragment) {
        super(fragment.lifeCycleSubject);
        reference = new WeakReference<>(view);
        fragmentWeakReference = new WeakReference<>(fragment);
        model = new SendCodeForgetModel();
    }



    public void sendCodeForget(ArrayMap<String, String> headers, okhttp3.RequestBody params) {
        // The result type is HttpResult<Object>, so success carries only the code and an untyped
        // result.
        model.sendCodeForget(headers, params, lifeCycleSubject, new HttpResultObserver<HttpResult<Object>>(activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get()) {

            @Override
            public void onError(Throwable e) {
                // The base onError runs before the view callback.
                super.onError(e);
                reference.get().SendCodeError(e);
            }

            @Override
            public void onSuccess(String code, HttpResult<Object> result) {
                reference.get().SendCodeSuccess(code, result);
            }
        });
    }


}
