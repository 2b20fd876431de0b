/*
 * Relays a single publish order request from a PublishOrderView through PublishOrderModel and
 * reports the outcome to that view. The caller's headers and body go to the model with the
 * inherited lifeCycleSubject and an anonymous HttpResultObserver. The observer's onSuccess passes
 * the code and HttpResult<PublishOrderEntity> to PublishOrderSuccess, and its onError calls
 * PublishOrderError. Either an activity or a fragment can host the presenter.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.PublishOrderEntity;
import com.welderia.imo.mvp.model.PublishOrderModel;
import com.welderia.imo.mvp.view.PublishOrderView;

import java.lang.ref.WeakReference;

public class PublishOrderPresenter extends BasicPresenter {

    private WeakReference<PublishOrderView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    private WeakReference<BaseFragment> fragmentWeakReference;
    private PublishOrderModel model;

    public PublishOrderPresenter(PublishOrderView view, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        reference = new WeakReference<>(view);
        activityWeakReference = new WeakReference<>(activity);
        model = new PublishOrderModel();
    }

    /**
     * Built this way, activityWeakReference is null and publishOrder takes its context from the
     * fragment's getActivity().
     */
    public PublishOrderPresenter(PublishOrderView view, BaseFragment fragment) {
        super(fragment.lifeCycleSubject);
        reference = new WeakReference<>(view);
        fragmentWeakReference = new WeakReference<>(fragment);
        model = new PublishOrderModel();
    }

    public void publishOrder(ArrayMap<String, String> headers, okhttp3.RequestBody params) {
        model.publishOrder(headers, params, lifeCycleSubject, new HttpResultObserver<HttpResult<PublishOrderEntity>>(activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get()) {

            @Override
            public void onError(Throwable e) {
                // The base observer's onError runs before the view is told.
                super.onError(e);
                reference.get().PublishOrderError(e);
            }

            @Override
            public void onSuccess(String code, HttpResult<PublishOrderEntity> result) {
                reference.get().PublishOrderSuccess(code, result);
            }
        });
    }
}
