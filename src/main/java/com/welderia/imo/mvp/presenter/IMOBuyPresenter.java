/*
 * Sends a buy request through IMOBuyModel and reports the outcome to IMOBuyView. A constructor
 * keeps the view and one host weakly and gives that host's lifeCycleSubject to BasicPresenter.
 * imoBuy picks a Context from the host and calls the model with an HttpResultObserver. The
 * observer routes success or failure back to the view.
 */
package com.welderia.imo.mvp.presenter;

import android.content.Context;
import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.mvp.model.IMOBuyModel;
import com.welderia.imo.mvp.view.IMOBuyView;

import java.lang.ref.WeakReference;

import okhttp3.RequestBody;

public class IMOBuyPresenter extends BasicPresenter {

    /**
     * Dereferenced only when the response arrives.
     */
    private WeakReference<IMOBuyView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    private WeakReference<BaseFragment> fragmentWeakReference;

    private IMOBuyModel model;


    public IMOBuyPresenter(IMOBuyView view, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        this.reference = new WeakReference<IMOBuyView>(view);
        this.activityWeakReference = new WeakReference<BaseActivity>(activity);
        this.model = new IMOBuyModel();
    }

    public IMOBuyPresenter(IMOBuyView view, BaseFragment fragment) {
        super(fragment.lifeCycleSubject);
        this.reference = new WeakReference<IMOBuyView>(view);
        this.fragmentWeakReference = new WeakReference<BaseFragment>(fragment);
        this.model = new IMOBuyModel();
    }

    public void imoBuy(ArrayMap<String, String> header, RequestBody body) {
        // Fragment-built presenters leave activityWeakReference null and fall back to the
        // fragment's host activity.
        Context context = activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get();

        // The response body is untyped here, as HttpResult<Object>, so the view decides what to
        // read from it.
        model.imoBuy(header, body, lifeCycleSubject, new HttpResultObserver<HttpResult<Object>>(context) {
            @Override
            public void onError(Throwable e) {
                // Shared handling in the base observer runs first, then the view's error callback.
                super.onError(e);
                reference.get().IMOBuyError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<Object> response) {
                reference.get().IMOBuySuccess(msg,response);
            }
        });
    }
}
