/*
 * Covers three user requests: mine calls userInfo, logout calls logout, and inviteCode calls
 * inviteCode. Each creates an ImoApi proxy from MyApplication's shared Retrofit and calls its
 * endpoint with the caller's headers and body. It then passes that call, the lifecycle subject and
 * the observer to HttpHelper.subscribeUntilDestroy. The class keeps no state between them.
 */
package com.welderia.imo.mvp.model;

import android.util.ArrayMap;

import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.net.HttpHelper;
import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.InviteCodeEntity;
import com.welderia.imo.entity.MineEntity;
import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

import okhttp3.RequestBody;

public class MineModel {

    /**
     * Calls userInfo; the result is typed as MineEntity.
     */
    public void mine(ArrayMap<String, String> headers, RequestBody body,
                     BehaviorSubject<LifecycleState> lifecycle, HttpResultObserver<HttpResult<MineEntity>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .userInfo(headers, body), lifecycle, observer);
    }

    /**
     * Calls logout, typed only as HttpResult<Object>.
     */
    public void logout(ArrayMap<String, String> headers, RequestBody body, BehaviorSubject<LifecycleState> lifecycle,
                       HttpResultObserver<HttpResult<Object>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .logout(headers, body), lifecycle, observer);
    }

    /**
     * Calls inviteCode; the observer is typed for InviteCodeEntity.
     */
    public void inviteCode(ArrayMap<String, String> headers, RequestBody body, BehaviorSubject<LifecycleState> lifecycle,
                           HttpResultObserver<HttpResult<InviteCodeEntity>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .inviteCode(headers, body), lifecycle, observer);
    }


}
