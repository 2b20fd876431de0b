/*
 * Argument-free callback invoked to ask the implementer to reload.
 */
package com.welderia.imo.callback;

public interface RefreshListener {
    void onRefresh();
}
