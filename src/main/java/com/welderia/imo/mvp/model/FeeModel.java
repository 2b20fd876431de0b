/*
 * Calls the assetSendFee endpoint, whose result is typed as FeeEntity. The call goes through an
 * ImoApi proxy built from the application's Retrofit and is subscribed by
 * HttpHelper.subscribeUntilDestroy.
 */
package com.welderia.imo.mvp.model;

import android.util.ArrayMap;

import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.net.HttpHelper;
import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.entity.FeeEntity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

import okhttp3.RequestBody;

/**
 * 手续费model
 */

public class FeeModel {

    /**
     * A fresh ImoApi proxy is created on every call. Headers and body are passed through as given,
     * and the observer receives the FeeEntity-typed result.
     */
    public void fee(ArrayMap<String, String> headers, RequestBody body, BehaviorSubject<LifecycleState> lifecycle, HttpResultObserver<HttpResult<FeeEntity>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .assetSendFee(headers, body), lifecycle, observer);
    }


}
