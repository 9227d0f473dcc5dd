/*
 * Caches the display's pixel width and height from an activity, plus three fifths of the width, in
 * static fields.
 */
package app.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public abstract class ScreenSize {
    public static int screenWidth;
    public static int screenHeight;

    public static int screenWidthThreeFifths;//手机屏幕宽度的五分之3

    public static void initScreenSize(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Dividing first truncates: a width of 1080 gives 216 * 3 = 648, and 1081 also gives 648.
        screenWidthThreeFifths = screenWidth / 5 * 3;
    }
}
