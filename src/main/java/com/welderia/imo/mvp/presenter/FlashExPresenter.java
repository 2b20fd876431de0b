/*
 * Fetches an ExEntity list and submits an exchange request through FlashExModel, forwarding the
 * results to a FlashExView. Either an activity or a fragment can host it. The chosen constructor
 * passes that host's lifecycle subject to the base class and sets only its own weak host
 * reference. Both requests use a null activity reference as the cue to take the observer's context
 * from the fragment's activity. Errors reach the view after the base handling.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.ExEntity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.mvp.model.FlashExModel;
import com.welderia.imo.mvp.view.FlashExView;

import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.RequestBody;

public class FlashExPresenter extends BasicPresenter {

    private WeakReference<FlashExView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    private WeakReference<BaseFragment> fragmentWeakReference;

    private FlashExModel model;


    public FlashExPresenter(FlashExView v, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        reference = new WeakReference<>(v);
        activityWeakReference = new WeakReference<>(activity);
        model = new FlashExModel();
    }

    public FlashExPresenter(FlashExView v, BaseFragment fragment) {
        super(fragment.lifeCycleSubject);
        reference = new WeakReference<>(v);
        fragmentWeakReference = new WeakReference<>(fragment);
        model = new FlashExModel();
    }

    public void exList(ArrayMap<String, String> headMap, RequestBody body) {
        // The list result is typed as List<ExEntity> and forwarded to ExListSuccess as received,
        // together with msg.
        model.exList(headMap, body, lifeCycleSubject, new HttpResultObserver<HttpResult<List<ExEntity>>>(activityWeakReference==null?fragmentWeakReference.get().getActivity():activityWeakReference.get()) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                reference.get().ExListError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<List<ExEntity>> result) {
                reference.get().ExListSuccess(msg, result);
            }
        });
    }

    public void exchange(ArrayMap<String, String> headMap, RequestBody body) {
        // The exchange response is treated as untyped (HttpResult<Object>), and only success or
        // failure is reported to the view.
        model.exchange(headMap, body, lifeCycleSubject, new HttpResultObserver<HttpResult<Object>>(activityWeakReference==null?fragmentWeakReference.get().getActivity():activityWeakReference.get()) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The base observer's onError runs before ExchangeError is called.
                reference.get().ExchangeError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<Object> result) {
                reference.get().ExchangeSuccess(msg, result);
            }
        });
    }
}
