/*
 * Fetches a list of PublishOrderListEntity and cancels an entry, each through one ImoApi request.
 * The client comes from MyApplication.Companion's Retrofit instance, and each request goes with
 * the lifecycle subject and observer to HttpHelper.subscribeUntilDestroy. The model keeps no copy
 * of the list.
 */
package com.welderia.imo.mvp.model;

import android.util.ArrayMap;

import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.PublishOrderListEntity;
import com.welderia.imo.net.HttpHelper;
import com.welderia.imo.net.HttpResultObserver;
import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

import okhttp3.RequestBody;

public class PublishOrderListModel {
    /**
     * Calls otcTradeList, an endpoint whose name differs from this method's. The reply is a list
     * of PublishOrderListEntity.
     */
    public void publishOrderList(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<List<PublishOrderListEntity>>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                .getRetrofit2().getRetrofit().create(ImoApi.class).otcTradeList(stringMap, body),
                lifecycleSubject, httpResultObserver);
    }

    /**
     * Calls cancelTrade with an Object-typed result. Nothing here updates any list obtained
     * earlier.
     */
    public void publishOrderCancel(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<Object>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                        .getRetrofit2().getRetrofit().create(ImoApi.class).cancelTrade(stringMap, body),
                lifecycleSubject, httpResultObserver);
    }
}
