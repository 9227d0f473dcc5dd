package com.alsania.show.bean;

/**
 * A hint line of the mass message page, with its colour.
 */
public class MassHintListBean {
    private String text;
    private String color;

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }
}
