/*
 * Issues three requests on ShareModel for a ShareView: shareUrl, posterList and downloadPoster.
 * shareUrl and downloadPoster both expect a ShareUrlEntity payload, posterList expects a List of
 * String, and each method reports to its own success and error callbacks on the view. All three
 * observers get the same activity: the stored one if the presenter was built from an activity,
 * otherwise the fragment's getActivity(). The host and view are kept only through weak references.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.ShareUrlEntity;
import com.welderia.imo.mvp.model.ShareModel;
import com.welderia.imo.mvp.view.ShareView;

import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.RequestBody;

public class SharePresenter extends BasicPresenter {
	/**
	 * This reference does not keep the view alive, and get() returns null once the view has been
	 * collected.
	 */
	private WeakReference<ShareView> reference;
	private WeakReference<BaseActivity> activityWeakReference;
	private WeakReference<BaseFragment> fragmentWeakReference;
	private ShareModel model;
	
	public SharePresenter(ShareView reference, BaseActivity baseActivity) {
		super(baseActivity.lifeCycleSubject);
		this.reference = new WeakReference<>(reference);
		activityWeakReference = new WeakReference<>(baseActivity);
		model = new ShareModel();
	}
	
	public SharePresenter(ShareView reference, BaseFragment baseFragment) {
		super(baseFragment.lifeCycleSubject);
		this.reference = new WeakReference<>(reference);
		fragmentWeakReference = new WeakReference<>(baseFragment);
		model = new ShareModel();
	}
	
	public void shareUrl(ArrayMap<String, String> arrayMap,
	                     RequestBody request) {
		// The observer's type parameter fixes the payload as HttpResult of ShareUrlEntity, which
		// ShareUrlSuccess receives unchanged along with the message.
		model.shareUrl(arrayMap, request, lifeCycleSubject,
				new HttpResultObserver<HttpResult<ShareUrlEntity>>(
						null == activityWeakReference ? fragmentWeakReference.get().getActivity() :
								activityWeakReference.get()
				) {
					@Override
					public void onError(Throwable e) {
						super.onError(e);
						SharePresenter.this.reference.get().ShareUrlError(e);
					}
					
					@Override
					public void onSuccess(String msg, HttpResult<ShareUrlEntity> value) {
						SharePresenter.this.reference.get().ShareUrlSuccess(msg, value);
					}
				}
		);
	}
	
	public void posterList(ArrayMap<String, String> arrayMap,
	                       RequestBody request) {
		// Here the payload is HttpResult of a List of String, and PosterListSuccess receives it as
		// is.
		model.posterList(arrayMap, request, lifeCycleSubject,
				new HttpResultObserver<HttpResult<List<String>>>(
						null == activityWeakReference ? fragmentWeakReference.get().getActivity() :
								activityWeakReference.get()
				) {
					@Override
					public void onError(Throwable e) {
						super.onError(e);
						SharePresenter.this.reference.get().PosterListError(e);
					}
					
					@Override
					public void onSuccess(String msg, HttpResult<List<String>> value) {
						SharePresenter.this.reference.get().PosterListSuccess(msg, value);
					}
				}
		);
	}
	
	public void downloadPoster(ArrayMap<String, String> arrayMap,
	                           RequestBody request) {
		// Uses the same ShareUrlEntity payload type as shareUrl, but makes a separate model call
		// and reports to separate view callbacks, DownloadPosterSuccess and DownloadPosterError.
		model.downloadPoster(arrayMap, request, lifeCycleSubject,
				new HttpResultObserver<HttpResult<ShareUrlEntity>>(
						null == activityWeakReference ? fragmentWeakReference.get().getActivity() :
								activityWeakReference.get()
				) {
					@Override
					public void onError(Throwable e) {
						super.onError(e);
						SharePresenter.this.reference.get().DownloadPosterError(e);
					}
					
					@Override
					public void onSuccess(String msg, HttpResult<ShareUrlEntity> value) {
						SharePresenter.this.reference.get().DownloadPosterSuccess(msg, value);
					}
				}
		);
	}
	
	
}
