/*
 * Sends a nickname-change request through ModifyNicknameModel and relays the result or error to a
 * ModifyNicknameView. The host's lifeCycleSubject, handed to the superclass, is passed to the
 * model on each call, and the view and host are held only through weak references.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.mvp.model.ModifyNicknameModel;
import com.welderia.imo.mvp.view.ModifyNicknameView;

import java.lang.ref.WeakReference;

import okhttp3.RequestBody;

public class ModifyNicknamePresenter extends BasicPresenter {
    private WeakReference<ModifyNicknameView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    private WeakReference<BaseFragment> fragmentWeakReference;
    private ModifyNicknameModel model;

    public ModifyNicknamePresenter (ModifyNicknameView view, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        reference = new WeakReference<>(view);
        activityWeakReference = new WeakReference<>(activity);
        model = new ModifyNicknameModel();
    }

    public ModifyNicknamePresenter (ModifyNicknameView view, BaseFragment baseFragment) {
        super(baseFragment.lifeCycleSubject);
        reference = new WeakReference<>(view);
        // Each constructor sets only one host reference. activityWeakReference stays null here,
        // and modifyNickname tests that field to pick the host.
        fragmentWeakReference = new WeakReference<>(baseFragment);
        model = new ModifyNicknameModel();
    }

    public void modifyNickname (ArrayMap<String, String> params, RequestBody body) {
        // A presenter built from an activity passes that activity to the observer. One built from
        // a fragment passes the fragment's getActivity().
        model.modifyNickname(params, body, lifeCycleSubject, new HttpResultObserver<HttpResult<Object> > (activityWeakReference != null ? activityWeakReference.get() : fragmentWeakReference.get().getActivity()) {
            @Override
            public void onSuccess(String msg, HttpResult<Object> result) {
                reference.get().ModifyNicknameSuccess(msg, result);
            }

            @Override
            public void onError(Throwable e) {
                // The base observer's handling runs before the view is notified.
                super.onError(e);
                reference.get().ModifyNicknameError(e);
            }
        });
    }
}
