/*
 * Handles three account requests for MineView through MineModel: profile data, logout and the
 * personal invite code. A constructor keeps the view and either an activity or a fragment weakly
 * and passes the host's lifeCycleSubject to BasicPresenter. Each method resolves a Context from
 * whichever host is stored and gives the model header, body, lifeCycleSubject and an
 * HttpResultObserver. That observer forwards the outcome to the view callback for that request.
 * The methods share only the constructor fields.
 */
package com.welderia.imo.mvp.presenter;

import android.content.Context;
import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.InviteCodeEntity;
import com.welderia.imo.entity.MineEntity;
import com.welderia.imo.mvp.model.MineModel;
import com.welderia.imo.mvp.view.MineView;

import java.lang.ref.WeakReference;

import okhttp3.RequestBody;

public class MinePresenter extends BasicPresenter {

    /**
     * Read only inside observer callbacks, after each response returns.
     */
    private WeakReference<MineView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    /**
     * Set only by the fragment constructor. activityWeakReference is then null, and that null
     * steers the Context lookup.
     */
    private WeakReference<BaseFragment> fragmentWeakReference;

    private MineModel model;


    public MinePresenter(MineView view, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        this.reference = new WeakReference<MineView>(view);
        this.activityWeakReference = new WeakReference<BaseActivity>(activity);
        this.model = new MineModel();
    }

    public MinePresenter(MineView view, BaseFragment fragment) {
        super(fragment.lifeCycleSubject);
        this.reference = new WeakReference<MineView>(view);
        this.fragmentWeakReference = new WeakReference<BaseFragment>(fragment);
        this.model = new MineModel();
    }

    public void mine(ArrayMap<String, String> header, RequestBody body) {
        // Built with an activity, the context is that activity. Built with a fragment, it is the
        // fragment's getActivity().
        Context context = activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get();

        model.mine(header, body, lifeCycleSubject, new HttpResultObserver<HttpResult<MineEntity>>(context) {
            @Override
            public void onError(Throwable e) {
                // The base observer's error handling runs before the view's callback.
                super.onError(e);
                reference.get().MineError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<MineEntity> response) {
                reference.get().MineSuccess(msg,response);
            }
        });
    }

    public void logout(ArrayMap<String, String> header, RequestBody body) {
        Context context = activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get();

        // Logout returns no typed payload, so the result is HttpResult<Object>.
        model.logout(header, body, lifeCycleSubject, new HttpResultObserver<HttpResult<Object>>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The view gets the error after the base observer has handled it.
                reference.get().LogoutError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<Object> response) {
                reference.get().LogoutSuccess(msg,response);
            }
        });
    }

    // 个人邀请码
    public void inviteCode(ArrayMap<String, String> header, RequestBody body) {
        Context context = activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get();

        // The result is typed as InviteCodeEntity and goes to the InviteCode callbacks.
        model.inviteCode(header, body, lifeCycleSubject, new HttpResultObserver<HttpResult<InviteCodeEntity>>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                reference.get().InviteCodeError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<InviteCodeEntity> response) {
                reference.get().InviteCodeSuccess(msg,response);
            }
        });
    }
}
