package com.alsania.domain;

/**
 * A recharge product: its id, the price in yuan and the coins it buys.
 */
public class RechargeItem {
    public int productId;
    public int price;
    public int coins;

    public int getProductId() {
        return productId;
    }

    public int getPrice() {
        return price;
    }

    public int getAmount() {
        return price;
    }

    public int getCoins() {
        return coins;
    }

    public int getValue() {
        return coins;
    }

    public int getQuantity() {
        return coins;
    }
}
