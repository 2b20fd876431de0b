/*
 * Requests fee information through FeeModel and passes the FeeEntity result, or the error, to a
 * FeeView. Building it from an activity or a fragment sets that host's lifecycle subject on the
 * base class and holds the view and host weakly. Only the host reference matching the constructor
 * used is set.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.FeeEntity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.mvp.model.FeeModel;
import com.welderia.imo.mvp.view.FeeView;

import java.lang.ref.WeakReference;

import okhttp3.RequestBody;

public class FeePresenter extends BasicPresenter {

    private WeakReference<FeeView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    private WeakReference<BaseFragment> fragmentWeakReference;

    private FeeModel model;


    public FeePresenter(FeeView v, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        reference = new WeakReference<>(v);
        activityWeakReference = new WeakReference<>(activity);
        model = new FeeModel();
    }


    public FeePresenter(FeeView v, BaseFragment fragment) {
        super(fragment.lifeCycleSubject);
        reference = new WeakReference<>(v);
        fragmentWeakReference = new WeakReference<>(fragment);
        model = new FeeModel();
    }


    public void fee(ArrayMap<String, String> headMap, RequestBody body) {
        // Context selection: a null activity reference means the fragment constructor was used, so
        // the observer gets the fragment's host activity instead.
        model.fee(headMap, body, lifeCycleSubject, new HttpResultObserver<HttpResult<FeeEntity>>(activityWeakReference==null?fragmentWeakReference.get().getActivity():activityWeakReference.get()) {
            @Override
            public void onError(Throwable e) {
                // The base handling runs before the view's FeeError receives the throwable.
                super.onError(e);
                reference.get().FeeError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<FeeEntity> result) {
                // On success the msg string and the wrapped FeeEntity are passed to the view
                // unchanged.
                reference.get().FeeSuccess(msg, result);
            }
        });
    }

}
