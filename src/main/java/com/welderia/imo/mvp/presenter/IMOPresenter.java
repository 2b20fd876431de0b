/*
 * Loads four kinds of data through IMOModel for IMOView: banners, a list, a single detail record
 * and an attention record. A constructor keeps the view and either an activity or a fragment
 * weakly, and passes the host's lifeCycleSubject to BasicPresenter. Each request method resolves a
 * Context from the stored host and hands header, body and lifeCycleSubject to the model. Its
 * HttpResultObserver forwards the result to a Success or Error callback specific to that request.
 * The four methods share only the constructor fields, so they can be called in any order or
 * overlap.
 */
package com.welderia.imo.mvp.presenter;

import android.content.Context;
import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.IMOAttentionEntity;
import com.welderia.imo.entity.IMOBannerEntity;
import com.welderia.imo.entity.IMOEntity;
import com.welderia.imo.mvp.model.IMOModel;
import com.welderia.imo.mvp.view.IMOView;

import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.RequestBody;

public class IMOPresenter extends BasicPresenter {

    /**
     * Read inside every observer callback below, after the response is delivered.
     */
    private WeakReference<IMOView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    /**
     * Set only by the fragment constructor. When it is set, activityWeakReference is null.
     */
    private WeakReference<BaseFragment> fragmentWeakReference;

    private IMOModel model;


    public IMOPresenter(IMOView view, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        this.reference = new WeakReference<IMOView>(view);
        this.activityWeakReference = new WeakReference<BaseActivity>(activity);
        this.model = new IMOModel();
    }

    public IMOPresenter(IMOView view, BaseFragment fragment) {
        super(fragment.lifeCycleSubject);
        this.reference = new WeakReference<IMOView>(view);
        this.fragmentWeakReference = new WeakReference<BaseFragment>(fragment);
        this.model = new IMOModel();
    }

    public void banner(ArrayMap<String, String> header, RequestBody body) {
        // Activity host gives the activity itself. Fragment host gives the fragment's
        // getActivity(), because activityWeakReference is null in that case.
        Context context = activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get();

        // The presenter method is named banner, but the model call it uses is imoBanner. The
        // result is a list of IMOBannerEntity.
        model.imoBanner(header, body, lifeCycleSubject, new HttpResultObserver<HttpResult<List<IMOBannerEntity>>>(context) {
            @Override
            public void onError(Throwable e) {
                // The base observer's error handling runs before the view's own callback.
                super.onError(e);
                reference.get().IMOBannerError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<List<IMOBannerEntity>> response) {
                reference.get().IMOBannerSuccess(msg,response);
            }
        });
    }

    /**
     * Same flow as banner, but the result is a list of IMOEntity and goes to the IMOList
     * callbacks.
     */
    public void imoList(ArrayMap<String, String> header, RequestBody body) {
        Context context = activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get();

        model.imoList(header, body, lifeCycleSubject, new HttpResultObserver<HttpResult<List<IMOEntity>>>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                reference.get().IMOListError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<List<IMOEntity>> response) {
                reference.get().IMOListSuccess(msg,response);
            }
        });
    }

    /**
     * Returns one IMOEntity rather than a list. Which record it is depends on what the caller puts
     * in body.
     */
    public void imoDetail(ArrayMap<String, String> header, RequestBody body) {
        Context context = activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get();

        model.imoDetail(header, body, lifeCycleSubject, new HttpResultObserver<HttpResult<IMOEntity>>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                reference.get().IMODetailError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<IMOEntity> response) {
                reference.get().IMODetailSuccess(msg,response);
            }
        });
    }

    /**
     * The result is a single IMOAttentionEntity, delivered through the IMOAttention callbacks.
     */
    public void imoAttention(ArrayMap<String, String> header, RequestBody body) {
        Context context = activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get();

        model.imoAttention(header, body, lifeCycleSubject, new HttpResultObserver<HttpResult<IMOAttentionEntity>>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                reference.get().IMOAttentionError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<IMOAttentionEntity> response) {
                reference.get().IMOAttentionSuccess(msg,response);
            }
        });
    }
}
