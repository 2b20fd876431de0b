/*
 * Requests a list of UpdateEntity through ImoApi, using the Retrofit instance from
 * MyApplication.Companion. The call, lifecycle subject and observer go to
 * HttpHelper.subscribeUntilDestroy.
 */
package com.welderia.imo.mvp.model;

import android.util.ArrayMap;

import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.UpdateEntity;
import com.welderia.imo.net.HttpHelper;
import com.welderia.imo.net.HttpResultObserver;
import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

import okhttp3.RequestBody;

public class VersionLogModel {
    /**
     * Calls versionLog. It reuses UpdateEntity, the same type UpdateModel.update reads singly, so
     * changing that class affects both.
     */
    public void versionLog(ArrayMap<String, String> stringMap, RequestBody body,
            BehaviorSubject<LifecycleState> lifecycleSubject,
            HttpResultObserver<HttpResult<List<UpdateEntity>>> httpResultObserver) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion
                .getRetrofit2().getRetrofit().create(ImoApi.class).versionLog(stringMap, body),
                lifecycleSubject, httpResultObserver);
    }
}
