/*
 * Callback that reports a boolean state paired with an integer position.
 */
package com.welderia.imo.callback;

public interface StateListener {

    void onStateChanged(boolean flag, int position);
}
