/*
 * Loads the full asset list or one asset's detail. Both methods build an ImoApi proxy from the
 * application's shared Retrofit and call one endpoint with the caller's headers and body. Each
 * passes that call, the lifecycle subject and the observer to HttpHelper.subscribeUntilDestroy.
 */
package com.welderia.imo.mvp.model;

import android.util.ArrayMap;

import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.net.HttpHelper;
import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.TokenEntity;
import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

import okhttp3.RequestBody;

public class AssetModel {

    /**
     * Calls assetAll, typed as a list of TokenEntity inside HttpResult.
     */
    public void assetList(ArrayMap<String, String> headers, RequestBody body, BehaviorSubject<LifecycleState> lifecycle, HttpResultObserver<HttpResult<List<TokenEntity>>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .assetAll(headers, body), lifecycle, observer);
    }

    /**
     * Uses the same assetItem endpoint and result type as AssetDetailModel.assetDetail.
     */
    public void assetDetail(ArrayMap<String, String> headers, RequestBody body,
                     BehaviorSubject<LifecycleState> lifecycle,
                     HttpResultObserver<HttpResult<TokenEntity>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .assetItem(headers, body), lifecycle, observer);
    }

}
