/*
 * Holds one shared list in a static field; every accessor is synchronized on the class.
 */
package app.adapter;

import java.util.List;

public abstract class ListHolder {
    public static List items;

    public synchronized static List getItems() {
        return items;
    }

    public synchronized static int getSize() {
        // A null list reports size 0.
        if (items != null)
            return items.size();
        return 0;
    }

    public synchronized static void setItems(List items) {
        ListHolder.items = items;
    }
}
