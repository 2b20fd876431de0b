/*
 * Requests an asset's detail, its record list, one record and a receive result from the server.
 * Every method takes the same path: fetch the shared Retrofit from MyApplication, create an ImoApi
 * proxy, call one endpoint with the caller's headers and body, then give that call, the lifecycle
 * subject and the observer to HttpHelper.subscribeUntilDestroy. The class holds no state, so its
 * methods can be called in any order.
 */
package com.welderia.imo.mvp.model;

import android.util.ArrayMap;

import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.net.HttpHelper;
import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.ReceiveEntity;
import com.welderia.imo.entity.RecordEntity;
import com.welderia.imo.entity.TokenEntity;
import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

import okhttp3.RequestBody;

public class AssetDetailModel {

    /**
     * Calls assetItem. The method returns nothing, and the HttpResult<TokenEntity> observer is
     * what HttpHelper is given for the outcome.
     */
    public void assetDetail(ArrayMap<String, String> headers, RequestBody body,
                     BehaviorSubject<LifecycleState> lifecycle,
                     HttpResultObserver<HttpResult<TokenEntity>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .assetItem(headers, body), lifecycle, observer);
    }

    /**
     * Calls assetRecord, whose result is typed as a list of RecordEntity inside HttpResult.
     */
    public void recordList(ArrayMap<String, String> headers, RequestBody body,
                    BehaviorSubject<LifecycleState> lifecycle,
                    HttpResultObserver<HttpResult<List<RecordEntity>>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .assetRecord(headers, body), lifecycle, observer);
    }

    /**
     * Calls assetRecordItem, typed for a single RecordEntity.
     */
    public void recordDetail(ArrayMap<String, String> headers, RequestBody body,
                      BehaviorSubject<LifecycleState> lifecycle,
                      HttpResultObserver<HttpResult<RecordEntity>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .assetRecordItem(headers, body), lifecycle, observer);
    }

    /**
     * Calls assetReceive, with the observer typed for ReceiveEntity.
     */
    public void receive(ArrayMap<String, String> headers, RequestBody body,
                 BehaviorSubject<LifecycleState> lifecycle,
                 HttpResultObserver<HttpResult<ReceiveEntity>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .assetReceive(headers, body), lifecycle, observer);
    }


}
