/*
 * Adds or edits a payment method through ModifyPayWayModel and forwards each outcome to the
 * matching ModifyPayWayView callback. Both request methods build the same kind of observer. It
 * receives the host activity, taken from whichever weak reference the constructor set, and the
 * inherited lifeCycleSubject is passed along to the model.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.mvp.model.ModifyPayWayModel;
import com.welderia.imo.mvp.view.ModifyPayWayView;

import java.lang.ref.WeakReference;

import okhttp3.RequestBody;

public class ModifyPayWayPresenter extends BasicPresenter {
    private WeakReference<ModifyPayWayView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    /**
     * This is null when the presenter was built from an activity; only the fragment constructor
     * sets it.
     */
    private WeakReference<BaseFragment> fragmentWeakReference;
    private ModifyPayWayModel model;

    public ModifyPayWayPresenter (ModifyPayWayView view, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        reference = new WeakReference<>(view);
        activityWeakReference = new WeakReference<>(activity);
        model = new ModifyPayWayModel();
    }

    public ModifyPayWayPresenter (ModifyPayWayView view, BaseFragment baseFragment) {
        super(baseFragment.lifeCycleSubject);
        reference = new WeakReference<>(view);
        fragmentWeakReference = new WeakReference<>(baseFragment);
        model = new ModifyPayWayModel();
    }

    /**
     * Add and modify use the same host selection and error order and differ only in the model
     * method and view callbacks.
     */
    public void addPayWay (ArrayMap<String, String> params, RequestBody body) {
        model.addPayWay(params, body, lifeCycleSubject, new HttpResultObserver<HttpResult<Object> > (activityWeakReference != null ? activityWeakReference.get() : fragmentWeakReference.get().getActivity()) {
            @Override
            public void onSuccess(String msg, HttpResult<Object> result) {
                reference.get().AddPayWaySuccess(msg, result);
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs first, which keeps the base observer's handling ahead of
                // AddPayWayError.
                super.onError(e);
                reference.get().AddPayWayError(e);
            }
        });
    }

    public void modifyPayWay (ArrayMap<String, String> params, RequestBody body) {
        // The host choice matches addPayWay: the activity if one was given, otherwise the
        // fragment's getActivity().
        model.modifyPayWay(params, body, lifeCycleSubject, new HttpResultObserver<HttpResult<Object> > (activityWeakReference != null ? activityWeakReference.get() : fragmentWeakReference.get().getActivity()) {
            @Override
            public void onSuccess(String msg, HttpResult<Object> result) {
                reference.get().ModifyPayWaySuccess(msg, result);
            }

            @Override
            public void onError(Throwable e) {
                // Base handling runs first, then ModifyPayWayError.
                super.onError(e);
                reference.get().ModifyPayWayError(e);
            }
        });
    }
}
