package app.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Keeps the device id in a file of the app's external files folder (the internal one when there
 * is none), beside the copy in the preferences.
 */
public class DeviceIdStore {
    private static final String FILE_NAME = "device_id";

    private static File file(Context context) {
        File dir = context.getExternalFilesDir(null);
        return new File(dir != null ? dir : context.getFilesDir(), FILE_NAME);
    }

    /** The stored id, or null when none is stored. */
    public static String readDeviceId(Context context) {
        File file = file(context);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = in.read(bytes);
            return read > 0 ? new String(bytes, 0, read, StandardCharsets.UTF_8).trim() : null;
        } catch (Exception e) {
            Logger2.error("DeviceIdStore", "readDeviceId", e);
            return null;
        }
    }

    public static void saveDeviceId(String deviceId, Context context) {
        try (FileOutputStream out = new FileOutputStream(file(context))) {
            out.write(deviceId.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Logger2.error("DeviceIdStore", "saveDeviceId", e);
        }
    }

    /** A new random id, stored. */
    public static String createDeviceId(Context context) {
        String deviceId = UUID.randomUUID().toString().replace("-", "");
        saveDeviceId(deviceId, context);
        return deviceId;
    }
}
