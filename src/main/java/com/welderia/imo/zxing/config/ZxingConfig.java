package com.welderia.imo.zxing.config;

/**
 * Settings of one scan screen, shared by its camera manager and its viewfinder: the colour of the
 * mask the viewfinder lays over the preview outside the scan frame, and whether the camera's light
 * burns while the preview runs.
 */
public class ZxingConfig {

    /**
     * Colour resource of the mask outside the scan frame; 0 leaves the preview unmasked.
     */
    private int color;
    /**
     * Whether the light is switched on when the camera opens.
     */
    private boolean enabled;

    public int getColor() {
        return color;
    }

    /**
     * Sets the mask colour as a colour resource id (R.color.*), not as a colour value.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets whether the camera's light is on during the scan; it takes effect when the camera opens.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
