/*
 * Drives two requests on SetPayPwdModel for a SetPayPwdView: setPayPwd and modifyPayPwd. Each
 * builds its own HttpResultObserver and reports to its own pair of view callbacks, so the two
 * calls never share a handler. The activity or fragment given at construction decides, through the
 * null check on activityWeakReference, which activity both observers receive. The host and view
 * are held weakly.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.mvp.model.SetPayPwdModel;
import com.welderia.imo.mvp.view.SetPayPwdView;

import java.lang.ref.WeakReference;

import okhttp3.RequestBody;

public class SetPayPwdPresenter extends BasicPresenter {
	private WeakReference<SetPayPwdView> reference;
	private WeakReference<BaseActivity> activityWeakReference;
	private WeakReference<BaseFragment> fragmentWeakReference;
	private SetPayPwdModel model;
	
	public SetPayPwdPresenter(SetPayPwdView reference, BaseActivity baseActivity) {
		super(baseActivity.lifeCycleSubject);
		this.reference = new WeakReference<>(reference);
		activityWeakReference = new WeakReference<>(baseActivity);
		// This one SetPayPwdModel instance serves both requests made by the presenter.
		model = new SetPayPwdModel();
	}
	
	public SetPayPwdPresenter(SetPayPwdView reference, BaseFragment baseFragment) {
		super(baseFragment.lifeCycleSubject);
		this.reference = new WeakReference<>(reference);
		fragmentWeakReference = new WeakReference<>(baseFragment);
		model = new SetPayPwdModel();
	}
	
	public void setPayPwd(ArrayMap<String, String> arrayMap, RequestBody request) {
		// On success the view's SetPayPwdSuccess is called, and on failure its SetPayPwdError.
		model.setPayPwd(arrayMap, request, lifeCycleSubject,
				new HttpResultObserver<HttpResult<Object>>(
						null == activityWeakReference ? fragmentWeakReference.get().getActivity() :
								activityWeakReference.get()
				) {
					@Override
					public void onError(Throwable e) {
						super.onError(e);
						SetPayPwdPresenter.this.reference.get().SetPayPwdError(e);
					}
					
					@Override
					public void onSuccess(String msg, HttpResult<Object> value) {
						SetPayPwdPresenter.this.reference.get().SetPayPwdSuccess(msg, value);
					}
				}
		);
	}
	
	/**
	 * Takes the same arguments and makes the same host choice as setPayPwd, but calls
	 * model.modifyPayPwd and sends results to ModifyPayPwdSuccess or ModifyPayPwdError.
	 */
	public void modifyPayPwd(ArrayMap<String, String> arrayMap, RequestBody request) {
		model.modifyPayPwd(arrayMap, request, lifeCycleSubject,
				new HttpResultObserver<HttpResult<Object>>(
						null == activityWeakReference ? fragmentWeakReference.get().getActivity() :
								activityWeakReference.get()
				) {
					@Override
					public void onError(Throwable e) {
						// The base handling runs first, then the view's ModifyPayPwdError.
						super.onError(e);
						SetPayPwdPresenter.this.reference.get().ModifyPayPwdError(e);
					}
					
					@Override
					public void onSuccess(String msg, HttpResult<Object> value) {
						SetPayPwdPresenter.this.reference.get().ModifyPayPwdSuccess(msg, value);
					}
				}
		);
	}
}
