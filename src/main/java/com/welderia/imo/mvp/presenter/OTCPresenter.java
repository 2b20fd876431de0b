/*
 * Relays two OTC requests, the token list and the attention call, from an OTCView through OTCModel
 * and back to that view. Each method gives the model the caller's headers and body, the inherited
 * lifeCycleSubject and an anonymous HttpResultObserver, whose onSuccess and onError call the
 * matching view method. Either constructor fills just one of the two host references. The requests
 * read whichever one is set to find a context for the observer.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.OTCAttentionEntity;
import com.welderia.imo.entity.OTCTokenEntity;
import com.welderia.imo.mvp.model.OTCModel;
import com.welderia.imo.mvp.view.OTCView;

import java.lang.ref.WeakReference;
import java.util.List;

public class OTCPresenter extends BasicPresenter {

    private WeakReference<OTCView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    private WeakReference<BaseFragment> fragmentWeakReference;
    private OTCModel model;

    public OTCPresenter(OTCView view, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        reference = new WeakReference<>(view);
        activityWeakReference = new WeakReference<>(activity);
        model = new OTCModel();
    }

    /**
     * With a fragment host, activityWeakReference stays null, and each request uses that null to
     * take its context from the fragment's getActivity() instead.
     */
    public OTCPresenter(OTCView view, BaseFragment fragment) {
        super(fragment.lifeCycleSubject);
        reference = new WeakReference<>(view);
        fragmentWeakReference = new WeakReference<>(fragment);
        model = new OTCModel();
    }

    public void otcTokenList(ArrayMap<String, String> headers, okhttp3.RequestBody params) {
        model.otcTokenList(headers, params, lifeCycleSubject, new HttpResultObserver<HttpResult<List<OTCTokenEntity>>>(activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get()) {

            @Override
            public void onError(Throwable e) {
                // The base observer's onError runs first, then the view gets the same throwable.
                super.onError(e);
                reference.get().OTCTokenListError(e);
            }

            @Override
            public void onSuccess(String code, HttpResult<List<OTCTokenEntity>> result) {
                // The response code and the whole wrapped result go to the view unchanged; the
                // view unpacks the token list.
                reference.get().OTCTokenListSuccess(code, result);
            }
        });
    }

    public void otcAttention(ArrayMap<String, String> headers, okhttp3.RequestBody params) {
        model.otcAttention(headers, params, lifeCycleSubject, new HttpResultObserver<HttpResult<OTCAttentionEntity>>(activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get()) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                reference.get().OTCAttentionError(e);
            }

            @Override
            public void onSuccess(String code, HttpResult<OTCAttentionEntity> result) {
                reference.get().OTCAttentionSuccess(code, result);
            }
        });
    }
}
