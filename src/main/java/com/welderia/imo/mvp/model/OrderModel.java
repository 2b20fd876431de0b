/*
 * Sends two unrelated ImoApi requests, one typed OrderEntity and one typed OTCOrderDetailEntity.
 * Each builds its client from MyApplication.Companion's Retrofit instance and forwards map, body,
 * lifecycle subject and observer to HttpHelper.subscribeUntilDestroy without touching them.
 */
package com.welderia.imo.mvp.model;

import android.util.ArrayMap;

import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.OTCOrderDetailEntity;
import com.welderia.imo.entity.OrderEntity;
import com.welderia.imo.net.HttpHelper;
import com.welderia.imo.net.HttpResultObserver;
import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

import okhttp3.RequestBody;

public class OrderModel {
    /**
     * Calls order; the reply is a single OrderEntity.
     */
    public void order(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<OrderEntity>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                .getRetrofit2().getRetrofit().create(ImoApi.class)
                .order(stringMap, body), lifecycleSubject, httpResultObserver);
    }


    /**
     * Matches OTCOrderDetailModel.otcOrderDetail exactly: the same otcOrderItem endpoint, the same
     * arguments and the same OTCOrderDetailEntity result.
     */
    public void otcOrderDetail(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<OTCOrderDetailEntity>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                        .getRetrofit2().getRetrofit().create(ImoApi.class).otcOrderItem(stringMap, body),
                lifecycleSubject, httpResultObserver);
    }


}
