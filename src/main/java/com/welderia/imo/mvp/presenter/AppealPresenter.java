/*
 * Sends an appeal request through AppealModel and routes the outcome back to an AppealView. The
 * constructor passes the activity's lifecycle subject to the base class, holds the view and
 * activity only weakly, and creates the model. appeal then hands the headers, body, that subject
 * and a result observer to the model, and the observer's callbacks forward the error or the
 * success to the view.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.mvp.model.AppealModel;
import com.welderia.imo.mvp.view.AppealView;

import java.lang.ref.WeakReference;

import okhttp3.RequestBody;

public class AppealPresenter extends BasicPresenter {

    private WeakReference<AppealView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    private AppealModel model;


    public AppealPresenter(AppealView v, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        reference = new WeakReference<>(v);
        activityWeakReference = new WeakReference<>(activity);
        model = new AppealModel();
    }

    public void appeal(ArrayMap<String, String> headMap, RequestBody body) {
        // The observer gets the activity held at call time. The view is looked up from its weak
        // reference only when a callback fires, not when the request is sent.
        model.appeal(headMap, body, lifeCycleSubject, new HttpResultObserver<HttpResult<Object>>(activityWeakReference.get()) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                reference.get().AppealError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<Object> result) {
                reference.get().AppealSuccess(msg, result);
            }
        });
    }
}
