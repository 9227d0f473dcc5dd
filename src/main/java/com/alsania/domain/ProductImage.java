package com.alsania.domain;

/**
 * An image of a mall product with its description.
 */
public class ProductImage {
    public String imageUrl;
    public String description;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }
}
