/*
 * Loads the OTC order list and a single order's detail through MyOrderListModel and reports each
 * to separate MyOrderListView callbacks. Both requests follow one pattern. The host activity for
 * the observer comes from whichever weak reference the constructor filled, and the inherited
 * lifeCycleSubject travels with the call to the model. The view is held weakly, so callbacks reach
 * it only through reference.get().
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.OTCOrderDetailEntity;
import com.welderia.imo.entity.OTCOrderListEntity;
import com.welderia.imo.mvp.model.MyOrderListModel;
import com.welderia.imo.mvp.view.MyOrderListView;

import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.RequestBody;

public class MyOrderListPresenter extends BasicPresenter {
    private WeakReference<MyOrderListView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    /**
     * Only the fragment constructor sets this. For activity-built presenters it stays null and is
     * never read, because the ternary stops at the non-null activity reference.
     */
    private WeakReference<BaseFragment> fragmentWeakReference;
    private MyOrderListModel model;

    public MyOrderListPresenter (MyOrderListView view, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        reference = new WeakReference<>(view);
        activityWeakReference = new WeakReference<>(activity);
        model = new MyOrderListModel();
    }

    public MyOrderListPresenter (MyOrderListView view, BaseFragment baseFragment) {
        super(baseFragment.lifeCycleSubject);
        reference = new WeakReference<>(view);
        fragmentWeakReference = new WeakReference<>(baseFragment);
        model = new MyOrderListModel();
    }

    public void otcOrderList (ArrayMap<String, String> params, RequestBody body) {
        // On success, a HttpResult of a List of OTCOrderListEntity goes straight to
        // MyOrderListSuccess.
        model.otcOrderList(params, body, lifeCycleSubject, new HttpResultObserver<HttpResult<List<OTCOrderListEntity> > > (activityWeakReference != null ? activityWeakReference.get() : fragmentWeakReference.get().getActivity()) {
            @Override
            public void onSuccess(String msg, HttpResult<List<OTCOrderListEntity> > result) {
                reference.get().MyOrderListSuccess(msg, result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                reference.get().MyOrderListError(e);
            }
        });
    }

    public void otcOrderDetail (ArrayMap<String, String> params, RequestBody body) {
        // The detail request resolves its host the same way but expects a single
        // OTCOrderDetailEntity rather than a list.
        model.otcOrderDetail(params, body, lifeCycleSubject, new HttpResultObserver<HttpResult<OTCOrderDetailEntity> > (activityWeakReference != null ? activityWeakReference.get() : fragmentWeakReference.get().getActivity()) {
            @Override
            public void onSuccess(String msg, HttpResult<OTCOrderDetailEntity> result) {
                reference.get().MyOrderDetailSuccess(msg, result);
            }

            @Override
            public void onError(Throwable e) {
                // The base onError runs before MyOrderDetailError, as on every error path in this
                // class.
                super.onError(e);
                reference.get().MyOrderDetailError(e);
            }
        });
    }
}
