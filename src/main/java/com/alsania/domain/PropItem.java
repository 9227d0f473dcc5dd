package com.alsania.domain;

/**
 * A VIP the user owns: its type (1, 2 or 3) and the days left.
 */
public class PropItem {
    public int type;
    public int days;

    public int getType() {
        return type;
    }

    public int getDays() {
        return days;
    }
}
