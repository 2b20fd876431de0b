/*
 * Requests invitation data through InviteModel and hands it to InviteView. A constructor stores
 * the view and one host, an activity or a fragment, weakly and passes the host's lifeCycleSubject
 * to BasicPresenter. inviteList resolves a Context from the host and calls the model with an
 * HttpResultObserver. The observer sends the InvitationEntity2 result, or the error, to the view.
 */
package com.welderia.imo.mvp.presenter;

import android.content.Context;
import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.InvitationEntity2;
import com.welderia.imo.mvp.model.InviteModel;
import com.welderia.imo.mvp.view.InviteView;

import java.lang.ref.WeakReference;

import okhttp3.RequestBody;

public class InvitePresenter extends BasicPresenter {

    /**
     * Weak so a finished screen is not held by a pending request. It is read only in the
     * callbacks.
     */
    private WeakReference<InviteView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    private WeakReference<BaseFragment> fragmentWeakReference;

    private InviteModel model;


    public InvitePresenter(InviteView view, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        this.reference = new WeakReference<InviteView>(view);
        this.activityWeakReference = new WeakReference<BaseActivity>(activity);
        this.model = new InviteModel();
    }

    public InvitePresenter(InviteView view, BaseFragment fragment) {
        super(fragment.lifeCycleSubject);
        this.reference = new WeakReference<InviteView>(view);
        this.fragmentWeakReference = new WeakReference<BaseFragment>(fragment);
        this.model = new InviteModel();
    }

    public void inviteList(ArrayMap<String, String> header, RequestBody body) {
        // If the fragment constructor was used, activityWeakReference is null, and the context
        // becomes the fragment's host activity.
        Context context = activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get();

        model.inviteList(header, body, lifeCycleSubject, new HttpResultObserver<HttpResult<InvitationEntity2>>(context) {
            @Override
            public void onError(Throwable e) {
                // The base observer handles the error before the view sees it.
                super.onError(e);
                reference.get().InvitationListError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<InvitationEntity2> response) {
                // The payload is a single InvitationEntity2, not a list, passed along with the
                // message.
                reference.get().InvitationListSuccess(msg,response);
            }
        });
    }
}
