package com.alsania.domain;

/**
 * An uploaded video: its media id and cover image.
 */
public class ShowVideoBean implements java.io.Serializable {
    public int mid;
    public String imageUrl;

    public int getMid() {
        return mid;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
