package app.util;

import android.database.Cursor;

import java.util.List;

/**
 * Null-safe clean-up: closes a cursor that is still open, empties a list.
 */
public class ListCleaner {

    public static void close(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static void clear(List list) {
        if (list != null) {
            list.clear();
        }
    }

    public static void release(List list) {
        clear(list);
    }
}
