/*
 * Small color helpers: resolving a color resource through ContextCompat, blending two ARGB colors
 * linearly, and parsing a color string with white as the fallback.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

public abstract class ColorUtils {
    /** 资源中的颜色值 */
    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * 在两种颜色之间混合
     *
     * @param color1 起始颜色
     * @param color2 结束颜色
     * @param ratio  混合比例（0.0 到 1.0）
     * @return 混合后的颜色值
     */
    public static int blendColors(int color1, int color2, float ratio) {
        //分别获取两个颜色的 ARGB 分量
        int alpha1 = Color.alpha(color1);
        int red1 = Color.red(color1);
        int green1 = Color.green(color1);
        int blue1 = Color.blue(color1);

        int alpha2 = Color.alpha(color2);
        int red2 = Color.red(color2);
        int green2 = Color.green(color2);
        int blue2 = Color.blue(color2);

        //根据比例分别计算混合后的各个分量
        int mixedAlpha = (int) (alpha1 + ((alpha2 - alpha1) * ratio));
        int mixedRed = (int) (red1 + ((red2 - red1) * ratio));
        int mixedGreen = (int) (green1 + ((green2 - green1) * ratio));
        int mixedBlue = (int) (blue1 + ((blue2 - blue1) * ratio));

        //将混合后的分量合成新的颜色
        return Color.argb(mixedAlpha, mixedRed, mixedGreen, mixedBlue);
    }

    public static int parseColorOrDefault(String colorCode) {
        try {
            //colorCode := "#FFFFFF", etc
            return Color.parseColor(colorCode);
        } catch (Exception e) {
            return Color.WHITE;
        }
    }
}
