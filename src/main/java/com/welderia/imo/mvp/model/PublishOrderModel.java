/*
 * Sends a single ImoApi request typed PublishOrderEntity. The client is built from
 * MyApplication.Companion's Retrofit instance, and the call goes with the lifecycle subject and
 * observer to HttpHelper.subscribeUntilDestroy.
 */
package com.welderia.imo.mvp.model;

import android.util.ArrayMap;

import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.PublishOrderEntity;
import com.welderia.imo.net.HttpHelper;
import com.welderia.imo.net.HttpResultObserver;
import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

import okhttp3.RequestBody;

public class PublishOrderModel {
    /**
     * Maps to the trade endpoint; the map and body pass through unchanged.
     */
    public void publishOrder(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<PublishOrderEntity>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                .getRetrofit2().getRetrofit().create(ImoApi.class).trade(stringMap, body),
                lifecycleSubject, httpResultObserver);
    }
}
