package com.alsania.domain;

/**
 * A buyable variant of a mall product: its id, product id, name and price.
 */
public class ProductTag {
    public int id;
    public int productId;
    public String name;
    public int price;

    public int getId() {
        return id;
    }

    public int getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }
}
