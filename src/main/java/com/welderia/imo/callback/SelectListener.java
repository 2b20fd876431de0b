/*
 * Callback that hands the selected content string to the implementer.
 */
package com.welderia.imo.callback;

public interface SelectListener {

    void onSelected(String content);
}
