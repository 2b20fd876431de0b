/*
 * Holds one app release as values behind getters, with nothing in it that sets them.
 */
package com.welderia.imo.entity;

/**
 * A version of the app from v1/common/version and v1/common/version-log.
 */
public class UpdateEntity {
    private String version;
    /**
     * This is an int, like the installed version code that BasicHelper.getAPPLocalVersionCode
     * returns, so the two can be compared directly.
     */
    private int version_code;
    private String change_log;
    private String android_file;
    private String download_page;
    private boolean maintenance;
    private String created_at;

    public String getVersion() {
        return version;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getChange_log() {
        return change_log;
    }

    public String getAndroid_file() {
        return android_file;
    }

    public String getDownload_page() {
        return download_page;
    }

    public boolean isMaintenance() {
        return maintenance;
    }

    public String getCreated_at() {
        return created_at;
    }
}
