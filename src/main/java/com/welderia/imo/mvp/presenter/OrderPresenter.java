/*
 * Relays two requests from an OrderView through OrderModel: placing an order and loading an OTC
 * order detail. Only an activity can host this presenter, so its one constructor always sets
 * activityWeakReference. Both requests pass activityWeakReference.get() straight to their
 * HttpResultObserver as the context. Success and failure of each call go to the matching OrderView
 * methods.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.OTCOrderDetailEntity;
import com.welderia.imo.entity.OrderEntity;
import com.welderia.imo.mvp.model.OrderModel;
import com.welderia.imo.mvp.view.OrderView;

import java.lang.ref.WeakReference;

import okhttp3.RequestBody;

public class OrderPresenter extends BasicPresenter {

    private WeakReference<OrderView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    private OrderModel model;

    public OrderPresenter(OrderView view, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        reference = new WeakReference<>(view);
        activityWeakReference = new WeakReference<>(activity);
        model = new OrderModel();
    }

    public void order(ArrayMap<String, String> headers, okhttp3.RequestBody params) {
        // No fragment fallback is needed here, since the sole constructor takes an activity.
        model.order(headers, params, lifeCycleSubject, new HttpResultObserver<HttpResult<OrderEntity>>(activityWeakReference.get()) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                reference.get().OrderError(e);
            }

            @Override
            public void onSuccess(String code, HttpResult<OrderEntity> result) {
                reference.get().OrderSuccess(code, result);
            }
        });
    }

    public void otcOrderDetail(ArrayMap<String, String> headers, RequestBody body) {
        // Same flow as order(), with OTCOrderDetailEntity as the payload and the OTCOrderDetail
        // callbacks on the view.
        model.otcOrderDetail(headers, body, lifeCycleSubject, new HttpResultObserver<HttpResult<OTCOrderDetailEntity>>(activityWeakReference.get()) {

            @Override
            public void onError(Throwable e) {
                // The base observer's onError runs before the view's OTCOrderDetailError.
                super.onError(e);
                reference.get().OTCOrderDetailError(e);
            }

            @Override
            public void onSuccess(String code, HttpResult<OTCOrderDetailEntity> result) {
                reference.get().OTCOrderDetailSuccess(code,result);
            }
        });
    }
}
