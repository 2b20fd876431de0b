/*
 * Loads invitation history through InviteRecordModel and shows it through InviteRecordView. A
 * constructor keeps the view and one host weakly and gives the host's lifeCycleSubject to
 * BasicPresenter. inviteRecord picks a Context from the stored host and passes header, body and
 * lifeCycleSubject to the model. An HttpResultObserver routes the result back to the view's
 * success or error callback.
 */
package com.welderia.imo.mvp.presenter;

import android.content.Context;
import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.InvitationRecordEntity;
import com.welderia.imo.mvp.model.InviteRecordModel;
import com.welderia.imo.mvp.view.InviteRecordView;

import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.RequestBody;

public class InviteRecordPresenter extends BasicPresenter {

    /**
     * Only read in the observer callbacks, once the response has arrived.
     */
    private WeakReference<InviteRecordView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    /**
     * Non-null only when the fragment constructor ran, in which case activityWeakReference is
     * null.
     */
    private WeakReference<BaseFragment> fragmentWeakReference;

    private InviteRecordModel model;


    public InviteRecordPresenter(InviteRecordView view, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        this.reference = new WeakReference<InviteRecordView>(view);
        this.activityWeakReference = new WeakReference<BaseActivity>(activity);
        this.model = new InviteRecordModel();
    }

    public InviteRecordPresenter(InviteRecordView view, BaseFragment fragment) {
        super(fragment.lifeCycleSubject);
        this.reference = new WeakReference<InviteRecordView>(view);
        this.fragmentWeakReference = new WeakReference<BaseFragment>(fragment);
        this.model = new InviteRecordModel();
    }

    // 邀请记录
    public void inviteRecord(ArrayMap<String, String> header, RequestBody body) {
        // Activity host gives the activity. Fragment host gives the fragment's getActivity().
        Context context = activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get();

        model.inviteRecord(header, body, lifeCycleSubject, new HttpResultObserver<HttpResult<List<InvitationRecordEntity>>>(context) {
            @Override
            public void onError(Throwable e) {
                // Base error handling first, then the view is told.
                super.onError(e);
                reference.get().InvitationRecordListError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<List<InvitationRecordEntity>> response) {
                // The view receives a list of InvitationRecordEntity together with the message
                // string.
                reference.get().InvitationRecordListSuccess(msg,response);
            }
        });
    }
}
