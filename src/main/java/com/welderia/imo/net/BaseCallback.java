/*
 * Base for request callbacks that turns network and HTTP exceptions into onFail(code, message)
 * calls with localized text, but only while the held Context is a live Activity. Subclasses supply
 * onSuccess and onFail, and onCallback is an empty hook that HttpResultObserver calls before it
 * inspects each response.
 */
package com.welderia.imo.net;

import android.app.Activity;
import android.content.Context;

import com.welderia.imo.R;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import retrofit2.HttpException;

public abstract class BaseCallback<T> implements ResultCallback<T> {

    private Context mContext;

    public void onCallback() {
    }

    public BaseCallback(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    // Only an Activity that is not finishing counts as available
    protected boolean checkContextAvailable() {
        if (getContext() == null) {
            return false;
        }

        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            return !activity.isFinishing();
        }
        return false;
    }

    protected void handleError(Throwable e) {
        // An application or service Context also fails this check, so for those contexts no onFail
        // is raised at all.
        if (!checkContextAvailable()) {
            return;
        }

        // Each branch picks a local code: for example a SocketTimeoutException gives onFail(408,
        // ...) and an HTTP 404 response gives onFail(404, ...). A Throwable of any type not listed
        // here falls through and raises nothing.
        if (e instanceof SocketException) {
            onFail(101, getContext().getString(R.string.socket_exception));
        } else if (e instanceof SocketTimeoutException) {
            onFail(408, getContext().getString(R.string.socket_timeout_exception));
        } else if (e instanceof HttpException) {
            HttpException er = (HttpException) e;
            if (er.code() == 404) {
                onFail(404, getContext().getString(R.string.resource_not_fund));
            } else if (er.code() == 500) {
                onFail(500, " ");
            } else {
                // Every HTTP status other than 404 and 500 is reported under code 401.
                onFail(401, getContext().getString(R.string.request_failed));
            }
        } else if (e instanceof UnknownHostException) {
            onFail(501, getContext().getString(R.string.socket_exception));
        } else if (e instanceof UnknownServiceException) {
            onFail(502, getContext().getString(R.string.unknown_service_exception));
        } else if (e instanceof IllegalArgumentException) {
            onFail(418, e.getMessage());
        }
    }

}
