/*
 * Outcome contract: onSuccess gets a message and result, and onFail gets a code and message.
 */
package com.welderia.imo.net;

public interface ResultCallback<T> {
    void onSuccess(String msg, T result);

    void onFail(int code, String msg);
}
