/*
 * Loads the IMO entries returned by MySubscriptionModel as a list of MyIMOEntity and passes the
 * result or error to a MySubscriptionView. There is only an activity constructor, so there is no
 * fragment fallback.
 */
package com.welderia.imo.mvp.presenter;

import android.util.ArrayMap;

import com.welderia.imo.net.HttpResultObserver;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.MyIMOEntity;
import com.welderia.imo.mvp.model.MySubscriptionModel;
import com.welderia.imo.mvp.view.MySubscriptionView;

import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.RequestBody;

public class MySubscriptionPresenter extends BasicPresenter {
    private WeakReference<MySubscriptionView> reference;
    private WeakReference<BaseActivity> activityWeakReference;
    private MySubscriptionModel model;

    public MySubscriptionPresenter (MySubscriptionView view, BaseActivity activity) {
        super(activity.lifeCycleSubject);
        reference = new WeakReference<>(view);
        // The activity reference is always set here, so myIMOList reads it directly without a null
        // test.
        activityWeakReference = new WeakReference<>(activity);
        model = new MySubscriptionModel();
    }

    public void myIMOList (ArrayMap<String, String> params, RequestBody card) {
        model.myIMOList(params, card, lifeCycleSubject, new HttpResultObserver<HttpResult<List<MyIMOEntity> > > (activityWeakReference.get()) {
            @Override
            public void onSuccess(String msg, HttpResult<List<MyIMOEntity> > result) {
                reference.get().MyIMOListSuccess(msg, result);
            }

            @Override
            public void onError(Throwable e) {
                // Base error handling runs before MyIMOListError reaches the view.
                super.onError(e);
                reference.get().MyIMOListError(e);
            }
        });
    }
}
