/*
 * Sends an avatar change request through ModifyAvatarModel and reports back to ModifyAvatarView. A
 * constructor stores the view and one host weakly and hands that host's lifeCycleSubject to
 * BasicPresenter. modifyAvatar resolves a Context from the host and passes header, body and
 * lifeCycleSubject to the model. An HttpResultObserver then forwards success or failure to the
 * view.
 */
package com.welderia.imo.mvp.presenter;

import android.content.Context;
import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.mvp.model.ModifyAvatarModel;
import com.welderia.imo.mvp.view.ModifyAvatarView;

import java.lang.ref.WeakReference;

import okhttp3.RequestBody;

public class ModifyAvatarPresenter extends BasicPresenter {

    /**
     * Weak so the pending request does not keep the view alive. It is read only in the callbacks.
     */
    private WeakReference<ModifyAvatarView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    private WeakReference<BaseFragment> fragmentWeakReference;

    private ModifyAvatarModel model;


    public ModifyAvatarPresenter(ModifyAvatarView view, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        this.reference = new WeakReference<ModifyAvatarView>(view);
        this.activityWeakReference = new WeakReference<BaseActivity>(activity);
        this.model = new ModifyAvatarModel();
    }

    public ModifyAvatarPresenter(ModifyAvatarView view, BaseFragment fragment) {
        super(fragment.lifeCycleSubject);
        this.reference = new WeakReference<ModifyAvatarView>(view);
        this.fragmentWeakReference = new WeakReference<BaseFragment>(fragment);
        this.model = new ModifyAvatarModel();
    }

    public void modifyAvatar(ArrayMap<String, String> header, RequestBody body) {
        // If the fragment constructor ran, activityWeakReference is null, and the context is the
        // fragment's host activity.
        Context context = activityWeakReference == null ? fragmentWeakReference.get().getActivity() : activityWeakReference.get();

        // The caller builds the body. The response is untyped, as HttpResult<Object>.
        model.modifyAvatar(header, body, lifeCycleSubject, new HttpResultObserver<HttpResult<Object>>(context) {
            @Override
            public void onError(Throwable e) {
                // The base observer handles the error first, then the view is notified.
                super.onError(e);
                reference.get().ModifyAvatarError(e);
            }

            @Override
            public void onSuccess(String msg, HttpResult<Object> response) {
                reference.get().ModifyAvatarSuccess(msg,response);
            }
        });
    }

}
