package com.alsania.domain;

/**
 * A VIP the user owns: its type (1, 2 or 3), the days left, and for the VIP page its id, name and
 * the price texts of its renewal.
 */
public class PropItem {
    public int type;
    public int days;
    public int vid;
    public String name;
    public String descPrice;
    public String priceText;

    public int getType() {
        return type;
    }

    public int getDays() {
        return days;
    }

    public int getVid() {
        return vid;
    }

    public String getName() {
        return name;
    }

    public String getDescPrice() {
        return descPrice;
    }

    public String getPriceText() {
        return priceText;
    }
}
