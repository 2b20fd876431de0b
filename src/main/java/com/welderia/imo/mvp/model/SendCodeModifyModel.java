/*
 * Sends one ImoApi request using MyApplication.Companion's Retrofit instance. The call goes with
 * the lifecycle subject and observer to HttpHelper.subscribeUntilDestroy.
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

public class SendCodeModifyModel {

    /**
     * Maps to changePassCaptcha; the map and body pass through unchanged, and the result is typed
     * HttpResult<Object>.
     */
    public void sendCodeModify(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<Object>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                .getRetrofit2().getRetrofit().create(ImoApi.class)
                .changePassCaptcha(stringMap, body), lifecycleSubject, httpResultObserver);
    }

}
