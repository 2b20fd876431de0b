/*
 * Runs two requests on TransferModel for a TransferView: platformList, whose result is a List of
 * PlatformEntity, and transfer, whose result is an Object payload. Each has its own observer and
 * its own pair of view callbacks. The host given at construction, activity or fragment, is stored
 * weakly alongside the view, and the null check on activityWeakReference decides which activity
 * each observer receives.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.PlatformEntity;
import com.welderia.imo.mvp.model.TransferModel;
import com.welderia.imo.mvp.view.TransferView;

import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.RequestBody;

public class TransferPresenter extends BasicPresenter {
	private WeakReference<TransferView> reference;
	private WeakReference<BaseActivity> activityWeakReference;
	private WeakReference<BaseFragment> fragmentWeakReference;
	private TransferModel model;
	
	public TransferPresenter(TransferView reference, BaseActivity baseActivity) {
		super(baseActivity.lifeCycleSubject);
		this.reference = new WeakReference<>(reference);
		activityWeakReference = new WeakReference<>(baseActivity);
		model = new TransferModel();
	}
	
	public TransferPresenter(TransferView reference, BaseFragment baseFragment) {
		// Only fragmentWeakReference is filled here, so activityWeakReference stays null for the
		// host choice in both requests.
		super(baseFragment.lifeCycleSubject);
		this.reference = new WeakReference<>(reference);
		fragmentWeakReference = new WeakReference<>(baseFragment);
		model = new TransferModel();
	}
	
	public void platformList(ArrayMap<String, String> arrayMap,
	                         RequestBody request) {
		// PlatformListSuccess receives the message and the HttpResult holding the PlatformEntity
		// list, just as the model delivers them.
		model.platformList(arrayMap, request, lifeCycleSubject,
				new HttpResultObserver<HttpResult<List<PlatformEntity>>>(
						null == activityWeakReference ? fragmentWeakReference.get().getActivity() :
								activityWeakReference.get()
				) {
					@Override
					public void onError(Throwable e) {
						super.onError(e);
						TransferPresenter.this.reference.get().PlatformListError(e);
					}
					
					@Override
					public void onSuccess(String msg, HttpResult<List<PlatformEntity>> value) {
						TransferPresenter.this.reference.get().PlatformListSuccess(msg, value);
					}
				}
		);
	}
	
	public void transfer(ArrayMap<String, String> arrayMap, RequestBody request) {
		// This request does not wait for or read platformList's result, so the two methods can be
		// called in either order.
		model.transfer(arrayMap, request, lifeCycleSubject,
				new HttpResultObserver<HttpResult<Object>>(
						null == activityWeakReference ? fragmentWeakReference.get().getActivity() :
								activityWeakReference.get()
				) {
					@Override
					public void onError(Throwable e) {
						super.onError(e);
						TransferPresenter.this.reference.get().TransferError(e);
					}
					
					@Override
					public void onSuccess(String msg, HttpResult<Object> value) {
						TransferPresenter.this.reference.get().TransferSuccess(msg, value);
					}
				}
		);
	}
}
