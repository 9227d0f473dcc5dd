package app.util;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Base64 for data URLs: callers put "data:image/png;" in front of what encodeFile returns.
 */
public class Base64Util {

    /** "base64," followed by the file's bytes in Base64, or null when the file cannot be read. */
    public static String encodeFile(String path) {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return "base64," + Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
