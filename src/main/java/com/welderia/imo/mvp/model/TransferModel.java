/*
 * Wraps two ImoApi requests: one fetches a list of PlatformEntity and one sends with an
 * Object-typed result. Both create the client from MyApplication.Companion's Retrofit instance and
 * pass the call, lifecycle subject and observer to HttpHelper.subscribeUntilDestroy. No platform
 * list is kept between calls.
 */
package com.welderia.imo.mvp.model;

import android.util.ArrayMap;

import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.PlatformEntity;
import com.welderia.imo.net.HttpHelper;
import com.welderia.imo.net.HttpResultObserver;
import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

import okhttp3.RequestBody;

public class TransferModel {
    /**
     * Maps to ecologyAppList; the reply is a list of PlatformEntity.
     */
    public void platformList(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<List<PlatformEntity>>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                .getRetrofit2().getRetrofit().create(ImoApi.class).ecologyAppList(stringMap, body),
                lifecycleSubject, httpResultObserver);
    }

    /**
     * Maps to ecologySend. Its target comes only from the caller's map and body, since nothing is
     * added here.
     */
    public void transfer(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<Object>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                .getRetrofit2().getRetrofit().create(ImoApi.class).ecologySend(stringMap, body),
                lifecycleSubject, httpResultObserver);
    }

}
