/*
 * Sends one ImoApi request typed ShareUrlEntity. The client comes from MyApplication.Companion's
 * Retrofit instance, and the call goes with the lifecycle subject and observer to
 * HttpHelper.subscribeUntilDestroy.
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

import okhttp3.RequestBody;

public class ShareModel2 {


    /**
     * Calls invitePosterV2, not invitePoster, which ShareModel.downloadPoster calls. Both read the
     * reply as ShareUrlEntity.
     */
    public void downloadPoster2(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<ShareUrlEntity>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                        .getRetrofit2().getRetrofit().create(ImoApi.class)
                        .invitePosterV2(stringMap, body),
                lifecycleSubject, httpResultObserver);
    }

}
