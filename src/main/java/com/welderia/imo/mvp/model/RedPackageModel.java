/*
 * Requests a RedPackageEntity through ImoApi, using MyApplication.Companion's Retrofit instance.
 * The call, lifecycle subject and observer go to HttpHelper.subscribeUntilDestroy.
 */
package com.welderia.imo.mvp.model;

import android.util.ArrayMap;

import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.RedPackageEntity;
import com.welderia.imo.net.HttpHelper;
import com.welderia.imo.net.HttpResultObserver;
import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

import okhttp3.RequestBody;

public class RedPackageModel {
    /**
     * Maps to redConfig, an endpoint whose name differs from this method's; the map and body are
     * forwarded as given.
     */
    public void redPackage(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<RedPackageEntity>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                .getRetrofit2().getRetrofit().create(ImoApi.class).redConfig(stringMap, body),
                lifecycleSubject, httpResultObserver);
    }
}
