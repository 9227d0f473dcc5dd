package app.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Writes a download to a file, telling the progress as it goes. */
public final class FileUtils {
    private FileUtils() {
    }

    public interface ProgressListener {
        /** Percent written, 0 to 100; -1 when the total length is unknown. */
        void onProgress(int progress);
    }

    /**
     * Copies in to file. length is the expected size in bytes (-1 or 0 when unknown). The stream is
     * closed at the end.
     */
    public static void writeStreamToFile(InputStream in, File file, long length, ProgressListener listener) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long written = 0;
            int lastProgress = Integer.MIN_VALUE;
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                written += n;
                int progress = length > 0 ? (int) (written * 100 / length) : -1;
                if (listener != null && progress != lastProgress) {
                    lastProgress = progress;
                    listener.onProgress(progress);
                }
            }
        }
    }
}
