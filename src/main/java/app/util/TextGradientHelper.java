/*
 * Applies a horizontal two-color gradient shader to a TextView's paint and redraws the view.
 * Exceptions such as those from bad color strings are caught and printed.
 */
package app.util;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.widget.TextView;
import kotlin.jvm.internal.Intrinsics;


//Set gradient text color
public final class TextGradientHelper {
    public static final TextGradientHelper instance = new TextGradientHelper();

    public final void applyGradient(TextView $this$applyGradient, String colorStart, String colorEnd) {
        Intrinsics.checkNotNullParameter($this$applyGradient, "<this>");
        Intrinsics.checkNotNullParameter(colorStart, "colorStart");
        Intrinsics.checkNotNullParameter(colorEnd, "colorEnd");
        try {
            // The gradient width is estimated as half the text size per character. For example,
            // size 40 px and 5 characters give 100 px, and CLAMP keeps the end color past that
            // point.
            float width = $this$applyGradient.getPaint().getTextSize() * $this$applyGradient.getText().length() / 2.0f;
            LinearGradient linearGradient = new LinearGradient(0f, 0f, width, 0f, Color.parseColor(colorStart),
                    Color.parseColor(colorEnd), Shader.TileMode.CLAMP);

            TextPaint paint = $this$applyGradient.getPaint();
            paint.setShader(linearGradient);
            $this$applyGradient.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
