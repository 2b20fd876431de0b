/*
 * Relays the rates request from a RateView through RateModel and returns a RatesEntity result or
 * the error to that view. The model receives the caller's headers and body, the inherited
 * lifeCycleSubject and an anonymous HttpResultObserver. The observer's context is the activity
 * when one was given, otherwise the fragment's host activity.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.RatesEntity;
import com.welderia.imo.mvp.model.RateModel;
import com.welderia.imo.mvp.view.RateView;

import java.lang.ref.WeakReference;

public class RatePresenter extends BasicPresenter {

    private WeakReference<RateView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    private WeakReference<BaseFragment> fragmentWeakReference;
    private RateModel model;

    public RatePresenter(RateView view, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        reference = new WeakReference<>(view);
        activityWeakReference = new WeakReference<>(activity);
        model = new RateModel();
    }

    /**
     * Fragment form: activityWeakReference stays null, which the null check in rates() detects.
     */
    public RatePresenter(RateView view, BaseFragment fragment) {
        super(fragment.lifeCycleSubject);
        reference = new WeakReference<>(view);
        fragmentWeakReference = new WeakReference<>(fragment);
        model = new RateModel();
    }

    public void rates(ArrayMap<String, String> headers, okhttp3.RequestBody params) {
        model.rates(headers, params, lifeCycleSubject, new HttpResultObserver<HttpResult<RatesEntity>>(activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get()) {

            @Override
            public void onError(Throwable e) {
                // Base error handling runs first; RateError then gets the same throwable.
                super.onError(e);
                reference.get().RateError(e);
            }

            @Override
            public void onSuccess(String code, HttpResult<RatesEntity> result) {
                reference.get().RateSuccess(code, result);
            }
        });
    }
}
