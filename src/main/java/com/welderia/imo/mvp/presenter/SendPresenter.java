/*
 * Routes a send request from a SendView screen through SendModel and reports back through
 * SendSuccess or SendError. It can be built from an activity or a fragment and keeps only the host
 * it was given, held weakly along with the view. The host's lifecycle subject goes to
 * BasicPresenter and is used on each request.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.mvp.model.SendModel;
import com.welderia.imo.mvp.view.SendView;

import java.lang.ref.WeakReference;

import okhttp3.RequestBody;

public class SendPresenter extends BasicPresenter {
	private WeakReference<SendView> reference;
	private WeakReference<BaseActivity> activityWeakReference;
	private WeakReference<BaseFragment> fragmentWeakReference;
	private SendModel model;
	
	public SendPresenter(SendView reference, BaseActivity baseActivity) {
		super(baseActivity.lifeCycleSubject);
		this.reference = new WeakReference<>(reference);
		activityWeakReference = new WeakReference<>(baseActivity);
		model = new SendModel();
	}
	
	public SendPresenter(SendView reference, BaseFragment baseFragment) {
		super(baseFragment.lifeCycleSubject);
		this.reference = new WeakReference<>(reference);
		fragmentWeakReference = new WeakReference<>(baseFragment);
		model = new SendModel();
	}
	
	public void send(ArrayMap<String, String> arrayMap, RequestBody request) {
		// The model receives arrayMap and request just as they arrived; whether the activity
		// reference exists decides which activity the observer gets.
		model.send(arrayMap, request, lifeCycleSubject,
				new HttpResultObserver<HttpResult<Object>>(
						null == activityWeakReference ? fragmentWeakReference.get().getActivity() :
								activityWeakReference.get()
				) {
					@Override
					public void onError(Throwable e) {
						// super.onError runs first, and then SendError gets the same Throwable.
						super.onError(e);
						SendPresenter.this.reference.get().SendError(e);
					}
					
					@Override
					public void onSuccess(String msg, HttpResult<Object> value) {
						SendPresenter.this.reference.get().SendSuccess(msg, value);
					}
				}
		);
	}
	
}
