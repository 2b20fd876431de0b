/*
 * Wraps two ImoApi requests, each built from MyApplication.Companion's Retrofit instance and
 * handed with the lifecycle subject and observer to HttpHelper.subscribeUntilDestroy. One reads an
 * UpdateEntity and the other an Object-typed result. The class holds no state.
 */
package com.welderia.imo.mvp.model;

import android.util.ArrayMap;

import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.UpdateEntity;
import com.welderia.imo.net.HttpHelper;
import com.welderia.imo.net.HttpResultObserver;
import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

import okhttp3.RequestBody;

public class UpdateModel {
    /**
     * Maps to the version endpoint. Its single UpdateEntity is the element type that
     * VersionLogModel.versionLog returns in a list.
     */
    public void update(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<UpdateEntity>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2().getRetrofit().create(ImoApi.class).version(stringMap, body), lifecycleSubject, httpResultObserver);
    }


    /**
     * Calls jpush with the caller's map and body; the result is typed HttpResult<Object>.
     */
    public void jpush(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<Object>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2().getRetrofit().create(ImoApi.class).jpush(stringMap, body), lifecycleSubject, httpResultObserver);
    }
}
