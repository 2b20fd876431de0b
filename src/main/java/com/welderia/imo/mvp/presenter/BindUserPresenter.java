/*
 * Sends a bind code and performs a bind through BindUserModel, reporting each outcome to a
 * BindUserView. The activity and fragment constructors each set only their own weak host reference
 * and pass that host's lifecycle subject to the base class. Each request first resolves a Context,
 * then passes it to the observer. That context is the activity's referent when the activity
 * reference exists, and otherwise the fragment's host activity.
 */
package com.welderia.imo.mvp.presenter;

import android.content.Context;
import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.mvp.model.BindUserModel;
import com.welderia.imo.mvp.view.BindUserView;

import java.lang.ref.WeakReference;

import okhttp3.RequestBody;

public class BindUserPresenter extends BasicPresenter {

    private WeakReference<BindUserView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    private WeakReference<BaseFragment> fragmentWeakReference;
    private BindUserModel model;


    public BindUserPresenter(BindUserView v, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        reference = new WeakReference<>(v);
        activityWeakReference = new WeakReference<>(activity);
        model = new BindUserModel();
    }


    public BindUserPresenter(BindUserView v, BaseFragment fragment) {
        super(fragment.lifeCycleSubject);
        reference = new WeakReference<>(v);
        fragmentWeakReference = new WeakReference<>(fragment);
        model = new BindUserModel();
    }


    public void sendBindCode(ArrayMap<String, String> headMap, RequestBody body) {
        // This tests activityWeakReference != null, the mirror image of the == null form in the
        // other presenters, with the same outcome. For a fragment-built presenter it falls through
        // to getActivity(), read once per request.
        Context activity = activityWeakReference!=null?activityWeakReference.get():fragmentWeakReference.get().getActivity();
        model.sendBindCode(headMap, body, lifeCycleSubject, new HttpResultObserver<HttpResult<Object>>(activity) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Errors reach the view as sendCodeError after the base observer's own handling.
                reference.get().sendCodeError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<Object> result) {
                reference.get().sendCodeSuccess(msg, result);
            }
        });
    }

    public void bind(ArrayMap<String, String> headMap, RequestBody body) {
        // Same context resolution as sendBindCode.
        Context activity = activityWeakReference!=null?activityWeakReference.get():fragmentWeakReference.get().getActivity();
        model.bind(headMap, body, lifeCycleSubject, new HttpResultObserver<HttpResult<Object>>(activity) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The bind outcome is reported through the bindSuc pair of view methods on both
                // the error and the success path.
                reference.get().bindSucError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<Object> result) {
                reference.get().bindSucSuccess(msg, result);
            }
        });
    }
}
