/*
 * Fetches a list of HQEntity records and a notice payload for HangQingView through HangQingModel.
 * A constructor stores the view and either an activity or a fragment weakly and passes that host's
 * lifeCycleSubject up to BasicPresenter. Both request methods choose a Context from the stored
 * host and hand lifeCycleSubject to the model. Each one wraps the response in an
 * HttpResultObserver that calls the view's matching Success or Error method. The two requests
 * share no state beyond the constructor fields, so they can be issued in any order.
 */
package com.welderia.imo.mvp.presenter;

import android.content.Context;
import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HQEntity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.TokenEntity;
import com.welderia.imo.mvp.model.HangQingModel;
import com.welderia.imo.mvp.view.HangQingView;

import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.RequestBody;

public class HangQingPresenter extends BasicPresenter {

    /**
     * Read only in the observer callbacks, after the network result comes back.
     */
    private WeakReference<HangQingView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    private WeakReference<BaseFragment> fragmentWeakReference;

    private HangQingModel model;


    public HangQingPresenter(HangQingView view, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        this.reference = new WeakReference<HangQingView>(view);
        this.activityWeakReference = new WeakReference<BaseActivity>(activity);
        this.model = new HangQingModel();
    }

    public HangQingPresenter(HangQingView view, BaseFragment fragment) {
        super(fragment.lifeCycleSubject);
        this.reference = new WeakReference<HangQingView>(view);
        this.fragmentWeakReference = new WeakReference<BaseFragment>(fragment);
        this.model = new HangQingModel();
    }

    public void hangQing(ArrayMap<String, String> header, RequestBody body) {
        // With an activity host this is the activity. With a fragment host, activityWeakReference
        // is null, so it is the fragment's getActivity().
        Context context = activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get();

        model.hangQing(header, body, lifeCycleSubject, new HttpResultObserver<HttpResult<List<HQEntity>>>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The base observer's error handling runs before the view is notified.
                reference.get().HQCurrencyListError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<List<HQEntity>> response) {
                reference.get().HQCurrencyListSuccess(msg,response);
            }
        });
    }

    /**
     * Takes a single params map instead of a header and a body. The map is passed to the model
     * unchanged together with lifeCycleSubject.
     */
    public void otcNotice(ArrayMap<String, Object> params) {
        Context context = activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get();

        // The notice result is typed as TokenEntity, and the view receives it with the message
        // string.
        model.otcNotice(params, lifeCycleSubject, new HttpResultObserver<HttpResult<TokenEntity>>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                reference.get().HQNoticeError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<TokenEntity> response) {
                reference.get().HQNoticeSuccess(msg,response);
            }
        });
    }

}
