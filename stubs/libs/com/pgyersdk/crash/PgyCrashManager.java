package com.pgyersdk.crash;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Pgyer crash-report service (not rebuilt here): it keeps whether the app
 * registered and the exceptions the app reports, instead of sending them anywhere.
 */
public class PgyCrashManager {
    private static boolean registered;
    private static boolean ignoreDefaultHandler;
    private static final List<Exception> reported = new ArrayList<>();

    public static void register() {
        registered = true;
    }

    public static void setIsIgnoreDefaultHander(boolean ignore) {
        ignoreDefaultHandler = ignore;
    }

    public static void reportCaughtException(Exception e) {
        if (registered) {
            reported.add(e);
        }
    }

    public static boolean isRegistered() {
        return registered;
    }

    public static boolean isIgnoreDefaultHandler() {
        return ignoreDefaultHandler;
    }

    public static List<Exception> getReported() {
        return reported;
    }
}
