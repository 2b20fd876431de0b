/*
 * Loads market data: hangQing calls quotationList on an ImoApi proxy built from MyApplication's
 * shared Retrofit. It then passes that call, the lifecycle subject and the observer to
 * HttpHelper.subscribeUntilDestroy.
 */
package com.welderia.imo.mvp.model;

import android.util.ArrayMap;

import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.net.HttpHelper;
import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.entity.HQEntity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.TokenEntity;
import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

import okhttp3.RequestBody;

/**
 * 行情数据模型
 */

public class HangQingModel {

    /**
     * Headers and body are forwarded unchanged. The result is typed as a list of HQEntity inside
     * HttpResult.
     */
    public void hangQing(ArrayMap<String, String> headers, RequestBody body,
                         BehaviorSubject<LifecycleState> lifecycle, HttpResultObserver<HttpResult<List<HQEntity>>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .quotationList(headers, body), lifecycle, observer);
    }


    public void otcNotice(ArrayMap<String, Object> params, BehaviorSubject<LifecycleState> lifecycle, HttpResultObserver<HttpResult<TokenEntity>> observer) {
    }

}
