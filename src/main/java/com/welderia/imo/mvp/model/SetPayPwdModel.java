/*
 * Wraps two ImoApi requests with Object-typed results. Each creates the client from
 * MyApplication.Companion's Retrofit instance and passes the call, lifecycle subject and observer
 * to HttpHelper.subscribeUntilDestroy. The class keeps no state, so it does not track whether one
 * call has already run before the other.
 */
package com.welderia.imo.mvp.model;

import android.util.ArrayMap;

import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.net.HttpHelper;
import com.welderia.imo.net.HttpResultObserver;
import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

import okhttp3.RequestBody;

public class SetPayPwdModel {

    /**
     * Maps to setPayCode; the caller's map and body are sent unchanged.
     */
    public void setPayPwd(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<Object>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                .getRetrofit2().getRetrofit().create(ImoApi.class)
                .setPayCode(stringMap, body), lifecycleSubject, httpResultObserver);
    }

    /**
     * Maps to changePayCodeComplete, not to setPayCode. Choosing between the two methods is left
     * to the caller.
     */
    public void modifyPayPwd(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<Object>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                .getRetrofit2().getRetrofit().create(ImoApi.class)
                .changePayCodeComplete(stringMap, body), lifecycleSubject, httpResultObserver);
    }


}
