/*
 * Loads the native library "bestip" at class initialization and declares a native host lookup.
 */
package com.alsania.utils;

public class LiveShowVideoIP {
    public static LiveShowVideoIP instance = null;

    private native static String getHostIP(String s);

    static {
        System.loadLibrary("bestip");
    }
}
