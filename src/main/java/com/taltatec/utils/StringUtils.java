/*
 * Null-safe string helpers for emptiness checks and taking the last segment of a URL.
 */
package com.taltatec.utils;

public class StringUtils {
    /**
     * 判断String为空
     */
    public static boolean isEmpty(String str) {
        return (str == null || str.length() <= 0);
    }

    public static String getLastPathSegment(String url) {
        if (url == null || url.length() == 0) {
            return "";
        }

        String result = "";


        // split drops trailing empty strings, so "a/b/" gives "b". A string of only slashes gives
        // an empty array, and so "".
        String[] array = url.split("/");
        int length = array.length;

        if (length > 0) {
            result = array[length - 1];
        } else {
            result = "";
        }

        return result;
    }
}
