/*
 * Uploads the file at a given path through UploadModel and reports the result to an UploadView.
 * Each constructor passes its host's lifecycle subject to BasicPresenter and keeps the view and
 * the host as weak references. upload hands that subject and an HttpResultObserver to the model,
 * and the observer forwards either the error or the UploadEntity result to the view.
 */
package com.welderia.imo.mvp.presenter;

import android.content.Context;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.UploadEntity;
import com.welderia.imo.mvp.model.UploadModel;
import com.welderia.imo.mvp.view.UploadView;

import java.lang.ref.WeakReference;

/**
 * 上传
 */
public class UploadPresenter extends BasicPresenter {

    /**
     * Held weakly so a pending request does not keep the view alive.
     */
    private WeakReference<UploadView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    private WeakReference<BaseFragment> fragmentWeakReference;

    private UploadModel model;

    public UploadPresenter(UploadView view, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        reference = new WeakReference<>(view);
        activityWeakReference = new WeakReference<>(activity);
        model = new UploadModel();
    }

    public UploadPresenter(UploadView view, BaseFragment fragment) {
        super(fragment.lifeCycleSubject);
        reference = new WeakReference<>(view);
        fragmentWeakReference = new WeakReference<>(fragment);
        model = new UploadModel();
    }


    /**
     * 上传
     */
    public void upload(String path){
        // Only one host reference is set, by whichever constructor ran, so a null activity
        // reference means the fragment's activity supplies the context.
        model.upload(path, lifeCycleSubject, new HttpResultObserver<HttpResult<UploadEntity>>(activityWeakReference != null ? (Context) activityWeakReference.get() : fragmentWeakReference.get().getActivity()) {
            @Override
            public void onError(Throwable e) {
                // The superclass handling of the error runs before the view is told.
                super.onError(e);
                reference.get().UploadError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<UploadEntity> result) {
                reference.get().UploadSuccess(msg, result);
            }
        });
    }

}
