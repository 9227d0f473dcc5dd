package app.util;


import com.alsania.ui.ShowSelfApp;
import kotlin.jvm.internal.Intrinsics;

public final class JsonUtils {
    public static final JsonUtils instance = new JsonUtils();

    /**
     * Parses the json, returning null when parsing fails.
     */
    public static final <T> T parseJson(String json, Class<T> clazz) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");

        try {
            return ShowSelfApp.gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses the json, returning null for a null or empty string or when parsing fails.
     */
    public static final <T> T parseJsonOrNull(String json, Class<T> clazz) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");

        try {
            if (json != null && json.length() != 0) {
                return ShowSelfApp.gson.fromJson(json, clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
