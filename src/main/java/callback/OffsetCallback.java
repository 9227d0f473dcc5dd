package callback;

/**
 * Told whether an AppBarLayout is fully expanded or fully collapsed after it moved.
 */
public interface OffsetCallback {
    void onAppBarStateChanged(boolean expanded, boolean collapsed);
}
