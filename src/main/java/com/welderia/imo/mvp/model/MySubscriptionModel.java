/*
 * Sends one remote request for a list of MyIMOEntity. The ImoApi client is built from the Retrofit
 * instance that MyApplication.Companion returns. That request, the caller's lifecycle subject and
 * its observer then go to HttpHelper.subscribeUntilDestroy.
 */
package com.welderia.imo.mvp.model;

import android.util.ArrayMap;

import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.MyIMOEntity;
import com.welderia.imo.net.HttpHelper;
import com.welderia.imo.net.HttpResultObserver;
import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

import okhttp3.RequestBody;

public class MySubscriptionModel {
    /**
     * Returns nothing, so the HttpResult<List<MyIMOEntity>> outcome is handled through
     * httpResultObserver. Retrofit.create makes a fresh ImoApi proxy on every call; the model
     * keeps no state.
     */
    public void myIMOList(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<List<MyIMOEntity>>> httpResultObserver) {
        // Calls myImoList with the map and body exactly as given; neither is checked for null
        // here.
        HttpHelper.subscribeUntilDestroy(
                MyApplication.Companion.getRetrofit2().getRetrofit().create(ImoApi.class)
                        .myImoList(stringMap, body), lifecycleSubject, httpResultObserver);
    }
}
