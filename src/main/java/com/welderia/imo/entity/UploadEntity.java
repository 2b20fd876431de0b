package com.welderia.imo.entity;

/**
 * The result of v1/user/upload-img: the URL of the stored image.
 */
public class UploadEntity {
    private String url;

    public String getUrl() {
        return url;
    }
}
