/*
 * Receives the outcome of a permission request: either all were granted, or a description of the
 * denied permissions.
 */
package permission;

public interface PermissionCallback2 {
    void onGranted();

    void onDenied(String message);
}
