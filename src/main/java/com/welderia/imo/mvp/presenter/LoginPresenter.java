/*
 * Sends a login request through LoginModel and reports the result to LoginView. Its only
 * constructor takes an activity, so there is no fragment path. The observer is built directly from
 * the activity reference.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.LoginEntity;
import com.welderia.imo.mvp.model.LoginModel;
import com.welderia.imo.mvp.view.LoginView;

import java.lang.ref.WeakReference;

import okhttp3.RequestBody;

public class LoginPresenter extends BasicPresenter {

    private WeakReference<LoginView> reference;
    /**
     * Always set, because the only constructor takes an activity.
     */
    private WeakReference<BaseActivity> activityWeakReference;

    private LoginModel model;


    public LoginPresenter(LoginView view, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        this.reference = new WeakReference<LoginView>(view);
        this.activityWeakReference = new WeakReference<BaseActivity>(activity);
        this.model = new LoginModel();
    }

    public void login(ArrayMap<String, String> header, RequestBody body) {
        // No host selection is needed here, so the activity itself is the observer's Context.
        model.login(header, body, lifeCycleSubject, new HttpResultObserver<HttpResult<LoginEntity>>(activityWeakReference.get()) {
            @Override
            public void onError(Throwable e) {
                // The base observer handles the error before LoginView is notified.
                super.onError(e);
                reference.get().LoginError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<LoginEntity> response) {
                reference.get().LoginSuccess(msg,response);
            }
        });
    }
}
