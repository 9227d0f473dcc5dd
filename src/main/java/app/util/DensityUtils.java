package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import app2.App;

/**
 * dp to pixel conversion and screen size, from the application's display metrics (which AutoSize
 * adapts) or the given context's.
 */
public class DensityUtils {

    private static DisplayMetrics metrics(Context context) {
        if (context != null) {
            return context.getResources().getDisplayMetrics();
        }
        Context app = App.getAppContext();
        return app != null ? app.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dip2px(null, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2px(float dp) {
        return dip2px(null, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(float dp) {
        return dip2px(null, dp);
    }

    public static int dp(float dp) {
        return dip2px(null, dp);
    }

    public static int dp(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dipToPx(float dp) {
        return dip2px(null, dp);
    }

    public static int appDpToPx(float dp) {
        return dip2px(null, dp);
    }

    public static int toPx(float dp) {
        return dip2px(null, dp);
    }

    public static int dpToPxDefault(float dp) {
        return dip2px(null, dp);
    }

    public static int scaleSize(float dp) {
        return dip2px(null, dp);
    }

    public static int dipToPixels(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int toPixels(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getScaledSize(Context context, float dp) {
        return dip2px(context, dp);
    }

    /** Rounded to the nearest pixel, as Math.round does. */
    public static int dp2pxRound(float dp) {
        return Math.round(dp * metrics(null).density);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int screenWidth() {
        return getScreenWidth(null);
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int screenHeight(Context context) {
        return getScreenHeight(context);
    }

    public static int getDisplayHeight(Context context) {
        return getScreenHeight(context);
    }
}
