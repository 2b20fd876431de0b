/*
 * Callback carrying separate boolean values for two independent toggles.
 */
package com.welderia.imo.callback;

public interface ToggleListener {

    void onFirstToggle(boolean b);

    void onSecondToggle(boolean b);
}
