package permission2;

import java.util.List;

/**
 * One step of a PermissionBuilder's chain: request() asks for its permission, proceed() goes on to
 * the next step, onPermissionsGranted is called when the user comes back from granting it.
 */
public abstract class PermissionRequest {
    protected final PermissionBuilder permissionBuilder;

    public PermissionRequest(PermissionBuilder permissionBuilder) {
        this.permissionBuilder = permissionBuilder;
    }

    public abstract void request();

    public abstract void onPermissionsGranted(List permissions);

    /** The step that the callback is to continue. */
    public PermissionRequest getRequest() {
        return this;
    }

    public void proceed() {
        permissionBuilder.next(this);
    }
}
