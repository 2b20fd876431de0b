/*
 * Relays two requests from a PayWayView through PayWayModel: loading the pay way list and
 * modifying a pay way status. Each call forwards the caller's headers and body with the inherited
 * lifeCycleSubject and an anonymous HttpResultObserver, whose callbacks report to the matching
 * Success or Error method on the view. The presenter can be built from an activity or a fragment
 * and fills only that host's reference. Each request takes its context from whichever reference is
 * set.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.PayWayListEntity;
import com.welderia.imo.mvp.model.PayWayModel;
import com.welderia.imo.mvp.view.PayWayView;

import java.lang.ref.WeakReference;
import java.util.List;

public class PayWayPresenter extends BasicPresenter {

    private WeakReference<PayWayView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    private WeakReference<BaseFragment> fragmentWeakReference;
    private PayWayModel model;

    public PayWayPresenter(PayWayView view, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        reference = new WeakReference<>(view);
        activityWeakReference = new WeakReference<>(activity);
        model = new PayWayModel();
    }

    /**
     * A fragment host leaves activityWeakReference null, and that null steers requests to the
     * fragment's getActivity().
     */
    public PayWayPresenter(PayWayView view, BaseFragment fragment) {
        super(fragment.lifeCycleSubject);
        reference = new WeakReference<>(view);
        fragmentWeakReference = new WeakReference<>(fragment);
        model = new PayWayModel();
    }

    public void payWayList(ArrayMap<String, String> headers, okhttp3.RequestBody params) {
        model.payWayList(headers, params, lifeCycleSubject, new HttpResultObserver<HttpResult<List<PayWayListEntity>>>(activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get()) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                reference.get().PayWayListError(e);
            }

            @Override
            public void onSuccess(String code, HttpResult<List<PayWayListEntity>> result) {
                reference.get().PayWayListSuccess(code, result);
            }
        });
    }

    public void modifyPayWayStatus(ArrayMap<String, String> headers, okhttp3.RequestBody params) {
        // The status change returns HttpResult<Object>, so the view receives only the code and the
        // untyped result, not a typed entity.
        model.modifyPayWayStatus(headers, params, lifeCycleSubject, new HttpResultObserver<HttpResult<Object>>(activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get()) {

            @Override
            public void onError(Throwable e) {
                // The base onError runs first, then the view callback.
                super.onError(e);
                reference.get().ModifyPayWayStatusError(e);
            }

            @Override
            public void onSuccess(String code, HttpResult<Object> result) {
                reference.get().ModifyPayWayStatusSuccess(code, result);
            }
        });
    }
}
