/*
 * Requests IMO banners, the IMO list, one IMO's detail and its attention document, through the
 * imoBanner, imoList, imoItem and imoPDoc endpoints. Every method takes the same path: get the
 * shared Retrofit from MyApplication, create an ImoApi proxy, call the endpoint with the caller's
 * headers and body, and give the call, the lifecycle subject and the observer to
 * HttpHelper.subscribeUntilDestroy. No state is shared between the methods.
 */
package com.welderia.imo.mvp.model;

import android.util.ArrayMap;

import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.net.HttpHelper;
import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.IMOAttentionEntity;
import com.welderia.imo.entity.IMOBannerEntity;
import com.welderia.imo.entity.IMOEntity;
import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

import okhttp3.RequestBody;

/**
 * IMO数据模型
 */

public class IMOModel {


    /**
     * Calls imoBanner, typed as a list of IMOBannerEntity inside HttpResult.
     */
    public void imoBanner(ArrayMap<String, String> headers, RequestBody body, BehaviorSubject<LifecycleState> lifecycle,
                          HttpResultObserver<HttpResult<List<IMOBannerEntity>>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .imoBanner(headers, body), lifecycle, observer);
    }

    /**
     * Calls imoList, typed as a list of IMOEntity.
     */
    public void imoList(ArrayMap<String, String> headers, RequestBody body, BehaviorSubject<LifecycleState> lifecycle,
                        HttpResultObserver<HttpResult<List<IMOEntity>>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .imoList(headers, body), lifecycle, observer);
    }


    /**
     * Calls imoItem, which uses the same IMOEntity type as the list entries but for a single item.
     */
    public void imoDetail(ArrayMap<String, String> headers, RequestBody body, BehaviorSubject<LifecycleState> lifecycle,
                          HttpResultObserver<HttpResult<IMOEntity>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .imoItem(headers, body), lifecycle, observer);
    }

    /**
     * Calls imoPDoc, whose result is typed as IMOAttentionEntity.
     */
    public void imoAttention(ArrayMap<String, String> headers, RequestBody body, BehaviorSubject<LifecycleState> lifecycle,
                             HttpResultObserver<HttpResult<IMOAttentionEntity>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .imoPDoc(headers, body), lifecycle, observer);
    }

}
