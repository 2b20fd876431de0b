/*
 * Groups five notice requests that share one pattern. Each creates an ImoApi client from the
 * Retrofit instance held by MyApplication.Companion and invokes one endpoint with the caller's map
 * and body unchanged. It then hands that call, the lifecycle subject and the observer to
 * HttpHelper.subscribeUntilDestroy. The class has no fields, so the methods need no call order and
 * share nothing but the application's Retrofit instance. Each method returns void, and every
 * outcome goes through the observer passed in.
 */
package com.welderia.imo.mvp.model;

import android.util.ArrayMap;

import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.NoticeCountEntity;
import com.welderia.imo.entity.SysNoticeEntity;
import com.welderia.imo.entity.TransNoticeEntity;
import com.welderia.imo.net.HttpHelper;
import com.welderia.imo.net.HttpResultObserver;
import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

import okhttp3.RequestBody;

public class NoticeModel {

    /**
     * Calls setSysRead. The observer is typed HttpResult<Object>, so no specific payload class is
     * bound to the reply.
     */
    public void sysSetRead(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<Object>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                .getRetrofit2().getRetrofit().create(ImoApi.class).setSysRead(stringMap, body),
                lifecycleSubject, httpResultObserver);
    }

    /**
     * Same shape as sysSetRead, but it targets setTransRead.
     */
    public void transSetRead(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<Object>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                .getRetrofit2().getRetrofit().create(ImoApi.class).setTransRead(stringMap, body),
                lifecycleSubject, httpResultObserver);
    }


    /**
     * The endpoint is messageCount, not a method named noticeCount. The reply is read as one
     * NoticeCountEntity rather than a list.
     */
    public void noticeCount(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<NoticeCountEntity>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                .getRetrofit2().getRetrofit().create(ImoApi.class).messageCount(stringMap, body),
                lifecycleSubject, httpResultObserver);
    }

    /**
     * Calls sysList; the reply is a list of SysNoticeEntity.
     */
    public void sysList(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<List<SysNoticeEntity>>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                .getRetrofit2().getRetrofit().create(ImoApi.class).sysList(stringMap, body),
                lifecycleSubject, httpResultObserver);
    }

    /**
     * Calls transList; the reply is a list of TransNoticeEntity.
     */
    public void transList(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<List<TransNoticeEntity>>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                .getRetrofit2().getRetrofit().create(ImoApi.class).transList(stringMap, body),
                lifecycleSubject, httpResultObserver);
    }

}
