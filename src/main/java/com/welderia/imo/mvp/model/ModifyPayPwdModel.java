/*
 * Sends the changePayCode request through an ImoApi proxy created from the application's shared
 * Retrofit. The resulting call is passed, with the caller's lifecycle subject and observer, to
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

/**
 * 设置支付密码
 */

public class ModifyPayPwdModel {

    /**
     * This goes through changePayCode and returns HttpResult<Object>. Headers and body are forwarded
     * unchanged.
     */
    public void sendPayPwdCode(ArrayMap<String, String> headers, RequestBody body,
                               BehaviorSubject<LifecycleState> lifecycle, HttpResultObserver<HttpResult<Object>> observer) {
        // A new ImoApi proxy is made on every call from the Retrofit held by
        // MyApplication.Companion.getRetrofit2().
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .changePayCode(headers, body), lifecycle, observer);
    }

}
