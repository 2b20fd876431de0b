/*
 * Wraps three ImoApi requests. Two return a ShareUrlEntity and one returns a list of strings. Each
 * builds the client from MyApplication.Companion's Retrofit instance and forwards the call,
 * lifecycle subject and observer to HttpHelper.subscribeUntilDestroy. No fields are kept, so the
 * list from posterList is not stored for downloadPoster.
 */
package com.welderia.imo.mvp.model;

import android.util.ArrayMap;

import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.ShareUrlEntity;
import com.welderia.imo.net.HttpHelper;
import com.welderia.imo.net.HttpResultObserver;
import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

import okhttp3.RequestBody;

public class ShareModel {
    /**
     * Maps to detaskUrl; the reply is one ShareUrlEntity.
     */
    public void shareUrl(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<ShareUrlEntity>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                        .getRetrofit2().getRetrofit().create(ImoApi.class).detaskUrl(stringMap, body),
                lifecycleSubject, httpResultObserver);
    }


    /**
     * Maps to inviteAllPoster. The reply is a plain List<String>, with no entity class.
     */
    public void posterList(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<List<String>>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                        .getRetrofit2().getRetrofit().create(ImoApi.class).inviteAllPoster(stringMap, body),
                lifecycleSubject, httpResultObserver);
    }


    /**
     * Maps to invitePoster. It shares the ShareUrlEntity result type with shareUrl, so the same
     * observer type serves both.
     */
    public void downloadPoster(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<ShareUrlEntity>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                        .getRetrofit2().getRetrofit().create(ImoApi.class).invitePoster(stringMap, body),
                lifecycleSubject, httpResultObserver);
    }

}
