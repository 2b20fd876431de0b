package com.pgyersdk.feedback;

/**
 * Stand-in for the Pgyer shake-feedback service (not rebuilt here): it keeps the feedback
 * settings the app registers, so that the app's own set-up runs; it opens no feedback screen.
 */
public class PgyerFeedbackManager {
    public enum TYPE { ACTIVITY_TYPE, DIALOG_TYPE }

    private static PgyerFeedbackManager registered;
    private final boolean shakeInvoke;
    private final TYPE displayType;

    private PgyerFeedbackManager(PgyerFeedbackBuilder builder) {
        this.shakeInvoke = builder.shakeInvoke;
        this.displayType = builder.displayType;
    }

    public void register() {
        registered = this;
    }

    public static PgyerFeedbackManager getRegistered() {
        return registered;
    }

    public boolean isShakeInvoke() {
        return shakeInvoke;
    }

    public TYPE getDisplayType() {
        return displayType;
    }

    public static class PgyerFeedbackBuilder {
        private boolean shakeInvoke;
        private TYPE displayType = TYPE.DIALOG_TYPE;

        public PgyerFeedbackBuilder setShakeInvoke(boolean shakeInvoke) {
            this.shakeInvoke = shakeInvoke;
            return this;
        }

        public PgyerFeedbackBuilder setDisplayType(TYPE displayType) {
            this.displayType = displayType;
            return this;
        }

        public PgyerFeedbackManager builder() {
            return new PgyerFeedbackManager(this);
        }
    }
}
