/*
 * Issues four requests through AssetDetailModel (asset detail, record list, record detail and
 * receive) and forwards each outcome to an AssetDetailView. It can be built from an activity or
 * from a fragment. In each case it passes that host's lifecycle subject to the base class and
 * keeps the view and the host weakly. Only one of the two host references is set per instance, and
 * all four request methods test it to choose the context for their HttpResultObserver. On error,
 * the base handling runs before the throwable is passed on; on success, the message and typed
 * result go straight to the view.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.ReceiveEntity;
import com.welderia.imo.entity.RecordEntity;
import com.welderia.imo.entity.TokenEntity;
import com.welderia.imo.mvp.model.AssetDetailModel;
import com.welderia.imo.mvp.view.AssetDetailView;

import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.RequestBody;

public class AssetDetailPresenter extends BasicPresenter {

    private WeakReference<AssetDetailView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    /**
     * Null when the presenter is built from an activity, just as activityWeakReference is null
     * when it is built from a fragment.
     */
    private WeakReference<BaseFragment> fragmentWeakReference;

    private AssetDetailModel model;


    public AssetDetailPresenter(AssetDetailView v, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        reference = new WeakReference<>(v);
        activityWeakReference = new WeakReference<>(activity);
        model = new AssetDetailModel();
    }


    /**
     * Fragment variant. The activity reference stays null, and that null is what the request
     * methods check to fall back to the fragment's host activity.
     */
    public AssetDetailPresenter(AssetDetailView v, BaseFragment fragment) {
        super(fragment.lifeCycleSubject);
        reference = new WeakReference<>(v);
        fragmentWeakReference = new WeakReference<>(fragment);
        model = new AssetDetailModel();
    }


    public void assetDetail(ArrayMap<String, String> headMap, RequestBody body) {
        // Context choice: an activity-built presenter has a non-null activity reference, so its
        // referent is used. A fragment-built one has a null reference, so the fragment's
        // getActivity() supplies the context at the moment of the call.
        model.assetDetail(headMap, body, lifeCycleSubject, new HttpResultObserver<HttpResult<TokenEntity>>(activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get()) {
            @Override
            public void onError(Throwable e) {
                // The base observer's error handling runs first, then the view receives the same
                // throwable.
                super.onError(e);
                reference.get().AssetDetailError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<TokenEntity> result) {
                reference.get().AssetDetailSuccess(msg, result);
            }
        });
    }

    public void recordList(ArrayMap<String, String> headMap, RequestBody body) {
        // Same context choice and callback pattern as assetDetail, typed for a list of
        // RecordEntity.
        model.recordList(headMap, body, lifeCycleSubject, new HttpResultObserver<HttpResult<List<RecordEntity>>>(activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get()) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                reference.get().RecordListError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<List<RecordEntity>> result) {
                reference.get().RecordListSuccess(msg, result);
            }
        });
    }

    public void recordDetail(ArrayMap<String, String> headMap, RequestBody body) {
        // Single-record counterpart of recordList. The result is one RecordEntity.
        model.recordDetail(headMap, body, lifeCycleSubject, new HttpResultObserver<HttpResult<RecordEntity>>(activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get()) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                reference.get().RecordDetailError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<RecordEntity> result) {
                reference.get().RecordDetailSuccess(msg, result);
            }
        });
    }

    public void receive(ArrayMap<String, String> headMap, RequestBody body) {
        // Reports through the view's Receive pair, with a ReceiveEntity payload.
        model.receive(headMap, body, lifeCycleSubject, new HttpResultObserver<HttpResult<ReceiveEntity>>(activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get()) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                reference.get().ReceiveError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<ReceiveEntity> result) {
                reference.get().ReceiveSuccess(msg, result);
            }
        });
    }

}
