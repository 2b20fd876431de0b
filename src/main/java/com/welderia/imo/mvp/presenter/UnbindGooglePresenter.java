/*
 * Sends an unbindGoogleCode request through UnbindGoogleModel for an UnbindGoogleView and reports
 * the result through UnbindSuccess or UnbindError. The presenter is built from an activity or a
 * fragment and keeps only the one it was given. The request takes the observer's activity from the
 * activity reference when that is set, or else from the fragment's getActivity().
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.mvp.model.UnbindGoogleModel;
import com.welderia.imo.mvp.view.UnbindGoogleView;

import java.lang.ref.WeakReference;

import okhttp3.RequestBody;

public class UnbindGooglePresenter extends BasicPresenter {
	private WeakReference<UnbindGoogleView> reference;
	private WeakReference<BaseActivity> activityWeakReference;
	private WeakReference<BaseFragment> fragmentWeakReference;
	private UnbindGoogleModel model;
	
	public UnbindGooglePresenter(UnbindGoogleView reference, BaseActivity baseActivity) {
		// BasicPresenter stores the activity's lifecycle subject, and it is passed to the model
		// with the request.
		super(baseActivity.lifeCycleSubject);
		this.reference = new WeakReference<>(reference);
		activityWeakReference = new WeakReference<>(baseActivity);
		model = new UnbindGoogleModel();
	}
	
	public UnbindGooglePresenter(UnbindGoogleView reference, BaseFragment baseFragment) {
		super(baseFragment.lifeCycleSubject);
		this.reference = new WeakReference<>(reference);
		fragmentWeakReference = new WeakReference<>(baseFragment);
		model = new UnbindGoogleModel();
	}
	
	public void unbindGoogleCode(ArrayMap<String, String> arrayMap,
	                             RequestBody request) {
		model.unbindGoogleCode(arrayMap, request, lifeCycleSubject,
				new HttpResultObserver<HttpResult<Object>>(
						null == activityWeakReference ? fragmentWeakReference.get().getActivity() :
								activityWeakReference.get()
				) {
					@Override
					public void onError(Throwable e) {
						// The base observer's error handling runs before UnbindError is called
						// with the same Throwable.
						super.onError(e);
						UnbindGooglePresenter.this.reference.get().UnbindError(e);
					}
					
					@Override
					public void onSuccess(String msg, HttpResult<Object> value) {
						// The payload is an HttpResult of Object, forwarded untouched along with
						// the message.
						UnbindGooglePresenter.this.reference.get().UnbindSuccess(msg, value);
					}
				}
		);
	}
}
