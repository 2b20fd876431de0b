/*
 * Passes two requests from a screen to GoogleCodeModel and sends each result back to
 * GoogleCodeView. A constructor takes the view and one host, an activity or a fragment, and keeps
 * both through weak references. It hands the host's lifeCycleSubject to BasicPresenter. Each
 * request method picks a Context from whichever host was given, then gives the model the header,
 * the body, lifeCycleSubject and an HttpResultObserver. That observer forwards success or failure
 * to the matching view callback.
 */
package com.welderia.imo.mvp.presenter;

import android.content.Context;
import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.GoogleCodeEntity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.mvp.model.GoogleCodeModel;
import com.welderia.imo.mvp.view.GoogleCodeView;

import java.lang.ref.WeakReference;

import okhttp3.RequestBody;

public class GoogleCodePresenter extends BasicPresenter {

    /**
     * Held weakly so the presenter does not keep the view alive. It is only read inside observer
     * callbacks, after the response arrives.
     */
    private WeakReference<GoogleCodeView> reference;
    /**
     * Only the host reference for the constructor that ran is set. The other stays null, and that
     * null decides which branch the Context lookup takes.
     */
    private WeakReference<BaseActivity> activityWeakReference;
    private WeakReference<BaseFragment> fragmentWeakReference;

    private GoogleCodeModel model;


    public GoogleCodePresenter(GoogleCodeView view, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        this.reference = new WeakReference<GoogleCodeView>(view);
        this.activityWeakReference = new WeakReference<BaseActivity>(activity);
        this.model = new GoogleCodeModel();
    }

    public GoogleCodePresenter(GoogleCodeView view, BaseFragment fragment) {
        super(fragment.lifeCycleSubject);
        this.reference = new WeakReference<GoogleCodeView>(view);
        this.fragmentWeakReference = new WeakReference<BaseFragment>(fragment);
        this.model = new GoogleCodeModel();
    }

    public void googleCode(ArrayMap<String, String> header, RequestBody body) {
        // Built with an activity, the context is that activity. Built with a fragment,
        // activityWeakReference is null, so the context is the fragment's getActivity().
        Context context = activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get();

        model.googleCode(header, body, lifeCycleSubject, new HttpResultObserver<HttpResult<GoogleCodeEntity>>(context) {
            @Override
            public void onError(Throwable e) {
                // The base observer handles the error first, then the view gets the same
                // Throwable.
                super.onError(e);
                reference.get().GoogleCodeError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<GoogleCodeEntity> response) {
                reference.get().GoogleCodeSuccess(msg,response);
            }
        });
    }

    public void bindGoogle(ArrayMap<String, String> header, RequestBody body) {
        // Resolved the same way as in googleCode. The bind response has no typed payload, so it is
        // carried as HttpResult<Object>.
        Context context = activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get();

        model.bindGoogle(header, body, lifeCycleSubject, new HttpResultObserver<HttpResult<Object>>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                reference.get().BindGoogleError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<Object> response) {
                reference.get().BindGoogleSuccess(msg,response);
            }
        });
    }
}
