// Stand-in for the Cocos2d-x helper: sound and accelerometer state follow the activity's life
// cycle; without an engine there is nothing to resume or free.
package org.cocos2dx.lib;

import android.app.Activity;

public final class Cocos2dxHelper {
    private static boolean active;

    private Cocos2dxHelper() {
    }

    public static void onResume() {
        active = true;
    }

    public static void onPause() {
        active = false;
    }

    public static void onDestroy(Activity activity) {
        active = false;
    }

    public static boolean isActive() {
        return active;
    }
}
