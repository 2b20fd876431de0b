/*
 * Loads a help list and submits feedback through FeedbackModel, forwarding each outcome to a
 * FeedbackView. The activity and fragment constructors differ only in which host supplies the
 * lifecycle subject and which weak host reference is set. Both requests take the observer's
 * context from the activity reference when it is present, or from the fragment's activity when it
 * is null. On error, the base observer runs first and then the view is told.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HelpEntity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.mvp.model.FeedbackModel;
import com.welderia.imo.mvp.view.FeedbackView;

import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.RequestBody;

public class FeedbackPresenter extends BasicPresenter {

    private WeakReference<FeedbackView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    private WeakReference<BaseFragment> fragmentWeakReference;

    private FeedbackModel model;


    public FeedbackPresenter(FeedbackView v, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        reference = new WeakReference<>(v);
        activityWeakReference = new WeakReference<>(activity);
        model = new FeedbackModel();
    }

    public FeedbackPresenter(FeedbackView v, BaseFragment fragment) {
        super(fragment.lifeCycleSubject);
        reference = new WeakReference<>(v);
        fragmentWeakReference = new WeakReference<>(fragment);
        model = new FeedbackModel();
    }

    public void helpList(ArrayMap<String, String> headMap, RequestBody body) {
        // The help list arrives as a list of HelpEntity inside the HttpResult and is passed to the
        // view along with the msg string.
        model.helpList(headMap, body, lifeCycleSubject, new HttpResultObserver<HttpResult<List<HelpEntity>>>(activityWeakReference==null?fragmentWeakReference.get().getActivity():activityWeakReference.get()) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                reference.get().HelpListError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<List<HelpEntity>> result) {
                reference.get().HelpListSuccess(msg, result);
            }
        });
    }

    public void feedback(ArrayMap<String, String> headMap, RequestBody body) {
        // The feedback call carries no typed payload here, so the result is declared as
        // HttpResult<Object>.
        model.feedback(headMap, body, lifeCycleSubject, new HttpResultObserver<HttpResult<Object>>(activityWeakReference==null?fragmentWeakReference.get().getActivity():activityWeakReference.get()) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The throwable reaches FeedbackError only after the base observer has handled it.
                reference.get().FeedbackError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<Object> result) {
                reference.get().FeedbackSuccess(msg, result);
            }
        });
    }
}
