/*
 * Static helpers that find which of a set of permissions lack a grant and start the system request
 * from an activity or a fragment.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public abstract class PermissionUtils {

    /**
     * 返回尚未授予的权限，全部已授予时返回 null
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        ArrayList<String> permissionsNeedRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeedRequest.add(permission);
            }
        }
        // An empty input array also gives null, so callers treat null as nothing to request.
        if (permissionsNeedRequest.size() > 0) {
            return permissionsNeedRequest.toArray(new String[permissionsNeedRequest.size()]);
        }
        return null;
    }

    public static void requestPermissionsFromActivity(Activity activity, String[] permissions, int requestCode) {
        // ActivityCompat delivers the result to the activity's onRequestPermissionsResult with the
        // given code.
        androidx.core.app.ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
        // The result goes to the fragment's own onRequestPermissionsResult rather than the
        // activity's.
        fragment.requestPermissions(permissions, requestCode);
    }
}
