/*
 * Draws a filled, downward-pointing arrow scaled to the drawable's bounds, using the paint
 * inherited from BasePaintDrawable. The path is rebuilt only when the bounds size changes and is
 * reused on other draws.
 */
package app.indicator;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

public class ArrowDrawable extends BasePaintDrawable {
    public Path path;
    public int cachedWidth = 0;
    public int cachedHeight = 0;

    public ArrowDrawable() {
        super();
        path = new Path();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        if (cachedWidth != width || cachedHeight != height) {
            // The shaft width is 30/225 of the width in integer math. Width 225 gives 30, and
            // width 100 gives 3000/225, which truncates to 13.
            int rodHeight = 30 * bounds.width() / 225;

            path.reset();

            // 0.7071 is cos 45°. offset is the shaft width along a 45° head edge, and offsetHead
            // is the shaft width divided by it. For width 225 these are about 21.2 and 42.4.
            float offset = rodHeight * 0.70710678118f;
            float offsetHead = rodHeight / 0.70710678118f;
            // The outline runs from the bottom tip to the left head corner, up the shaft's left
            // side, across the top, down the right side, and back through the right head corner.
            path.moveTo(width / 2.0f, height);
            path.lineTo(0, height / 2.0f);
            path.lineTo(offset, height / 2.0f - offset);
            path.lineTo(width / 2.0f - rodHeight / 2.0f, height - offsetHead - rodHeight / 2.0f);
            path.lineTo(width / 2.0f - rodHeight / 2.0f, 0);
            path.lineTo(width / 2.0f + rodHeight / 2.0f, 0);
            path.lineTo(width / 2.0f + rodHeight / 2.0f, height - offsetHead - rodHeight / 2.0f);
            path.lineTo(width - offset, height / 2.0f - offset);
            path.lineTo(width, height / 2.0f);
            path.close();

            cachedWidth = width;
            cachedHeight = height;
        }
        canvas.drawPath(path,paint);
    }
}
