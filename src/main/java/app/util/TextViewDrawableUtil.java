package app.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Puts a drawable resource beside a TextView's text at a given size in px (left or right); the
 * other compound drawables are cleared.
 */
public class TextViewDrawableUtil {

    public static void setLeftDrawableRes(TextView view, int resId, int width, int height) {
        view.setCompoundDrawables(sized(view, resId, width, height), null, null, null);
    }

    public static void setRightDrawableRes(TextView view, int resId, int width, int height) {
        view.setCompoundDrawables(null, null, sized(view, resId, width, height), null);
    }

    /** The drawable goes before the text, as setLeftDrawableRes. */
    public static void setDrawable(TextView view, int resId, int width, int height) {
        setLeftDrawableRes(view, resId, width, height);
    }

    private static Drawable sized(TextView view, int resId, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
        }
        return drawable;
    }
}
