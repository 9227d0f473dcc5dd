package outline;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outlines for views that are clipped to a shape.
 */
public final class OutlineUtils {
    private OutlineUtils() {
    }

    /** The view's bounds with rounded corners of the given radius, in pixels. */
    public static class RoundOutlineProvider extends ViewOutlineProvider {
        private final int radius;

        public RoundOutlineProvider(int radius) {
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
        }
    }
}
