/*
 * Writes messages at error level under one fixed tag, but only while the engine's isShowLog flag
 * is on.
 */
package com.taltatec.utils;

import android.util.Log;

import com.taltatec.TaltaTecEngine;

public class TaltaTecLog {

    public static void log(String text) {

        if (!TaltaTecEngine.getInstance().isShowLog) {
            return;
        }

        Log.e("TaltaTecWorkLog", "======> " + text);
    }
}
