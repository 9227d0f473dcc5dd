/*
 * Builds WindowManager.LayoutParams for overlay windows, makes the status and navigation bars
 * transparent, tests whether a touch falls inside a view, and adapts screen density for fragments.
 * The class keeps no state, and callers use the single INSTANCE. Most params builders pick the
 * overlay window type by SDK level and set top-start gravity, so x and y count from that corner.
 * On Android P and later they also let the window extend into the display cutout.
 */
package app.util;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;


import me.jessyan.autosize.AutoSize;
import kotlin.jvm.internal.Intrinsics;
import android.view.Gravity;

public final class WindowUtils {
    public static final WindowUtils INSTANCE = new WindowUtils();

    /**
     * screenLayout & 15 keeps the screen size bits, and a value of 3 or more means a large or
     * extra-large screen, which gets a design width of 886 instead of 443. requireContext and
     * requireActivity throw when the fragment is not attached.
     */
    public final void autoSizeFragment(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        boolean large = (fragment.requireContext().getResources().getConfiguration().screenLayout & 15) >= 3;
        AutoSize.autoConvertDensityBaseOnWidth(fragment.requireActivity(), large ? 886.0F : 443.0F);
    }

    public final WindowManager.LayoutParams createFullScreenWindowParams() {
        // Android O and later require TYPE_APPLICATION_OVERLAY for app overlays; older levels use
        // TYPE_PHONE.
        int windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // Width and height of -1 are MATCH_PARENT, so the window covers the whole screen.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                -1,
                -1,
                windowType,
                134283576,
                1
        );
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // layoutInDisplayCutoutMode exists only from API 28, hence the guard; the value 1 lets the
        // window extend into the cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = 1;
        }
        return layoutParams;
    }

    /**
     * Takes the caller's size and position; with top-start gravity, x=100 and y=50 place the
     * window's corner 100 px across and 50 px down from that screen corner.
     */
    public final WindowManager.LayoutParams createFloatingWindowParams(int width, int height, int x, int y) {
        int windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                width,
                height,
                windowType,
                134283560,
                1
        );
        layoutParams.x = x;
        layoutParams.y = y;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = 1;
        }
        return layoutParams;
    }

    public final WindowManager.LayoutParams createTopLeftWindowParams(int width, int height) {
        int windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                width,
                height,
                windowType,
                134283560,
                1
        );
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = 1;
        }
        return layoutParams;
    }

    /**
     * Compares the event coordinates with the view's position in its window; the left and right
     * edges count as inside, but the top and bottom edges do not. For example, a 100 by 50 view at
     * (10, 20) accepts x from 10 to 110 and y strictly between 20 and 70, so a touch at y=20
     * returns false.
     */
    public final boolean isTouchInsideView(View currentFocus, MotionEvent ev) {
        Intrinsics.checkNotNullParameter(currentFocus, "currentFocus");
        Intrinsics.checkNotNullParameter(ev, "ev");
        int[] loc = new int[]{0, 0};
        currentFocus.getLocationInWindow(loc);
        int left = loc[0];
        int top = loc[1];
        int right = currentFocus.getWidth() + left;
        int bottom = currentFocus.getHeight() + top;
        return ev.getX() >= left && ev.getX() <= right && ev.getY() > top && ev.getY() < bottom;
    }

    /**
     * Uses the same edge rules, but getLeft and getTop are relative to the view's parent rather
     * than to the window.
     */
    public final boolean isTouchInsideViewBounds(View currentFocus, MotionEvent ev) {
        Intrinsics.checkNotNullParameter(currentFocus, "currentFocus");
        Intrinsics.checkNotNullParameter(ev, "ev");
        int left = currentFocus.getLeft();
        int top = currentFocus.getTop();
        int right = currentFocus.getWidth() + left;
        int bottom = currentFocus.getHeight() + top;
        float x = ev.getRawX();
        return ev.getX() >= left && ev.getX() <= right && ev.getY() > top && ev.getY() < bottom;
    }

    /**
     * 0x2000 is SYSTEM_UI_FLAG_LIGHT_STATUS_BAR: true clears it so the icons draw light, and false
     * sets it so they draw dark. The current flags are read first, so other bits are kept.
     */
    public final void setLightStatusBarMode(Window window, boolean lightMode) {
        Intrinsics.checkNotNullParameter(window, "<this>");
        int flags = window.getDecorView().getSystemUiVisibility();
        flags = lightMode ? flags & ~0x2000 : flags | 0x2000;
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public final void setTransparentNavigationBar(Window window) {
        Intrinsics.checkNotNullParameter(window, "<this>");
        // setNavigationBarContrastEnforced exists only from API 29; turning it off stops the
        // system from drawing a scrim over the transparent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false);
        }
        // The translucent flag would override the bar colour, and Integer.MIN_VALUE is
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which setNavigationBarColor needs to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(Integer.MIN_VALUE);
        int flags = window.getDecorView().getSystemUiVisibility();
        // 0x200 lays content out behind the navigation bar, so colour 0 (fully transparent) shows
        // the content underneath.
        flags |= 0x200;
        window.getDecorView().setSystemUiVisibility(flags);
        window.setNavigationBarColor(0);
    }

    public final void setTransparentStatusBar(Window window, boolean lightMode) {
        Intrinsics.checkNotNullParameter(window, "<this>");
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(Integer.MIN_VALUE);
        int flags = window.getDecorView().getSystemUiVisibility();
        // These two bits let content extend under the status bar while keeping the insets stable.
        flags |= 0x400;
        flags |= 0x100;
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(0);
        setLightStatusBarMode(window, lightMode);
    }

    // Bits 4 and 8 of the mask reset x and y to 0.
    public static WindowManager.LayoutParams createWindowParamsWithDefaults(WindowUtils windowUtils, int width, int height, int x, int y, int mask, Object obj) {
        // Width and height always pass through unchanged; mask 12 clears both x and y, and mask 4
        // clears only x.
        if ((mask & 4) != 0) {
            x = 0;
        }
        if ((mask & 8) != 0) {
            y = 0;
        }
        return windowUtils.createWindowParams(width, height, x, y);
    }

    // Bit 1 of the mask makes the light mode default to true.
    public static void setTransparentStatusBarWithDefaults(WindowUtils windowUtils, Window window, boolean lightMode, int mask, Object obj) {
        if ((mask & 1) != 0) {
            lightMode = true;
        }
        windowUtils.setTransparentStatusBar(window, lightMode);
    }

    /**
     * Unlike the other builders, this one uses the fixed window type 1002 with no SDK check.
     */
    public final WindowManager.LayoutParams createWindowParams(int width, int height, int x, int y) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                width,
                height,
                1002,
                134283560,
                1
        );
        layoutParams.x = x;
        layoutParams.y = y;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = 1;
        }
        return layoutParams;
    }

    /**
     * Fixed at the origin like createTopLeftWindowParams; only the flag constant differs.
     */
    public final WindowManager.LayoutParams createNotFocusableWindowParams(int width, int height) {
        int windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                width,
                height,
                windowType,
                134283544,
                1
        );
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = 1;
        }
        return layoutParams;
    }
}
