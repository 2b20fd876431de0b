/*
 * Holds four ImoApi requests: a detail fetch typed OTCOrderDetailEntity and three calls typed
 * HttpResult<Object>. Every method creates the client from the Retrofit instance returned by
 * MyApplication.Companion and sends the caller's map and body as given. It hands the call with the
 * lifecycle subject and observer to HttpHelper.subscribeUntilDestroy. No state is kept between
 * calls, so any sequencing is up to the caller.
 */
package com.welderia.imo.mvp.model;

import android.util.ArrayMap;

import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.OTCOrderDetailEntity;
import com.welderia.imo.net.HttpHelper;
import com.welderia.imo.net.HttpResultObserver;
import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

import okhttp3.RequestBody;

public class OTCOrderDetailModel {
    /**
     * Calls otcOrderItem. OrderModel.otcOrderDetail uses the same endpoint and the same result
     * type, so a change to one should be mirrored in the other.
     */
    public void otcOrderDetail(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<OTCOrderDetailEntity>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                .getRetrofit2().getRetrofit().create(ImoApi.class).otcOrderItem(stringMap, body),
                lifecycleSubject, httpResultObserver);
    }

    /**
     * Calls orderCancel. The result is typed HttpResult<Object>, so no payload class is bound.
     */
    public void cancel(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<Object>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                .getRetrofit2().getRetrofit().create(ImoApi.class).orderCancel(stringMap, body),
                lifecycleSubject, httpResultObserver);
    }


    /**
     * Calls orderPay, with the same Object-typed result as cancel.
     */
    public void pay(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<Object>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                .getRetrofit2().getRetrofit().create(ImoApi.class).orderPay(stringMap, body),
                lifecycleSubject, httpResultObserver);
    }

    /**
     * Calls orderRelease. Nothing is added to the map or body here, so which record is affected
     * depends only on what the caller supplies.
     */
    public void release(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<Object>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                .getRetrofit2().getRetrofit().create(ImoApi.class).orderRelease(stringMap, body),
                lifecycleSubject, httpResultObserver);
    }
}
