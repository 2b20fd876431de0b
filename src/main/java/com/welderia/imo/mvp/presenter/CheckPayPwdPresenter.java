/*
 * Submits a pay-password check through CheckPayPwdModel and forwards the result to a
 * CheckPayPwdView. It may be built for an activity or a fragment, and only the matching weak host
 * reference is set. checkPayPwd treats a null activity reference as the signal to take the context
 * from the fragment's activity. Errors go through the base observer's handling before reaching the
 * view.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.mvp.model.CheckPayPwdModel;
import com.welderia.imo.mvp.view.CheckPayPwdView;

import java.lang.ref.WeakReference;

import okhttp3.RequestBody;

public class CheckPayPwdPresenter extends BasicPresenter {

    private WeakReference<CheckPayPwdView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    private WeakReference<BaseFragment> fragmentWeakReference;

    private CheckPayPwdModel model;


    public CheckPayPwdPresenter(CheckPayPwdView v, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        reference = new WeakReference<>(v);
        activityWeakReference = new WeakReference<>(activity);
        model = new CheckPayPwdModel();
    }


    public CheckPayPwdPresenter(CheckPayPwdView v, BaseFragment fragment) {
        super(fragment.lifeCycleSubject);
        reference = new WeakReference<>(v);
        fragmentWeakReference = new WeakReference<>(fragment);
        model = new CheckPayPwdModel();
    }


    public void checkPayPwd(ArrayMap<String, String> headMap, RequestBody body) {
        // The view is resolved from its weak reference inside each callback, not when the request
        // is sent. Each callback therefore targets whatever the reference holds at that time.
        model.checkPayPwd(headMap, body, lifeCycleSubject, new HttpResultObserver<HttpResult<Object>>(activityWeakReference==null?fragmentWeakReference.get().getActivity():activityWeakReference.get()) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                reference.get().CheckPayPwdError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<Object> result) {
                reference.get().CheckPayPwdSuccess(msg, result);
            }
        });
    }

}
