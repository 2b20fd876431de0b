/*
 * Passes a sendCodeModify request from a SendCodeView screen to SendCodeModifyModel and reports
 * the result back through SendCodeSuccess or SendCodeError. Either constructor fills exactly one
 * of the two host references, and sendCodeModify tests which one is set to choose the activity
 * handed to HttpResultObserver. The view and host are held through weak references, so this
 * presenter does not keep them alive.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.mvp.model.SendCodeModifyModel;
import com.welderia.imo.mvp.view.SendCodeView;

import java.lang.ref.WeakReference;

import okhttp3.RequestBody;

public class SendCodeModifyPresenter extends BasicPresenter {
	private WeakReference<SendCodeView> reference;
	private WeakReference<BaseActivity> activityWeakReference;
	private WeakReference<BaseFragment> fragmentWeakReference;
	private SendCodeModifyModel model;
	
	public SendCodeModifyPresenter(SendCodeView reference, BaseActivity baseActivity) {
		// The host's lifecycle subject is given to BasicPresenter, and the same lifeCycleSubject
		// is passed to the model with every request.
		super(baseActivity.lifeCycleSubject);
		this.reference = new WeakReference<>(reference);
		activityWeakReference = new WeakReference<>(baseActivity);
		model = new SendCodeModifyModel();
	}
	
	public SendCodeModifyPresenter(SendCodeView reference, BaseFragment baseFragment) {
		super(baseFragment.lifeCycleSubject);
		this.reference = new WeakReference<>(reference);
		// Only fragmentWeakReference is set here, so activityWeakReference stays null; the null
		// check in sendCodeModify depends on that.
		fragmentWeakReference = new WeakReference<>(baseFragment);
		model = new SendCodeModifyModel();
	}
	
	public void sendCodeModify(ArrayMap<String, String> arrayMap, RequestBody request) {
		model.sendCodeModify(arrayMap, request, lifeCycleSubject,
				new HttpResultObserver<HttpResult<Object>>(
						null == activityWeakReference ? fragmentWeakReference.get().getActivity() :
								activityWeakReference.get()
				) {
					@Override
					public void onError(Throwable e) {
						// The base observer's onError runs before the view is told of the failure.
						super.onError(e);
						SendCodeModifyPresenter.this.reference.get().SendCodeError(e);
					}
					
					@Override
					public void onSuccess(String msg, HttpResult<Object> value) {
						SendCodeModifyPresenter.this.reference.get().SendCodeSuccess(msg, value);
					}
				}
		);
	}
}
