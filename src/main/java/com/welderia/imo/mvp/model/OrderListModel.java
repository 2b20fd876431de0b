/*
 * Fetches either a list or a single OrderDetailEntity through ImoApi. Both methods build the
 * client from MyApplication.Companion's Retrofit instance and pass the call, lifecycle subject and
 * observer to HttpHelper.subscribeUntilDestroy. The class holds no state.
 */
package com.welderia.imo.mvp.model;

import android.util.ArrayMap;

import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.OrderDetailEntity;
import com.welderia.imo.net.HttpHelper;
import com.welderia.imo.net.HttpResultObserver;
import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

import okhttp3.RequestBody;

public class OrderListModel {
    /**
     * Uses the tradeMarkets endpoint, so the method name and the endpoint name differ. The reply
     * is a list of OrderDetailEntity.
     */
    public void orderList(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<List<OrderDetailEntity>>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                        .getRetrofit2().getRetrofit().create(ImoApi.class).tradeMarkets(stringMap, body),
                lifecycleSubject, httpResultObserver);
    }

    /**
     * Uses tradeMarket, the singular of orderList's endpoint. It reads one OrderDetailEntity, the
     * same element type orderList returns in its list.
     */
    public void orderDetail(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<OrderDetailEntity>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                        .getRetrofit2().getRetrofit().create(ImoApi.class).tradeMarket(stringMap, body),
                lifecycleSubject, httpResultObserver);
    }
}
