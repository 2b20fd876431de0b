/*
 * Sends an order appeal: the one method calls the orderAppeal endpoint on an ImoApi proxy built
 * from the application's shared Retrofit instance. It hands that call to
 * HttpHelper.subscribeUntilDestroy.
 */
package com.welderia.imo.mvp.model;

import android.util.ArrayMap;

import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.net.HttpHelper;
import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.entity.HttpResult;
import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

import okhttp3.RequestBody;

public class AppealModel {

    /**
     * Headers and body go through unchanged, so they must already be in their final form. The
     * lifecycle subject and the HttpResult<Object> observer are passed straight on to HttpHelper.
     */
    public void appeal(ArrayMap<String, String> headers, RequestBody body,
                              BehaviorSubject<LifecycleState> lifecycle, HttpResultObserver<HttpResult<Object>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .orderAppeal(headers, body), lifecycle, observer);
    }

}
