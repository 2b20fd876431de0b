/*
 * Callback that receives a string of input text from its caller.
 */
package com.welderia.imo.callback;

public interface TextHandler {

    void onTextInput(String text);
}
