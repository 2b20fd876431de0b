/*
 * Requests the version log through VersionLogModel and hands the outcome to a VersionLogView. The
 * constructor passes the activity's lifecycle subject to BasicPresenter and holds the view and the
 * activity as weak references. versionLog passes the query map, the request body and that
 * lifecycle subject to the model, with an observer that forwards either the error or the list of
 * UpdateEntity items to the view.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.UpdateEntity;
import com.welderia.imo.mvp.model.VersionLogModel;
import com.welderia.imo.mvp.view.VersionLogView;

import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.RequestBody;

/**
 * 版本日志
 */
public class VersionLogPresenter extends BasicPresenter {

    private WeakReference<VersionLogView> reference;
    private WeakReference<BaseActivity> activityWeakReference;

    private VersionLogModel model;

    public VersionLogPresenter(VersionLogView view, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        reference = new WeakReference<>(view);
        activityWeakReference = new WeakReference<>(activity);
        model = new VersionLogModel();
    }

    /**
     * 版本日志
     */
    public void versionLog(ArrayMap<String, String> map, RequestBody callback){
        // The activity is read from its weak reference at call time and serves as the observer's
        // context.
        model.versionLog(map, callback, lifeCycleSubject, new HttpResultObserver<HttpResult<List<UpdateEntity>>>(activityWeakReference.get()) {
            @Override
            public void onError(Throwable e) {
                // The superclass handling of the error runs before the view is told.
                super.onError(e);
                reference.get().VersionLogError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<List<UpdateEntity>> result) {
                reference.get().VersionLogSuccess(msg, result);
            }
        });
    }

}
