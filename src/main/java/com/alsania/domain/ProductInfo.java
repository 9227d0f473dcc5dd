package com.alsania.domain;

import java.util.ArrayList;

/**
 * A mall product: id, cover image, its ProductImage list and its ProductTag variants.
 */
public class ProductInfo {
    public int id;
    public String imageUrl;
    public ArrayList images;
    public ArrayList tags;

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList getImages() {
        return images;
    }

    public ArrayList getTags() {
        return tags;
    }
}
