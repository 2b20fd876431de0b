/*
 * Wraps two ImoApi requests. Each builds the client from MyApplication.Companion's Retrofit
 * instance and forwards the caller's map and body untouched. It then passes the call, lifecycle
 * subject and observer to HttpHelper.subscribeUntilDestroy. No fields are held, so the two methods
 * are independent.
 */
package com.welderia.imo.mvp.model;

import android.util.ArrayMap;

import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.OTCAttentionEntity;
import com.welderia.imo.entity.OTCTokenEntity;
import com.welderia.imo.net.HttpHelper;
import com.welderia.imo.net.HttpResultObserver;
import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

import okhttp3.RequestBody;

public class OTCModel {
    /**
     * Maps to otcList and reads the reply as a list of OTCTokenEntity.
     */
    public void otcTokenList(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<List<OTCTokenEntity>>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                .getRetrofit2().getRetrofit().create(ImoApi.class).otcList(stringMap, body),
                lifecycleSubject, httpResultObserver);
    }


    /**
     * Maps to otcHelpDoc, an endpoint whose name differs from this method's. Its reply is a single
     * OTCAttentionEntity, not a list.
     */
    public void otcAttention(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<OTCAttentionEntity>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                .getRetrofit2().getRetrofit().create(ImoApi.class).otcHelpDoc(
                        stringMap, body), lifecycleSubject, httpResultObserver);
    }
}
