/*
 * Two-way callback: a string result on success, a message on failure.
 */
package com.welderia.imo.callback;

public interface ResultCallback {

    void onSuccess(String result);

    void onFailure(String errorMsg);

}
