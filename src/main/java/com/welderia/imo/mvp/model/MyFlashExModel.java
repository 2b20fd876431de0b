/*
 * Loads the user's exchange records by calling exchangeRecord on an ImoApi proxy made from
 * MyApplication's shared Retrofit. The call, lifecycle subject and observer go to
 * HttpHelper.subscribeUntilDestroy.
 */
package com.welderia.imo.mvp.model;

import android.util.ArrayMap;

import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.net.HttpHelper;
import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.MyFlashExEntity;
import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

import okhttp3.RequestBody;

public class MyFlashExModel {


    /**
     * The result is typed as a list of MyFlashExEntity inside HttpResult.
     */
    public void flashExList(ArrayMap<String, String> headers, RequestBody body, BehaviorSubject<LifecycleState> lifecycle,
                            HttpResultObserver<HttpResult<List<MyFlashExEntity>>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .exchangeRecord(headers, body), lifecycle, observer);
    }


}
