/*
 * Marks system or transaction notices as read, fetches the notice count, and loads the system and
 * transaction notice lists, all through one NoticeModel. Each method wraps its call in a
 * HttpResultObserver typed to that endpoint's payload and routes the outcome to a pair of
 * NoticeView callbacks. The host activity for each observer comes from the activity reference if
 * the activity constructor ran, otherwise from the fragment's getActivity(). The inherited
 * lifeCycleSubject is passed on every call.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.NoticeCountEntity;
import com.welderia.imo.entity.SysNoticeEntity;
import com.welderia.imo.entity.TransNoticeEntity;
import com.welderia.imo.mvp.model.NoticeModel;
import com.welderia.imo.mvp.view.NoticeView;

import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.RequestBody;

public class NoticePresenter extends BasicPresenter {
    private WeakReference<NoticeView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    private WeakReference<BaseFragment> fragmentWeakReference;
    /**
     * One model instance serves all five requests; both constructors create it.
     */
    private NoticeModel model;

    public NoticePresenter (NoticeView view, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        reference = new WeakReference<>(view);
        activityWeakReference = new WeakReference<>(activity);
        model = new NoticeModel();
    }

    public NoticePresenter (NoticeView view, BaseFragment baseFragment) {
        super(baseFragment.lifeCycleSubject);
        reference = new WeakReference<>(view);
        fragmentWeakReference = new WeakReference<>(baseFragment);
        // On the fragment path, activityWeakReference stays null, so every request here falls
        // through to the fragment's activity.
        model = new NoticeModel();
    }

    /**
     * Set-read calls expect no typed payload, so the observer is declared over HttpResult of
     * Object.
     */
    public void sysSetRead (ArrayMap<String, String> params, RequestBody body) {
        model.sysSetRead(params, body, lifeCycleSubject, new HttpResultObserver<HttpResult<Object> > (activityWeakReference != null ? activityWeakReference.get() : fragmentWeakReference.get().getActivity()) {
            @Override
            public void onSuccess(String msg, HttpResult<Object> result) {
                reference.get().SysSetReadSuccess(msg, result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                reference.get().SysSetReadError(e);
            }
        });
    }

    public void transSetRead (ArrayMap<String, String> params, RequestBody body) {
        // This mirrors sysSetRead for transaction notices, with the same host choice and callback
        // order.
        model.transSetRead(params, body, lifeCycleSubject, new HttpResultObserver<HttpResult<Object> > (activityWeakReference != null ? activityWeakReference.get() : fragmentWeakReference.get().getActivity()) {
            @Override
            public void onSuccess(String msg, HttpResult<Object> result) {
                reference.get().TransSetReadSuccess(msg, result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // TransSetReadError follows the base onError, keeping the order used throughout.
                reference.get().TransSetReadError(e);

            }
        });
    }

    public void noticeCount (ArrayMap<String, String> params, RequestBody body) {
        // The count response is a single NoticeCountEntity, passed whole to NoticeCountSuccess.
        model.noticeCount(params, body, lifeCycleSubject, new HttpResultObserver<HttpResult<NoticeCountEntity> > (activityWeakReference != null ? activityWeakReference.get() : fragmentWeakReference.get().getActivity()) {
            @Override
            public void onSuccess(String msg, HttpResult<NoticeCountEntity> result) {
                reference.get().NoticeCountSuccess(msg, result);
            }

            @Override
            public void onError(Throwable e) {
                // As in the other methods, the base observer's onError runs before the view is
                // told.
                super.onError(e);
                reference.get().NoticeCountError(e);
            }
        });
    }

    public void sysList (ArrayMap<String, String> params, RequestBody body) {
        // The two list requests differ only in entity type: SysNoticeEntity here and
        // TransNoticeEntity in transList.
        model.sysList(params, body, lifeCycleSubject, new HttpResultObserver<HttpResult<List<SysNoticeEntity> > > (activityWeakReference != null ? activityWeakReference.get() : fragmentWeakReference.get().getActivity()) {
            @Override
            public void onSuccess(String msg, HttpResult<List<SysNoticeEntity> > result) {
                reference.get().SysListSuccess(msg, result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                reference.get().SysListError(e);
            }
        });
    }

    public void transList (ArrayMap<String, String> params, RequestBody body) {
        // For example, when built from a fragment, activityWeakReference is null, so this uses
        // fragmentWeakReference.get().getActivity().
        model.transList(params, body, lifeCycleSubject, new HttpResultObserver<HttpResult<List<TransNoticeEntity> > > (activityWeakReference != null ? activityWeakReference.get() : fragmentWeakReference.get().getActivity()) {
            @Override
            public void onSuccess(String msg, HttpResult<List<TransNoticeEntity> > result) {
                reference.get().TransListSuccess(msg, result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Base handling runs first, then TransListError.
                reference.get().TransListError(e);
            }
        });
    }

}
