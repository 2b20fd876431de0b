/*
 * Wraps the single downloadPoster2 request of ShareModel2 for a ShareView2 screen and returns its
 * HttpResult of ShareUrlEntity through DownloadPosterSuccess or DownloadPosterError. Built from an
 * activity it stores only the activity, and built from a fragment only the fragment. The request
 * takes the observer's activity from whichever was stored, and the view and host are held as weak
 * references.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.base.BaseFragment;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.ShareUrlEntity;
import com.welderia.imo.mvp.model.ShareModel2;
import com.welderia.imo.mvp.view.ShareView2;

import java.lang.ref.WeakReference;

import okhttp3.RequestBody;

public class SharePresenter2 extends BasicPresenter {
	private WeakReference<ShareView2> reference;
	private WeakReference<BaseActivity> activityWeakReference;
	private WeakReference<BaseFragment> fragmentWeakReference;
	private ShareModel2 model;
	
	public SharePresenter2(ShareView2 reference, BaseActivity baseActivity) {
		super(baseActivity.lifeCycleSubject);
		this.reference = new WeakReference<>(reference);
		activityWeakReference = new WeakReference<>(baseActivity);
		model = new ShareModel2();
	}
	
	public SharePresenter2(ShareView2 reference, BaseFragment baseFragment) {
		// The fragment's own lifecycle subject, not its activity's, goes to BasicPresenter and
		// then to every request from this presenter.
		super(baseFragment.lifeCycleSubject);
		this.reference = new WeakReference<>(reference);
		fragmentWeakReference = new WeakReference<>(baseFragment);
		model = new ShareModel2();
	}
	
	public void downloadPoster2(ArrayMap<String, String> arrayMap,
	                            RequestBody request) {
		model.downloadPoster2(arrayMap, request, lifeCycleSubject,
				new HttpResultObserver<HttpResult<ShareUrlEntity>>(
						null == activityWeakReference ? fragmentWeakReference.get().getActivity() :
								activityWeakReference.get()
				) {
					@Override
					public void onError(Throwable e) {
						// The base observer handles the Throwable before the view's
						// DownloadPosterError receives it.
						super.onError(e);
						SharePresenter2.this.reference.get().DownloadPosterError(e);
					}
					
					@Override
					public void onSuccess(String msg, HttpResult<ShareUrlEntity> value) {
						SharePresenter2.this.reference.get().DownloadPosterSuccess(msg, value);
					}
				}
		);
	}
	
	
}
