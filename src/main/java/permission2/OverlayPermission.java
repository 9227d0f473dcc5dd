/*
 * Checks the overlay-drawing permission as one PermissionRequest step run for a PermissionBuilder.
 * It calls proceed() except in one case: when the permission is wanted, the API level is at least
 * M, overlays are not yet allowed and a callback is set. There it hands a one-element list with
 * SYSTEM_ALERT_WINDOW to the callback instead. Below M the permission is marked granted directly.
 */
package permission2;

import android.Manifest;
import android.os.Build;
import android.provider.Settings;
import collections.CollectionUtils;
import java.util.List;

/**
 * Requests Manifest.permission.SYSTEM_ALERT_WINDOW, handing it to the builder's
 * callback when the overlay permission is not granted yet.
 */
public final class OverlayPermission extends PermissionRequest {

    public OverlayPermission(PermissionBuilder permissionBuilder) {
        super(permissionBuilder);
    }

    @Override
    public void request() {
        if (permissionBuilder.needsOverlay()) {
            if (permissionBuilder.getSdkInt() >= Build.VERSION_CODES.M) {
                // Settings.canDrawOverlays is only called on API 23 (M) or later, where it exists.
                if (Settings.canDrawOverlays(permissionBuilder.getContext())) {
                    proceed();
                } else if (permissionBuilder.callback == null) {
                    proceed();
                } else {
                    List<String> overlayRequest = CollectionUtils.listOf(Manifest.permission.SYSTEM_ALERT_WINDOW);

                    permissionBuilder.callback.onResult(getRequest(), overlayRequest);
                }
            } else {
                // Below M this code asks for nothing: it records the permission as granted and
                // drops it from the pending set before moving on.
                permissionBuilder.grantedPermissions.add(Manifest.permission.SYSTEM_ALERT_WINDOW);
                permissionBuilder.pendingPermissions.remove(Manifest.permission.SYSTEM_ALERT_WINDOW);
                proceed();
            }
        } else proceed();
    }

    @Override
    public void onPermissionsGranted(List permissions) {
        permissionBuilder.grantOverlay(this);
    }
}
