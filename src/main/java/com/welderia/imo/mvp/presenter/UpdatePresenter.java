/*
 * Makes two requests on UpdateModel for an UpdateView: update, which yields an UpdateEntity, and
 * jpush, which yields an Object payload. It accepts only an activity host, so both observers
 * receive activityWeakReference.get() directly, with no fragment branch. Each request reports to
 * its own success and error callbacks.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.UpdateEntity;
import com.welderia.imo.mvp.model.UpdateModel;
import com.welderia.imo.mvp.view.UpdateView;

import java.lang.ref.WeakReference;

import okhttp3.RequestBody;

public class UpdatePresenter extends BasicPresenter {
	private WeakReference<UpdateView> reference;
	private WeakReference<BaseActivity> activityWeakReference;
	private UpdateModel model;
	
	public UpdatePresenter(UpdateView reference, BaseActivity activity) {
		// The activity's lifecycle subject goes to BasicPresenter and is passed to the model by
		// both update and jpush.
		super(activity.lifeCycleSubject);
		this.reference = new WeakReference<>(reference);
		activityWeakReference = new WeakReference<>(activity);
		model = new UpdateModel();
	}
	
	public void update(ArrayMap<String, String> arrayMap, RequestBody request) {
		model.update(arrayMap, request, lifeCycleSubject,
				new HttpResultObserver<HttpResult<UpdateEntity>>(activityWeakReference.get()) {
					@Override
					public void onError(Throwable e) {
						super.onError(e);
						UpdatePresenter.this.reference.get().UpdateError(e);
					}
					
					@Override
					public void onSuccess(String msg, HttpResult<UpdateEntity> value) {
						// UpdateSuccess receives the HttpResult holding the UpdateEntity just as
						// the model delivers it.
						UpdatePresenter.this.reference.get().UpdateSuccess(msg, value);
					}
				}
		);
	}
	
	public void jpush(ArrayMap<String, String> arrayMap, RequestBody request) {
		// Shares the model and lifecycle subject with update but uses its own observer, so
		// JpushError and JpushSuccess see only this call's result.
		model.jpush(arrayMap, request, lifeCycleSubject,
				new HttpResultObserver<HttpResult<Object>>(activityWeakReference.get()) {
					@Override
					public void onError(Throwable e) {
						super.onError(e);
						UpdatePresenter.this.reference.get().JpushError(e);
					}
					
					@Override
					public void onSuccess(String msg, HttpResult<Object> value) {
						UpdatePresenter.this.reference.get().JpushSuccess(msg, value);
					}
				}
		);
	}
}
