/*
 * Loads OTC orders, either as a list through otcOrderList or one at a time through otcOrderItem.
 * Both methods create an ImoApi proxy from the application's shared Retrofit and call the endpoint
 * with the caller's headers and body. They pass the call, lifecycle subject and observer to
 * HttpHelper.subscribeUntilDestroy.
 */
package com.welderia.imo.mvp.model;

import android.util.ArrayMap;

import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.net.HttpHelper;
import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.OTCOrderDetailEntity;
import com.welderia.imo.entity.OTCOrderListEntity;
import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

import okhttp3.RequestBody;

public class MyOrderListModel {


    /**
     * The result is typed as a list of OTCOrderListEntity, a different type from the detail
     * result.
     */
    public void otcOrderList(ArrayMap<String, String> headers, RequestBody body,
                                      BehaviorSubject<LifecycleState> lifecycle,
                                      HttpResultObserver<HttpResult<List<OTCOrderListEntity>>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .otcOrderList(headers, body), lifecycle, observer);
    }

    /**
     * Calls otcOrderItem; the observer is typed for a single OTCOrderDetailEntity.
     */
    public void otcOrderDetail(ArrayMap<String, String> headers, RequestBody body,
                               BehaviorSubject<LifecycleState> lifecycle,
                               HttpResultObserver<HttpResult<OTCOrderDetailEntity>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .otcOrderItem(headers, body), lifecycle, observer);
    }
}
