/*
 * Pairs a title with a raw, untyped list of items; the getters and setters pass both through
 * unchanged.
 */
package com.alsania.domain;

import java.util.List;

public class TitledList {

    public String title;
    public List items;

    public List getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
