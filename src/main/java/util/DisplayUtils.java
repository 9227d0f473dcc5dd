package util;

import android.content.res.Resources;
import android.util.TypedValue;

/** 屏幕尺寸与 dp 换算，按系统显示参数 */
public class DisplayUtils {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** The height a 9:16 screen of this width has: what the room layouts are drawn for; a taller screen has the rest to spare. */
    public static int getUsableHeight() {
        return getScreenWidth() * 16 / 9;
    }

    public static int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()));
    }

    public static int getStatusBarHeight() {
        return dimen("status_bar_height");
    }

    public static int getActionBarHeight() {
        Resources.Theme theme = Resources.getSystem().newTheme();
        theme.applyStyle(android.R.style.Theme_DeviceDefault, true);
        TypedValue value = new TypedValue();
        return theme.resolveAttribute(android.R.attr.actionBarSize, value, true)
                ? TypedValue.complexToDimensionPixelSize(value.data, Resources.getSystem().getDisplayMetrics()) : 0;
    }

    private static int dimen(String name) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
