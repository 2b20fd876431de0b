/*
 * Runs a forget request and a password modification through ForgetModel and reports to a
 * ForgetView. forget reports through the view's SetPwd callbacks and modifyPwd through its
 * ModifyPwd callbacks. The activity and fragment constructors each set the base lifecycle subject
 * and only their own weak host reference. Each request resolves its Context up front from
 * whichever host reference applies.
 */
package com.welderia.imo.mvp.presenter;

import android.content.Context;
import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.mvp.model.ForgetModel;
import com.welderia.imo.mvp.view.ForgetView;

import java.lang.ref.WeakReference;

import okhttp3.RequestBody;

public class ForgetPresenter extends BasicPresenter {

    private WeakReference<ForgetView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    private WeakReference<BaseFragment> fragmentWeakReference;

    private ForgetModel model;


    public ForgetPresenter(ForgetView v, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        reference = new WeakReference<>(v);
        activityWeakReference = new WeakReference<>(activity);
        model = new ForgetModel();
    }


    public ForgetPresenter(ForgetView v, BaseFragment fragment) {
        super(fragment.lifeCycleSubject);
        reference = new WeakReference<>(v);
        fragmentWeakReference = new WeakReference<>(fragment);
        model = new ForgetModel();
    }

    public void forget(ArrayMap<String, String> headMap, RequestBody body) {
        // A non-null activity reference means an activity host. Otherwise the fragment's
        // getActivity() is read once here and given to the observer.
        Context activity = activityWeakReference!=null?activityWeakReference.get():fragmentWeakReference.get().getActivity();
        model.forget(headMap, body, lifeCycleSubject, new HttpResultObserver<HttpResult<Object>>(activity) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // forget reports through the SetPwd pair of view methods, not through a
                // Forget-named one.
                reference.get().SetPwdError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<Object> result) {
                reference.get().SetPwdSuccess(msg, result);
            }
        });
    }

    public void modifyPwd(ArrayMap<String, String> headMap, RequestBody body) {
        // Same context resolution as forget.
        Context activity = activityWeakReference!=null?activityWeakReference.get():fragmentWeakReference.get().getActivity();
        model.modifyPwd(headMap, body, lifeCycleSubject, new HttpResultObserver<HttpResult<Object>>(activity) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The base observer's error handling runs before ModifyPwdError receives the
                // throwable.
                reference.get().ModifyPwdError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<Object> result) {
                reference.get().ModifyPwdSuccess(msg, result);
            }
        });
    }
}
