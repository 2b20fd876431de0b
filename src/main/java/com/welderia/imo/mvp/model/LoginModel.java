/*
 * Sends the login request through an ImoApi proxy made from the application's shared Retrofit. The
 * call, lifecycle subject and observer are handed to HttpHelper.subscribeUntilDestroy.
 */
package com.welderia.imo.mvp.model;

import android.util.ArrayMap;

import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.net.HttpHelper;
import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.LoginEntity;
import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

import okhttp3.RequestBody;

/**
 * 登录数据模型
 */

public class LoginModel {


    /**
     * Returns nothing; the observer is typed for a LoginEntity. Headers and body are used exactly
     * as passed.
     */
    public void login(ArrayMap<String, String> headers, RequestBody body,
                      BehaviorSubject<LifecycleState> lifecycle, HttpResultObserver<HttpResult<LoginEntity>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .login(headers, body), lifecycle, observer);
    }


}
