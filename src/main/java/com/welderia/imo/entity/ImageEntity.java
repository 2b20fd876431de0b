package com.welderia.imo.entity;

/**
 * A picked image of the feedback screen, shown from imageUrl and sent with the feedback.
 */
public class ImageEntity {
    private String imageUrl;

    public ImageEntity() {
    }

    /**
     * url is the uploaded address and path where the image is found otherwise; the image is shown
     * from url, or from path while url is empty.
     */
    public ImageEntity(String url, String path) {
        this.imageUrl = url == null || url.isEmpty() ? path : url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
