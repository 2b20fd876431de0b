/*
 * Calls the myTeam2 endpoint on an ImoApi proxy built from the application's shared Retrofit. The
 * call, lifecycle subject and observer are handed to HttpHelper.subscribeUntilDestroy.
 */
package com.welderia.imo.mvp.model;

import android.util.ArrayMap;

import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.net.HttpHelper;
import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.InvitationEntity2;
import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

import okhttp3.RequestBody;

public class InviteModel {

    /**
     * The result is a single InvitationEntity2 rather than a list. Headers and body pass through
     * unchanged.
     */
    public void inviteList(ArrayMap<String, String> headers, RequestBody body, BehaviorSubject<LifecycleState> lifecycle,
                           HttpResultObserver<HttpResult<InvitationEntity2>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .myTeam2(headers, body), lifecycle, observer);
    }

}
