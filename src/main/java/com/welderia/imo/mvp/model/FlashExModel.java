/*
 * Drives an exchange flow through three endpoints: exchangeList, exchangeOrder and exchange. Each
 * method creates an ImoApi proxy from the application's shared Retrofit and calls its endpoint
 * with the caller's headers and body. It then passes the call, the lifecycle subject and the
 * observer to HttpHelper.subscribeUntilDestroy. The class keeps no state, so any ordering between
 * these requests is left to the caller.
 */
package com.welderia.imo.mvp.model;

import android.util.ArrayMap;

import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.net.HttpHelper;
import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.entity.ExEntity;
import com.welderia.imo.entity.ExOrderEntity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

import okhttp3.RequestBody;

public class FlashExModel {

    /**
     * Calls exchangeList, typed as a list of ExEntity inside HttpResult.
     */
    public void exList(ArrayMap<String, String> headers, RequestBody body, BehaviorSubject<LifecycleState> lifecycle,
                       HttpResultObserver<HttpResult<List<ExEntity>>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .exchangeList(headers, body), lifecycle, observer);
    }

    /**
     * Calls exchangeOrder; the observer is typed for an ExOrderEntity.
     */
    public void exOrderCreate(ArrayMap<String, String> headers, RequestBody body, BehaviorSubject<LifecycleState> lifecycle,
                              HttpResultObserver<HttpResult<ExOrderEntity>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .exchangeOrder(headers, body), lifecycle, observer);
    }

    /**
     * Calls exchange, which is typed only as HttpResult<Object>, so any response payload is
     * untyped here.
     */
    public void exchange(ArrayMap<String, String> headers, RequestBody body, BehaviorSubject<LifecycleState> lifecycle,
                         HttpResultObserver<HttpResult<Object>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .exchange(headers, body), lifecycle, observer);
    }


}
