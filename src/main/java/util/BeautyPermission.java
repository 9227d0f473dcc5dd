package util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;

import app.util.ResultCallback;

/**
 * The camera permission that the beauty preview needs, asked from the beauty panel. Only one
 * request runs at a time; isBusy() tells while it waits for the user.
 */
public final class BeautyPermission {
    private static boolean busy;

    private BeautyPermission() {
    }

    public static boolean isBusy() {
        return busy;
    }

    /**
     * Answers at once when the permission is held or cannot be asked here (no activity), otherwise
     * after the user's choice.
     */
    public static void requestPermission(Context context, ResultCallback callback) {
        boolean granted = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
        if (granted || busy || !(context instanceof FragmentActivity)) {
            callback.onResult(granted);
            return;
        }
        busy = true;
        PermissionX.init((FragmentActivity) context)
                .permissions(Manifest.permission.CAMERA)
                .request((allGranted, grantedList, deniedList) -> {
                    busy = false;
                    callback.onResult(allGranted);
                });
    }
}
