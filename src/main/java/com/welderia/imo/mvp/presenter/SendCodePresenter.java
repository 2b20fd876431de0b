/*
 * Hands a sendCode request from a SendCodeView screen to SendCodeModel and delivers the outcome to
 * SendCodeSuccess or SendCodeError on that view. It accepts either an activity or a fragment host,
 * stores only the one it was given, and takes the observer's activity from whichever is present.
 * It calls the same SendCodeView methods as SendCodeModifyPresenter.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.mvp.model.SendCodeModel;
import com.welderia.imo.mvp.view.SendCodeView;

import java.lang.ref.WeakReference;

import okhttp3.RequestBody;

public class SendCodePresenter extends BasicPresenter {
	private WeakReference<SendCodeView> reference;
	private WeakReference<BaseActivity> activityWeakReference;
	private WeakReference<BaseFragment> fragmentWeakReference;
	private SendCodeModel model;
	
	public SendCodePresenter(SendCodeView reference, BaseActivity baseActivity) {
		// BasicPresenter stores the subject, and it is later passed to model.sendCode as the
		// request's lifecycle argument.
		super(baseActivity.lifeCycleSubject);
		this.reference = new WeakReference<>(reference);
		activityWeakReference = new WeakReference<>(baseActivity);
		model = new SendCodeModel();
	}
	
	public SendCodePresenter(SendCodeView reference, BaseFragment baseFragment) {
		super(baseFragment.lifeCycleSubject);
		this.reference = new WeakReference<>(reference);
		fragmentWeakReference = new WeakReference<>(baseFragment);
		model = new SendCodeModel();
	}
	
	public void sendCode(ArrayMap<String, String> arrayMap, RequestBody request) {
		// A presenter built from a fragment has a null activityWeakReference, so its activity
		// comes from the fragment's getActivity(); otherwise the stored activity is used.
		model.sendCode(arrayMap, request, lifeCycleSubject,
				new HttpResultObserver<HttpResult<Object>>(
						null == activityWeakReference ? fragmentWeakReference.get().getActivity() :
								activityWeakReference.get()
				) {
					@Override
					public void onError(Throwable e) {
						super.onError(e);
						SendCodePresenter.this.reference.get().SendCodeError(e);
					}
					
					@Override
					public void onSuccess(String msg, HttpResult<Object> value) {
						SendCodePresenter.this.reference.get().SendCodeSuccess(msg, value);
					}
				}
		);
	}
}
