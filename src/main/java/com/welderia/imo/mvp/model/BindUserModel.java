/*
 * Wraps two account-binding requests: sendBindCode calls bindAccount and bind calls
 * bindAccountComplete. Both create an ImoApi proxy from MyApplication's shared Retrofit. They pass
 * the call, lifecycle subject and observer to HttpHelper.subscribeUntilDestroy, and keep no state
 * between the two.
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
 * 绑定用户数据模型
 */

public class BindUserModel {


    /**
     * Calls bindAccount, forwarding headers and body as given; the result type is an untyped
     * HttpResult<Object>.
     */
    public void sendBindCode(ArrayMap<String, String> headers, RequestBody body,
                             BehaviorSubject<LifecycleState> lifecycle, HttpResultObserver<HttpResult<Object>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .bindAccount(headers, body), lifecycle, observer);
    }

    /**
     * Calls bindAccountComplete, using the same route and the same HttpResult<Object> observer
     * type as sendBindCode.
     */
    public void bind(ArrayMap<String, String> headers, RequestBody body,
                     BehaviorSubject<LifecycleState> lifecycle, HttpResultObserver<HttpResult<Object>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .bindAccountComplete(headers, body), lifecycle, observer);
    }

}
