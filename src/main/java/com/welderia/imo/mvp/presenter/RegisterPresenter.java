/*
 * Relays the register request from a RegisterView through RegisterModel and reports the result to
 * that view. The presenter can only be built from an activity, so the observer always takes
 * activityWeakReference.get() as its context.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.mvp.model.RegisterModel;
import com.welderia.imo.mvp.view.RegisterView;

import java.lang.ref.WeakReference;

public class RegisterPresenter extends BasicPresenter {

    private WeakReference<RegisterView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    private RegisterModel model;

    public RegisterPresenter(RegisterView view, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        reference = new WeakReference<>(view);
        activityWeakReference = new WeakReference<>(activity);
        model = new RegisterModel();
    }

    public void register(ArrayMap<String, String> headers, okhttp3.RequestBody params) {
        // The response is HttpResult<Object>, so the view gets the code and an untyped result, or
        // the throwable after the base onError has run.
        model.register(headers, params, lifeCycleSubject, new HttpResultObserver<HttpResult<Object>>(activityWeakReference.get()) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                reference.get().RegisterError(e);
            }

            @Override
            public void onSuccess(String code, HttpResult<Object> result) {
                reference.get().RegisterSuccess(code, result);
            }
        });
    }
}
