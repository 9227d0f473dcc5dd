package com.alsania.show.bean;

/**
 * A tab of the gift panel: its name, its category and the newest shelf date of its gifts (in
 * seconds), which marks the tab as new.
 */
public class GiftTabBean {
    private String tabName;
    private long shelfDateline;
    private int categoryId;

    public GiftTabBean(String tabName, long shelfDateline, int categoryId) {
        this.tabName = tabName;
        this.shelfDateline = shelfDateline;
        this.categoryId = categoryId;
    }

    public String getTabName() {
        return tabName;
    }

    public long getShelfDateline() {
        return shelfDateline;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
