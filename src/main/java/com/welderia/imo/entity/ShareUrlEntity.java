package com.welderia.imo.entity;

/**
 * A link or poster image URL from v1/user/detask-url and the invite poster endpoints.
 */
public class ShareUrlEntity {
    private String url;

    public String getUrl() {
        return url;
    }
}
