package permission2;

/**
 * The step whose permission the user is sent to the settings page for.
 */
public abstract class PermissionResult extends PermissionRequest {

    public PermissionResult(PermissionBuilder permissionBuilder) {
        super(permissionBuilder);
    }
}
