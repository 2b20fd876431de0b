/*
 * Relays the order list and order detail requests from an OrderListView through OrderListModel and
 * back to the view. Each method forwards the caller's headers and body plus an anonymous
 * HttpResultObserver that maps success to the view's Success method and failure to its Error
 * method. The list call expects a List of OrderDetailEntity and the detail call a single
 * OrderDetailEntity, so both share one entity type. The presenter can sit in an activity or a
 * fragment, and only the reference for that host is filled.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.OrderDetailEntity;
import com.welderia.imo.mvp.model.OrderListModel;
import com.welderia.imo.mvp.view.OrderListView;

import java.lang.ref.WeakReference;
import java.util.List;

public class OrderListPresenter extends BasicPresenter {

    private WeakReference<OrderListView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    private WeakReference<BaseFragment> fragmentWeakReference;
    private OrderListModel model;

    public OrderListPresenter(OrderListView view, BaseActivity activity) {
        // The host's lifeCycleSubject goes to the base class, and the inherited lifeCycleSubject is
        // passed with every request.
        super(activity.lifeCycleSubject);
        reference = new WeakReference<>(view);
        activityWeakReference = new WeakReference<>(activity);
        model = new OrderListModel();
    }

    /**
     * Fragment form: activityWeakReference is left null, so requests resolve their context through
     * the fragment.
     */
    public OrderListPresenter(OrderListView view, BaseFragment fragment) {
        super(fragment.lifeCycleSubject);
        reference = new WeakReference<>(view);
        fragmentWeakReference = new WeakReference<>(fragment);
        model = new OrderListModel();
    }

    public void orderList(ArrayMap<String, String> headers, okhttp3.RequestBody params) {
        // When the presenter is built from a fragment, the observer's context is
        // fragmentWeakReference.get().getActivity(), the activity hosting that fragment when the
        // request is made.
        model.orderList(headers, params, lifeCycleSubject, new HttpResultObserver<HttpResult<List<OrderDetailEntity>>>(activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get()) {

            @Override
            public void onError(Throwable e) {
                // The base observer's error handling runs before the view callback.
                super.onError(e);
                reference.get().OrderListError(e);
            }

            @Override
            public void onSuccess(String code, HttpResult<List<OrderDetailEntity>> result) {
                reference.get().OrderListSuccess(code, result);
            }
        });
    }

    public void orderDetail(ArrayMap<String, String> headers, okhttp3.RequestBody params) {
        model.orderDetail(headers, params, lifeCycleSubject, new HttpResultObserver<HttpResult<OrderDetailEntity>>(activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get()) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                reference.get().OrderDetailError(e);
            }

            @Override
            public void onSuccess(String code, HttpResult<OrderDetailEntity> result) {
                reference.get().OrderDetailSuccess(code, result);
            }
        });
    }
}
