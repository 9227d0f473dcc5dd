package app.drawable;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * Shape drawables made in code: rounded fills with a stroke, and left-to-right gradients. Colours
 * are "#RRGGBB" or "#AARRGGBB" text; text that is no colour draws nothing.
 */
public class DrawableFactory {

    /** A rounded fill with a stroke; radius and stroke width in dp. */
    public static GradientDrawable createStrokeDrawable(int radiusDp, String fillColor, String strokeColor, int strokeWidthDp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return createRoundStroke(Math.round(radiusDp * density), fillColor, strokeColor, Math.round(strokeWidthDp * density));
    }

    /** A rounded fill with a stroke; radius and stroke width in px. */
    public static GradientDrawable createRoundStroke(int radiusPx, String fillColor, String strokeColor, int strokeWidthPx) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radiusPx);
        drawable.setColor(parse(fillColor));
        drawable.setStroke(strokeWidthPx, parse(strokeColor));
        return drawable;
    }

    /** A gradient from startColor on the left to endColor on the right. */
    public static GradientDrawable createGradient(String startColor, String endColor) {
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{parse(startColor), parse(endColor)});
    }

    private static int parse(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }
}
