package permission2;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import conversation.callback.FaceListCallback;

/**
 * A request for special permissions (overlay, write settings) run as a chain of steps: each step
 * either finds its permission granted and proceeds, or hands it to the callback, which shows why it
 * is needed and sends the user to the settings page; on return the step is granted and the chain
 * goes on.
 */
public class PermissionBuilder {
    public final Set<String> grantedPermissions = new LinkedHashSet<>();
    public final Set<String> pendingPermissions = new LinkedHashSet<>();
    public FaceListCallback callback;
    private final Context context;
    private final List<PermissionRequest> steps = new ArrayList<>();

    public PermissionBuilder(Context context, List<String> permissions) {
        this.context = context;
        pendingPermissions.addAll(permissions);
    }

    public Context getContext() {
        return context;
    }

    public int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public boolean needsOverlay() {
        return pendingPermissions.contains(Manifest.permission.SYSTEM_ALERT_WINDOW);
    }

    public boolean needsWriteSettings() {
        return pendingPermissions.contains(Manifest.permission.WRITE_SETTINGS);
    }

    /** Runs the steps in the order they were added. */
    public void request(PermissionRequest... requests) {
        for (PermissionRequest request : requests) {
            steps.add(request);
        }
        next(null);
    }

    /** Runs the step after the given one (the first for null). */
    void next(PermissionRequest done) {
        int index = done == null ? 0 : steps.indexOf(done) + 1;
        if (index < steps.size()) {
            steps.get(index).request();
        }
    }

    public void grantOverlay(PermissionRequest step) {
        if (getSdkInt() < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
            grant(Manifest.permission.SYSTEM_ALERT_WINDOW);
        }
        step.proceed();
    }

    public void grantWriteSettings(PermissionRequest step) {
        if (getSdkInt() < Build.VERSION_CODES.M || Settings.System.canWrite(context)) {
            grant(Manifest.permission.WRITE_SETTINGS);
        }
        step.proceed();
    }

    private void grant(String permission) {
        grantedPermissions.add(permission);
        pendingPermissions.remove(permission);
    }
}
