/*
 * Fetches a list of TelAreaEntity items from TelAreaModel for a TelAreaView and delivers it
 * through AreaSuccess, or delivers the failure through AreaError. Only an activity host is
 * accepted, so there is no fragment reference and no host choice: the observer always receives
 * activityWeakReference.get().
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.TelAreaEntity;
import com.welderia.imo.mvp.model.TelAreaModel;
import com.welderia.imo.mvp.view.TelAreaView;

import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.RequestBody;

public class TelAreaPresenter extends BasicPresenter {
	private WeakReference<TelAreaView> reference;
	private WeakReference<BaseActivity> activityWeakReference;
	private TelAreaModel model;
	
	public TelAreaPresenter(TelAreaView reference, BaseActivity activity) {
		// The activity's lifecycle subject is handed to BasicPresenter and passed on with each
		// getAreas call.
		super(activity.lifeCycleSubject);
		this.reference = new WeakReference<>(reference);
		this.activityWeakReference = new WeakReference<>(activity);
		model = new TelAreaModel();
	}
	
	public void getAreas(ArrayMap<String, String> arrayMap, RequestBody request) {
		model.getAreas(arrayMap, request, lifeCycleSubject,
				new HttpResultObserver<HttpResult<List<TelAreaEntity>>>(activityWeakReference.get()) {
					@Override
					public void onError(Throwable e) {
						super.onError(e);
						TelAreaPresenter.this.reference.get().AreaError(e);
					}
					
					@Override
					public void onSuccess(String msg, HttpResult<List<TelAreaEntity>> value) {
						TelAreaPresenter.this.reference.get().AreaSuccess(msg, value);
					}
				}
		);
	}
}
