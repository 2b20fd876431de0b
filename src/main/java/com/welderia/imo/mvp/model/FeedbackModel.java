/*
 * Covers two requests: helpList calls helpTips, and feedback calls suggest. Both build an ImoApi
 * proxy from MyApplication's shared Retrofit and give the resulting call, the lifecycle subject
 * and the observer to HttpHelper.subscribeUntilDestroy.
 */
package com.welderia.imo.mvp.model;

import android.util.ArrayMap;

import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.net.HttpHelper;
import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.entity.HelpEntity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

import okhttp3.RequestBody;

public class FeedbackModel {

    /**
     * Calls helpTips; the result is typed as a list of HelpEntity inside HttpResult.
     */
    public void helpList(ArrayMap<String, String> headers, RequestBody body,
                         BehaviorSubject<LifecycleState> lifecycle, HttpResultObserver<HttpResult<List<HelpEntity>>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .helpTips(headers, body), lifecycle, observer);
    }

    /**
     * Calls suggest, with headers and body forwarded unchanged and only an HttpResult<Object>
     * expected back.
     */
    public void feedback(ArrayMap<String, String> headers, RequestBody body,
                         BehaviorSubject<LifecycleState> lifecycle, HttpResultObserver<HttpResult<Object>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .suggest(headers, body), lifecycle, observer);
    }

}
