/*
 * Callback that receives one error message as a plain string.
 */
package com.welderia.imo.callback;

public interface ErrorListener {

    void onError(String error);
}
