package app.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

/**
 * Window-wide view settings.
 */
public class ViewUtils {

    /**
     * Applies the saturation type the server set (AppPrefs.getSaturationType, saved at start-up):
     * type 1 draws the whole window in grey, any other type in colour.
     */
    public static void initDecorView(View decorView) {
        if (decorView == null) {
            return;
        }
        if (AppPrefs.getSaturationType() == 1) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            decorView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * Moves a view's content below the status bar of an immersive window: the status bar height is
     * added to its top padding, and to its height when that is fixed.
     */
    public static void fitStatusBar(View view) {
        if (view == null) {
            return;
        }
        int statusBarHeight = StatusBarUtils.getStatusBarHeight();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null && layoutParams.height > 0) {
            layoutParams.height += statusBarHeight;
            view.setLayoutParams(layoutParams);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /** Lays the window's content out under the status bar as well (the splash screen). */
    public static void setFullScreenLayout(View decorView) {
        if (decorView == null) {
            return;
        }
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
