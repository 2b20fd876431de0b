/*
 * Callback that passes one string of text to the implementer.
 */
package com.welderia.imo.callback;

public interface TextConsumer {

    void onTextConsumed(String text);
}
