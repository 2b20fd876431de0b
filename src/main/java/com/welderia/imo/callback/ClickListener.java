/*
 * Callback with no arguments, invoked when a click occurs.
 */
package com.welderia.imo.callback;

public interface ClickListener {

    void onClick();
}
