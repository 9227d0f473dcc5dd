/*
 * Keeps a title, a count and a list in public static fields, read and replaced through plain
 * getters and setters, so any code in the process sees the last value set.
 */
package app.adapter;

import java.util.List;

/**
 * Simple global storage for cross-screen state (a list, a count and a title).
 */
public abstract class GlobalStateHolder {
    public static String title;
    public static int count;
    /**
     * Stays null until setPropList is called.
     */
    public static List propList;

    public static List getPropList() {
        return propList;
    }

    public static void setPropList(List newPropList) {
        GlobalStateHolder.propList = newPropList;
    }

    public static int getCount() {
        return count;
    }

    public static void setCount(int newCount) {
        GlobalStateHolder.count = newCount;
    }

    public static String getTitle() {
        return title;
    }

    public static void setTitle(String newTitle) {
        GlobalStateHolder.title = newTitle;
    }
}
