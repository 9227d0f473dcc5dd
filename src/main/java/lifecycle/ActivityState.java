package lifecycle;

import android.app.Activity;

/**
 * Whether an activity can still show windows: not while it is finishing or destroyed.
 */
public final class ActivityState {
    private ActivityState() {
    }

    public static boolean isFinished(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
