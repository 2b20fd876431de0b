/*
 * Requests an asset list and a single asset's detail through AssetModel and hands the results to
 * an AssetView. It can be built for an activity or a fragment. Whichever constructor runs sets
 * only its own weak host reference and passes that host's lifecycle subject to the base class.
 * Both request methods pick the observer's context by testing whether the activity reference is
 * null. Errors reach the view after the base handling, and successes go straight to it.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.TokenEntity;
import com.welderia.imo.mvp.model.AssetModel;
import com.welderia.imo.mvp.view.AssetView;

import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.RequestBody;

public class AssetPresenter extends BasicPresenter {

    private WeakReference<AssetView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    /**
     * Set only by the fragment constructor; it stays null otherwise.
     */
    private WeakReference<BaseFragment> fragmentWeakReference;

    private AssetModel model;


    public AssetPresenter(AssetView v, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        reference = new WeakReference<>(v);
        activityWeakReference = new WeakReference<>(activity);
        model = new AssetModel();
    }


    public AssetPresenter(AssetView v, BaseFragment fragment) {
        super(fragment.lifeCycleSubject);
        reference = new WeakReference<>(v);
        fragmentWeakReference = new WeakReference<>(fragment);
        model = new AssetModel();
    }

    public void assetList(ArrayMap<String, String> headMap, RequestBody body) {
        // A fragment-built presenter has a null activity reference, so the context comes from the
        // fragment's getActivity() at the moment the request is made.
        model.assetList(headMap, body, lifeCycleSubject, new HttpResultObserver<HttpResult<List<TokenEntity>>>(activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get()) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                reference.get().AssetListError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<List<TokenEntity>> result) {
                reference.get().AssetListSuccess(msg, result);
            }
        });
    }

    public void assetDetail(ArrayMap<String, String> headMap, RequestBody body) {
        // Same as assetList, except the result is one TokenEntity rather than a list.
        model.assetDetail(headMap, body, lifeCycleSubject, new HttpResultObserver<HttpResult<TokenEntity>>(activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get()) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                reference.get().AssetDetailError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<TokenEntity> result) {
                reference.get().AssetDetailSuccess(msg, result);
            }
        });
    }
}
