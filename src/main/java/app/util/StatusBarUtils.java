/*
 * Static helpers that colour and tint the Android status and navigation bars and let content draw
 * beneath the status bar. A mask view with id statusMaskId, as tall as the system
 * status_bar_height, is added to the activity's content view and tinted black at a given alpha.
 * applyStatusBarPadding combines a transparent bar, that mask and a one-time top margin on the
 * content view. Screen size is read once from the default display and cached in two static fields.
 * Several helpers replace all system UI flags, while setFullscreen and
 * setLightNavigationBarOnWindow change only their own bits, so call order decides which flags
 * survive.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.talrivan.live.R;
import com.alsania.ui.ShowSelfApp;

public abstract class StatusBarUtils {
    /**
     * Id given to the mask view, so setStatusBarAlpha and applyStatusBarPadding can find it again
     * inside android.R.id.content.
     */
    public static final int statusMaskId = R.id.gA;
    public static final int maskViewId = R.id.fA;
    /**
     * Zero means not yet read; both getters fill width and height together and keep the values
     * from the first successful read.
     */
    public static int screenHeight = 0; // 屏幕高度
    public static int screenWidth = 0; // 屏幕宽度



    /**
     * 设置状态栏黑色遮罩
     *
     * @param alpha 透明值
     */
    public static void setStatusBarAlpha(Activity activity, int alpha) {
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
        View viewMask = viewGroup.findViewById(statusMaskId);
        // An existing mask is reused: a GONE mask is made visible, an INVISIBLE one is left as it
        // is, and its tint is updated; otherwise a new mask is appended to the content view.
        if (viewMask != null) {
            if (viewMask.getVisibility() == View.GONE)
                viewMask.setVisibility(View.VISIBLE);
            viewMask.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
        } else {
            viewGroup.addView(createStatusBarView(activity, alpha));
        }
    }

    /**
     * 根据透明度，和指定底色混合。
     * @param colorBkg      指定底色
     * @param alpha         指定透明度。255为不透明，0为透明
     */
    public static int blendColor(int colorBkg, int alpha) {
        // With alpha 0 the colour comes back unchanged, including its own alpha, so 0x00000000
        // stays transparent; any other alpha yields an opaque colour.
        if (alpha == 0) {
            return colorBkg;
        }

        // Each channel is scaled toward black by 1 - alpha/255 and rounded. Example: 0xFF808080
        // with alpha 64 gives 128 * 0.749 + 0.5 = 96.4, so the result is 0xFF606060; alpha 255
        // gives black.
        float bf = 1.0f - alpha/255.0f;
        int r = (int) ((colorBkg >> 16 & 0xff)*bf + 0.5);
        int g = (int) ((colorBkg >> 8 & 0xff)*bf + 0.5);
        int b = (int) ((colorBkg & 0xff)*bf + 0.5);

        return 0xff000000 | r<<16 | g<<8 | b;
    }

    /**
     * 创建假的状态栏view
     */
    public static View createStatusBarView(Activity activity, int alpha) {
        // 绘制一个和状态栏一样高的矩形
        View statusView = new View(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight());
        // The height comes from getStatusBarHeight, so it is 0 when that lookup fails.
        statusView.setLayoutParams(params);
        statusView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
        statusView.setId(statusMaskId);
        return statusView;
    }

    public static int getScreenHeight() {
        // A failed read leaves both fields at 0, so the next call tries again.
        if (screenHeight == 0) {
            try {
                WindowManager windowManager = (WindowManager) ShowSelfApp.getAppContext().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics outMetrics = new DisplayMetrics();
                if (windowManager != null) {
                    windowManager.getDefaultDisplay().getMetrics(outMetrics);
                    screenWidth = outMetrics.widthPixels;
                    screenHeight = outMetrics.heightPixels;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return screenHeight;
    }

    public static int getScreenWidth() {
        if (screenWidth == 0) {
            try {
                WindowManager windowManager = (WindowManager) ShowSelfApp.getAppContext().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics outMetrics = new DisplayMetrics();
                if (windowManager != null) {
                    windowManager.getDefaultDisplay().getMetrics(outMetrics);
                    screenWidth = outMetrics.widthPixels;
                    screenHeight = outMetrics.heightPixels;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return screenWidth;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        // 获取status_bar_height资源的ID
        int result = 0;
        if (supportsStatusBar()) {
            try {
                // getIdentifier returns 0 when the dimen is absent; getDimensionPixelSize then
                // throws, and the catch leaves the height at 0.
                int resourceId = ShowSelfApp.getAppContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
                result = ShowSelfApp.getAppContext().getResources().getDimensionPixelSize(resourceId);
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    public static boolean supportsStatusBar(){
        return true;
    }

    /**
     * 设置状态栏颜色（底色与透明度混合）
     *
     * @param statusBarAlpha 透明度
     */
    public static void setTranslucentStatusBar(Activity activity, int colorBkg, int statusBarAlpha) {
        int finalColor = blendColor(colorBkg, statusBarAlpha);

        // The bar colour only shows when the window draws system bar backgrounds and translucent
        // status is off, so both flags are set before setStatusBarColor.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(finalColor);
    }


    /**
     * 给{@link Activity#getWindow()}.statusBar设置颜色
     * @param window            目标窗口的window
     * @param activity          目标窗口的Activity
     * @param colorBkg          状态栏背景颜色
     * @param statusBarAlpha    状态栏透明度
     */
    public static void setStatusBarColorOnWindow(Window window, Activity activity, int colorBkg, int statusBarAlpha) {
        int finalColor = blendColor(colorBkg, statusBarAlpha);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(finalColor);
    }

    /**
     * 设置内容布局延伸到状态栏下方
     */
    public static void enterFullscreen(Activity activity) {
        // Replaces every system UI flag, so a light status bar flag set earlier is cleared.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * 设置内容布局延伸到状态栏下方，并设置背景颜色
     *
     * @param activity
     * @param canvas           要设置背景颜色的View
     * @param colorId          背景颜色的资源id
     * @param isEnterFullscreen 未使用
     */
    public static void enterFullscreenWithColor(Activity activity, View canvas, int colorId, boolean isEnterFullscreen) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        canvas.setBackgroundColor(activity.getResources().getColor(colorId));
    }



    /**
     * 清除浅色状态栏标志，并设置内容布局是否延伸到状态栏下方
     * @param fullscreen
     */
    public static void setFullscreen(Activity activity, boolean fullscreen) {
        // Keeps the other flags, always drops the light status bar flag and only ever adds
        // layout-fullscreen; passing false does not remove a layout-fullscreen flag set earlier.
        int uiVisible = activity.getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (fullscreen) uiVisible |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        activity.getWindow().getDecorView().setSystemUiVisibility(uiVisible);
    }

    /**
     *
     * @param activity
     * @param canvas
     * @param colorId
     * @param isEnterImmersive 未使用
     */
    public static void enterImmersiveWithColor(Activity activity, View canvas, int colorId, boolean isEnterImmersive) {
        int uiVisible = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        uiVisible |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        // Overwrites all flags with exactly these two.
        activity.getWindow().getDecorView().setSystemUiVisibility(uiVisible);
        canvas.setBackgroundColor(activity.getResources().getColor(colorId));
    }

    /**
     * 将状态栏图标和文字颜色置为深色，适合在状态栏为浅色（设置明亮背景背景）
     *
     * @param activity
     * @return 始终返回 true
     */
    public static boolean setLightStatusBarUi(Activity activity) {
        // Replaces all flags, so layout-fullscreen or layout-stable set earlier is lost.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    /**
     * 将状态栏图标和文字颜色置为深色，适合在状态栏为浅色（设置明亮背景背景）
     *
     * @param activity
     * @return 始终返回 true
     */
    public static boolean setLightStatusBarOnWindow(Activity activity, Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }


    /**
     * 设置NavigationBar颜色
     */
    public static void setNavigationBarColor(Activity activity, int navigationBarColor) {
       setNavigationBarColorOnWindow(activity.getWindow(), navigationBarColor);
    }

    /**
     * 设置NavigationBar颜色
     */
    public static void setNavigationBarColorOnWindow(Window window, int navigationBarColor) {
        // Needed for the window to draw the navigation bar colour.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(navigationBarColor);
    }

    /**
     * 设置浅色NavigationBar图标和文字
     *
     * @param lightNavigationBar 是否浅色
     */
    public static void setLightNavigationBar(Activity activity, boolean lightNavigationBar) {
        setLightNavigationBarOnWindow(activity.getWindow(), lightNavigationBar);
    }

    public static void setLightNavigationBarOnWindow(Window window, boolean lightNavigationBar) {
        // The light navigation bar flag exists from API 26 on; on older versions nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decorView = window.getDecorView();
            int ui = decorView.getSystemUiVisibility();
            if (lightNavigationBar) {
                ui |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decorView.setSystemUiVisibility(ui);
        }
    }


    /*
     * 将状态栏设为透明，并给contentView增加状态栏高度的上边距
     */
    public static void applyStatusBarPadding(Activity activity, int colorBkg, View contentView) {
        makeStatusBarTransparent(activity);
        // Calling setStatusBarAlpha first guarantees the mask exists, so the lookup on the next
        // line finds it; the mask then takes colorBkg.
        setStatusBarAlpha(activity, 0);
        activity.findViewById(android.R.id.content).findViewById(statusMaskId).setBackgroundColor(colorBkg);
        if (contentView != null) {
            Object tag = contentView.getTag(-123); //获取view的tag，避免重复设置
            if (tag == null || !(Boolean) tag) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
                // Adds the status bar height to the existing top margin, for example 16 + 72 = 88
                // px. contentView's layout params must be MarginLayoutParams for the cast to
                // succeed.
                mlp.setMargins(mlp.leftMargin, mlp.topMargin + getStatusBarHeight(), mlp.rightMargin, mlp.bottomMargin);
                contentView.setTag(-123, true);
            }
        }
    }

    /**
     * 设置普通模式的顶部状态栏颜色
     * @param activity      目标Activity
     * @param colorBkg      指定颜色
     * @param contentView   目标View
     */
    public static void applyStatusBarPaddingColor(Activity activity, int colorBkg, View contentView) {

        applyStatusBarPadding(activity, colorBkg, contentView);
    }

    /**
     * 设置普通模式的顶部状态栏颜色
     * @param activity      目标Activity
     * @param contentView   目标View
     */
    public static void applyStatusBarPaddingDefault(Activity activity, View contentView) {
        // A fully transparent colour, so the mask shows nothing and only the content margin
        // remains.
        applyStatusBarPaddingColor(activity, 0x00000000, contentView);
    }

    /**
     * 设置状态栏透明，用在一开时就要把状态栏去掉的情况，注意contentView.setPadding
     */
    public static void makeStatusBarTransparent(Activity activity) {
        activity.getWindow().setStatusBarColor(0x00000000);
        // Replaces all flags; layout-stable with layout-fullscreen lets content draw under the
        // status bar, which is why callers add a top margin or padding.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

}
