/*
 * Relays the red package request from a RedPackageView through RedPackageModel and hands the
 * wrapped RedPackageEntity or the error back to the view. Headers and body pass through unchanged,
 * together with the inherited lifeCycleSubject and an anonymous HttpResultObserver. The presenter
 * can be built from an activity or a fragment, and each constructor fills only its own host
 * reference.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.RedPackageEntity;
import com.welderia.imo.mvp.model.RedPackageModel;
import com.welderia.imo.mvp.view.RedPackageView;

import java.lang.ref.WeakReference;

public class RedPackagePresenter extends BasicPresenter {

    private WeakReference<RedPackageView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    private WeakReference<BaseFragment> fragmentWeakReference;
    private RedPackageModel model;

    public RedPackagePresenter(RedPackageView view, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        reference = new WeakReference<>(view);
        activityWeakReference = new WeakReference<>(activity);
        model = new RedPackageModel();
    }

    public RedPackagePresenter(RedPackageView view, BaseFragment fragment) {
        super(fragment.lifeCycleSubject);
        reference = new WeakReference<>(view);
        fragmentWeakReference = new WeakReference<>(fragment);
        model = new RedPackageModel();
    }

    public void redPackage(ArrayMap<String, String> headers, okhttp3.RequestBody params) {
        // activityWeakReference is null only for a presenter built from a fragment, and in that
        // case the fragment's host activity becomes the observer's context.
        model.redPackage(headers, params, lifeCycleSubject, new HttpResultObserver<HttpResult<RedPackageEntity>>(activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get()) {

            @Override
            public void onError(Throwable e) {
                // The base onError runs first, then RedPackageError.
                super.onError(e);
                reference.get().RedPackageError(e);
            }

            @Override
            public void onSuccess(String code, HttpResult<RedPackageEntity> result) {
                reference.get().RedPackageSuccess(code, result);
            }
        });
    }
}
