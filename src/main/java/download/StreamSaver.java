package download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Writes a download stream to a file and reports the percentage done whenever it grows (when the
 * length is known).
 */
public class StreamSaver {

    public interface ProgressListener {
        void onProgress(int percent);
    }

    public static void saveToFile(InputStream input, File file, long contentLength, ProgressListener listener)
            throws IOException {
        byte[] buffer = new byte[8192];
        long written = 0;
        int lastPercent = -1;
        try (InputStream in = input; FileOutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                if (contentLength > 0 && listener != null) {
                    int percent = (int) (written * 100 / contentLength);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        listener.onProgress(percent);
                    }
                }
            }
        }
    }
}
