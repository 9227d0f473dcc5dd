package com.alsania.domain;

import android.graphics.Bitmap;

/**
 * A reward of the daily sign-in dialog: its id, image url (name), the picture loaded from it, how
 * many days it lasts and whether the user picked it.
 */
public class BadgeBean {
    public int id;
    public String name;
    public transient Bitmap icon;
    public int count;
    public String unit;
    public boolean selected;

    public String getDayLabel() {
        return unit;
    }
}
