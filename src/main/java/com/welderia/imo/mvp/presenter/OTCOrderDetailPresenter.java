/*
 * Loads one OTC order's detail and performs the cancel, pay and release order actions through
 * OTCOrderDetailModel, each reported to its own pair of OTCOrderDetailView callbacks. The
 * presenter is built from an activity only, so every request hands activityWeakReference.get()
 * straight to its observer. The activity's lifeCycleSubject, given to the superclass, is passed to
 * each model call.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.OTCOrderDetailEntity;
import com.welderia.imo.mvp.model.OTCOrderDetailModel;
import com.welderia.imo.mvp.view.OTCOrderDetailView;

import java.lang.ref.WeakReference;

import okhttp3.RequestBody;

public class OTCOrderDetailPresenter extends BasicPresenter {
    private WeakReference<OTCOrderDetailView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    /**
     * One model serves all four requests; the constructor creates it once.
     */
    private OTCOrderDetailModel model;

    public OTCOrderDetailPresenter (OTCOrderDetailView view, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        reference = new WeakReference<>(view);
        activityWeakReference = new WeakReference<>(activity);
        model = new OTCOrderDetailModel();
    }

    public void otcOrderDetail(ArrayMap<String, String> params, RequestBody body) {
        // Only the detail request carries a typed payload, an OTCOrderDetailEntity; the three
        // actions use HttpResult of Object.
        model.otcOrderDetail(params, body, lifeCycleSubject, new HttpResultObserver<HttpResult<OTCOrderDetailEntity> > (activityWeakReference.get()) {
            @Override
            public void onSuccess(String msg, HttpResult<OTCOrderDetailEntity> result) {
                reference.get().OTCOrderDetailSuccess(msg, result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                reference.get().OTCOrderDetailError(e);
            }
        });
    }

    public void cancel(ArrayMap<String, String> params, RequestBody body) {
        // Cancel, pay and release share one shape and differ only in the model method and view
        // callbacks. The params and body are passed through as given.
        model.cancel(params, body, lifeCycleSubject, new HttpResultObserver<HttpResult<Object> > (activityWeakReference.get()) {
            @Override
            public void onSuccess(String msg, HttpResult<Object> result) {
                reference.get().OTCOrderCancelSuccess(msg, result);
            }

            @Override
            public void onError(Throwable e) {
                // The base onError runs first, then the cancel-specific error callback.
                super.onError(e);
                reference.get().OTCOrderCancelError(e);
            }
        });
    }

    public void pay(ArrayMap<String, String> params, RequestBody body) {
        model.pay(params, body, lifeCycleSubject, new HttpResultObserver<HttpResult<Object> > (activityWeakReference.get()) {
            @Override
            public void onSuccess(String msg, HttpResult<Object> result) {
                reference.get().OTCOrderPaySuccess(msg, result);
            }

            @Override
            public void onError(Throwable e) {
                // The same order holds for pay failures.
                super.onError(e);
                reference.get().OTCOrderPayError(e);
            }
        });
    }

    public void release(ArrayMap<String, String> params, RequestBody body) {
        model.release(params, body, lifeCycleSubject, new HttpResultObserver<HttpResult<Object> > (activityWeakReference.get()) {
            @Override
            public void onSuccess(String msg, HttpResult<Object> result) {
                reference.get().OTCOrderReleaseSuccess(msg, result);
            }

            @Override
            public void onError(Throwable e) {
                // The same order holds for release failures: base handling, then
                // OTCOrderReleaseError.
                super.onError(e);
                reference.get().OTCOrderReleaseError(e);
            }
        });
    }
}
