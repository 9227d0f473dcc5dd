/*
 * Base holder with a weak reference field and progress hooks that subclasses inherit.
 */
package app.resource;

import java.lang.ref.WeakReference;

public abstract class WeakActivityHolder {
    public WeakReference activityRef;
    
    public boolean onBackPressed(){
        dismissProgress();
        return false;
    }
    
    /**
     * If the reference is set but its target has been cleared, requireNonNull throws; otherwise
     * the method returns null.
     */
    public ResourceCallback dismissProgress() {
        if (activityRef != null) {
            java.util.Objects.requireNonNull(activityRef.get());
        }
        return null;
    }
}
