/*
 * Relays two requests from a PublishOrderListView through PublishOrderListModel: fetching the
 * publish order list as PublishOrderListEntity items, and the publish order cancel call. Each
 * method passes the model the caller's headers and body, the inherited lifeCycleSubject and an
 * anonymous HttpResultObserver. On success the observer forwards the code plus the wrapped result
 * to the matching view method, and on failure the throwable. Activity and fragment constructors
 * each fill only their own host reference, and requests check the activity reference first.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.PublishOrderListEntity;
import com.welderia.imo.mvp.model.PublishOrderListModel;
import com.welderia.imo.mvp.view.PublishOrderListView;

import java.lang.ref.WeakReference;
import java.util.List;

public class PublishOrderListPresenter extends BasicPresenter {

    private WeakReference<PublishOrderListView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    private WeakReference<BaseFragment> fragmentWeakReference;
    private PublishOrderListModel model;

    public PublishOrderListPresenter(PublishOrderListView view, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        reference = new WeakReference<>(view);
        activityWeakReference = new WeakReference<>(activity);
        model = new PublishOrderListModel();
    }

    /**
     * activityWeakReference stays null in this form, so requests fall back to the fragment's host
     * activity for their context.
     */
    public PublishOrderListPresenter(PublishOrderListView view, BaseFragment fragment) {
        super(fragment.lifeCycleSubject);
        reference = new WeakReference<>(view);
        fragmentWeakReference = new WeakReference<>(fragment);
        model = new PublishOrderListModel();
    }

    public void publishOrderList(ArrayMap<String, String> headers, okhttp3.RequestBody params) {
        model.publishOrderList(headers, params, lifeCycleSubject, new HttpResultObserver<HttpResult<List<PublishOrderListEntity>>>(activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get()) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                reference.get().PublishOrderListError(e);
            }

            @Override
            public void onSuccess(String code, HttpResult<List<PublishOrderListEntity>> result) {
                reference.get().PublishOrderListSuccess(code, result);
            }
        });
    }

    public void publishOrderCancel(ArrayMap<String, String> headers, okhttp3.RequestBody params) {
        // Cancellation yields HttpResult<Object>, so the view has to read the outcome from the
        // code and result; no typed entity comes back.
        model.publishOrderCancel(headers, params, lifeCycleSubject, new HttpResultObserver<HttpResult<Object>>(activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get()) {

            @Override
            public void onError(Throwable e) {
                // The base observer handles the error before the view callback.
                super.onError(e);
                reference.get().PublishOrderCancelError(e);
            }

            @Override
            public void onSuccess(String code, HttpResult<Object> result) {
                reference.get().PublishOrderCancelSuccess(code, result);
            }
        });
    }
}
