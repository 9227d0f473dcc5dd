/*
 * Plain holder for one activity record: the constructor sets all six public fields, and the
 * getters return them unchanged, with no checks or conversion.
 */
package com.alsania.domain;

public class ActivityEntry {
    public int type;
    public int count;
    public int level;
    public int amount;
    public String title;
    public String content;

    /**
     * Arguments map to fields in the order listed, so swapping two of the four int arguments still
     * compiles.
     */
    public ActivityEntry(int type,int count,int level,int amount,String title,String content) {
        this.type=type;
        this.count=count;
        this.level=level;
        this.amount=amount;
        this.title=title;
        this.content=content;
    }

    public String getContent() {
        return content;
    }

    public int getAmount() {
        return amount;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getLevel() {
        return level;
    }

    public int getCount() {
        return count;
    }
}
