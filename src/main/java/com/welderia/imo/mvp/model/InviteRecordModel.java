/*
 * Calls the myTeamImoList endpoint through an ImoApi proxy from MyApplication's shared Retrofit.
 * The call is given, with the lifecycle subject and observer, to HttpHelper.subscribeUntilDestroy.
 */
package com.welderia.imo.mvp.model;

import android.util.ArrayMap;

import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.net.HttpHelper;
import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.InvitationRecordEntity;
import com.welderia.library.net.LifecycleState;

import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

import okhttp3.RequestBody;

public class InviteRecordModel {

    /**
     * The result is typed as a list of InvitationRecordEntity inside HttpResult, and the caller's
     * headers and body are forwarded as given.
     */
    public void inviteRecord(ArrayMap<String, String> headers, RequestBody body, BehaviorSubject<LifecycleState> lifecycle,
                             HttpResultObserver<HttpResult<List<InvitationRecordEntity>>> observer) {
        HttpHelper.subscribeUntilDestroy(MyApplication.Companion.getRetrofit2()
                .getRetrofit().create(ImoApi.class)
                .myTeamImoList(headers, body), lifecycle, observer);
    }

}
