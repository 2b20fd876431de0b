/*
 * Fetches a list of MyFlashExEntity records through MyFlashExModel and hands the typed result, or
 * the error, to a MyFlashExView. The presenter can be built from an activity or a fragment. The
 * host's lifeCycleSubject goes to the superclass and then to each model call, and the view and
 * host are referenced weakly.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.MyFlashExEntity;
import com.welderia.imo.mvp.model.MyFlashExModel;
import com.welderia.imo.mvp.view.MyFlashExView;

import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.RequestBody;

public class MyFlashExPresenter extends BasicPresenter {
    private WeakReference<MyFlashExView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    private WeakReference<BaseFragment> fragmentWeakReference;
    private MyFlashExModel model;

    public MyFlashExPresenter (MyFlashExView view, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        reference = new WeakReference<>(view);
        activityWeakReference = new WeakReference<>(activity);
        model = new MyFlashExModel();
    }

    /**
     * This path sets fragmentWeakReference and leaves activityWeakReference null, which the
     * ternary in flashExList depends on.
     */
    public MyFlashExPresenter (MyFlashExView view, BaseFragment baseFragment) {
        super(baseFragment.lifeCycleSubject);
        reference = new WeakReference<>(view);
        fragmentWeakReference = new WeakReference<>(baseFragment);
        model = new MyFlashExModel();
    }

    public void flashExList (ArrayMap<String, String> params, RequestBody body) {
        // The observer's type parameter must match what the model emits: a HttpResult wrapping a
        // List of MyFlashExEntity, which is passed unchanged to ListSuccess.
        model.flashExList(params, body, lifeCycleSubject, new HttpResultObserver<HttpResult<List<MyFlashExEntity>> > (activityWeakReference != null ? activityWeakReference.get() : fragmentWeakReference.get().getActivity()) {
            @Override
            public void onSuccess(String msg, HttpResult<List<MyFlashExEntity> > result) {
                reference.get().ListSuccess(msg, result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                reference.get().ListError(e);
            }
        });
    }
}
