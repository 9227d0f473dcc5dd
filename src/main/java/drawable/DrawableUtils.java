package drawable;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Solid rounded-rectangle backgrounds built in code. Radii are in px; a colour string is
 * "#RRGGBB" or "#AARRGGBB", and one that does not parse gives a transparent fill.
 */
public class DrawableUtils {

    public static GradientDrawable createRoundedDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable createRoundedDrawable(String color, float radius) {
        return createRoundedDrawable(parse(color), radius);
    }

    /** radii: eight values, two (x, y) for each corner from top-left clockwise. */
    public static GradientDrawable createRoundedDrawable(int color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadii(radii);
        return drawable;
    }

    /** Shows selected when the view is selected, normal otherwise. */
    public static StateListDrawable createSelector(Drawable selected, Drawable normal) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[0], normal);
        return drawable;
    }

    private static int parse(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }
}
