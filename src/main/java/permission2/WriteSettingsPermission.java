/*
 * Checks the system-settings write permission as one PermissionRequest step run for a
 * PermissionBuilder. It calls proceed() unless the permission is wanted, the API level is at least
 * M, writing is not yet allowed and a callback is set. In that case it passes a one-element
 * WRITE_SETTINGS list to the callback. Below M the permission is recorded as granted without any
 * check.
 */
package permission2;

import android.Manifest;
import android.os.Build;
import android.provider.Settings;
import collections.CollectionUtils;
import java.util.List;

/**
 * Requests Manifest.permission.WRITE_SETTINGS, handing it to the builder's
 * callback when the permission is not granted yet.
 */
public final class WriteSettingsPermission extends PermissionRequest {

    public WriteSettingsPermission(PermissionBuilder permissionBuilder) {
        super(permissionBuilder);
    }

    @Override
    public void request() {
        if (permissionBuilder.needsWriteSettings()) {
            if (permissionBuilder.getSdkInt() >= Build.VERSION_CODES.M) {
                // Settings.System.canWrite is reached only on API 23 (M) or later, where it
                // exists.
                if (Settings.System.canWrite(permissionBuilder.getContext())) {
                    proceed();
                } else if (permissionBuilder.callback == null) {
                    proceed();
                } else {
                    List<String> settingsRequest = CollectionUtils.listOf(Manifest.permission.WRITE_SETTINGS);

                    permissionBuilder.callback.onResult(getRequest(), settingsRequest);
                }
            } else {
                // Below M the permission moves from pending to granted here before the chain
                // continues.
                permissionBuilder.grantedPermissions.add(Manifest.permission.WRITE_SETTINGS);
                permissionBuilder.pendingPermissions.remove(Manifest.permission.WRITE_SETTINGS);
                proceed();
            }
        } else proceed();
    }

    @Override
    public void onPermissionsGranted(List permissions) {
        permissionBuilder.grantWriteSettings(this);
    }
}
