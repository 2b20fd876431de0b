package com.welderia.imo.entity;

/**
 * One banner of the subscription tab from v1/imo/banner. out tells whether url opens outside
 * the app.
 */
public class IMOBannerEntity {
    private String image;
    private String url;
    private boolean out;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public boolean isOut() {
        return out;
    }
}
