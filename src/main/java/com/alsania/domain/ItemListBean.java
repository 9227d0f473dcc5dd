package com.alsania.domain;

import java.util.ArrayList;

/**
 * A guard of a user: the anchor's avatar (title) and nickname (name), uid (count) and room (id),
 * with the guard props it holds.
 */
public class ItemListBean {
    public int id;
    public String title;
    public String name;
    public int count;
    public boolean selected;
    public ArrayList items;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }
}
