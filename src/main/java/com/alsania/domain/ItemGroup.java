/*
 * Plain holder for a titled, typed group of items with a count. The getters and setters read and
 * write the public fields directly. count is set separately from items, so this class does not
 * keep the two in step.
 */
package com.alsania.domain;

import java.util.ArrayList;

public class ItemGroup {
    public int count;// 数量
    public String title;// 标题
    public int type;// 类型
    public ArrayList items;// 条目内容

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public ArrayList getItems() {
        return items;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }
}
