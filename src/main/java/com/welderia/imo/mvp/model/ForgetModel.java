/*
 * Covers two password requests: forget calls resetPass and modifyPwd calls changePass. Both build
 * an ImoApi proxy from MyApplication's Retrofit and pass the call, lifecycle subject and observer
 * to HttpHelper.subscribeUntilDestroy.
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
 * 忘记密码数据模型
 */

public class ForgetModel {

    /**
     * Calls resetPass, forwarding the caller's headers and body without change.
     */
    public void forget(ArrayMap<String, String> headers, RequestBody body,
                       BehaviorSubject<LifecycleState> lifecycle, HttpResultObserver<HttpResult<Object>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .resetPass(headers, body), lifecycle, observer);
    }

    /**
     * Calls changePass, with the same HttpResult<Object> result type as forget.
     */
    public void modifyPwd(ArrayMap<String, String> headers, RequestBody body,
                          BehaviorSubject<LifecycleState> lifecycle, HttpResultObserver<HttpResult<Object>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .changePass(headers, body), lifecycle, observer);
    }

}
