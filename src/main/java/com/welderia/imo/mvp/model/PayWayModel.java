/*
 * Lists entries and switches their status through two ImoApi requests. Each creates the client
 * from MyApplication.Companion's Retrofit instance and passes the call, lifecycle subject and
 * observer to HttpHelper.subscribeUntilDestroy. No fields are kept, so the list is not refreshed
 * after a status change unless the caller asks again.
 */
package com.welderia.imo.mvp.model;

import android.util.ArrayMap;

import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.PayWayListEntity;
import com.welderia.imo.net.HttpHelper;
import com.welderia.imo.net.HttpResultObserver;
import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

import okhttp3.RequestBody;

public class PayWayModel {
    /**
     * Calls receiptList; the reply is a list of PayWayListEntity.
     */
    public void payWayList(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<List<PayWayListEntity>>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                        .getRetrofit2().getRetrofit().create(ImoApi.class).receiptList(stringMap, body),
                lifecycleSubject, httpResultObserver);
    }

    /**
     * Calls receiptEnabled. Which entry changes, and to what, comes only from the caller's map and
     * body. The result is typed HttpResult<Object>.
     */
    public void modifyPayWayStatus(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<Object>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                        .getRetrofit2().getRetrofit().create(ImoApi.class).receiptEnabled(stringMap, body),
                lifecycleSubject, httpResultObserver);
    }
}
