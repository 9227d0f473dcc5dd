package loader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.ui.callback.ProgressCallback;

/**
 * Downloads a file to "target.tmp" and moves it to target when complete. A failed or cancelled
 * download keeps its partial file, and the next download of the same target resumes from it
 * with a Range request (the server may answer 200 instead, and the file starts over).
 * Runs on the calling thread.
 */
public class Downloader {
    private static final int TIMEOUT = 15000;
    private static final String TMP = ".tmp";
    private static volatile HttpURLConnection current;
    private static volatile boolean cancelled;
    /** Partial files written in this run. */
    private static final Set<File> PARTIALS = new HashSet<>();

    /**
     * @param unzip   the download is a zip package, extracted into the target directory
     * @param replace an existing target is downloaded again
     * @param callback onTick with the bytes fetched this time when done, onError otherwise
     */
    public static void download(String code, String url, String target, boolean unzip, boolean replace,
                                ProgressCallback callback) {
        File targetFile = new File(target);
        if (targetFile.exists()) {
            if (!replace) {
                callback.onTick(0);
                return;
            }
            if (targetFile.isDirectory()) {
                deleteDir(targetFile, true);
            } else {
                targetFile.delete();
            }
        }
        File tmp = new File(target + TMP);
        synchronized (PARTIALS) {
            PARTIALS.add(tmp);
        }
        cancelled = false;
        try {
            long fetched = fetch(url, tmp);
            if (unzip) {
                unzip(tmp, targetFile);
                tmp.delete();
            } else if (!tmp.renameTo(targetFile)) {
                throw new IOException("rename failed: " + tmp);
            }
            callback.onTick(fetched);
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    /** Stops the download in progress; its partial file is kept. */
    public static void cancel() {
        cancelled = true;
        HttpURLConnection conn = current;
        if (conn != null) {
            conn.disconnect();
        }
    }

    /** Stops the download in progress and drops the partial files of this run, so downloads start over. */
    public static void clear() {
        cancel();
        synchronized (PARTIALS) {
            for (File f : PARTIALS) {
                f.delete();
            }
            PARTIALS.clear();
        }
    }

    /** Deletes the files under dir, and dir itself when deleteSelf. */
    static void deleteDir(File dir, boolean deleteSelf) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDir(f, true);
                } else {
                    f.delete();
                }
            }
        }
        if (deleteSelf) {
            dir.delete();
        }
    }

    private static long fetch(String url, File tmp) throws IOException {
        File parent = tmp.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        long start = tmp.exists() ? tmp.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        current = conn;
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (start > 0) {
                conn.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_PARTIAL) {
                // resumed: the body is the rest of the file
            } else if (code == HttpURLConnection.HTTP_OK) {
                start = 0;
            } else if (code == 416 && start > 0) {
                // the partial file already holds the whole body
                return 0;
            } else {
                throw new IOException("HTTP " + code + " " + url);
            }
            long fetched = 0;
            try (InputStream in = new BufferedInputStream(conn.getInputStream());
                 RandomAccessFile out = new RandomAccessFile(tmp, "rw")) {
                out.setLength(start);
                out.seek(start);
                byte[] buf = new byte[16384];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (cancelled || Thread.currentThread().isInterrupted()) {
                        throw new InterruptedIOException("download cancelled: " + url);
                    }
                    out.write(buf, 0, n);
                    fetched += n;
                }
            } catch (IOException e) {
                if (cancelled) {
                    throw new InterruptedIOException("download cancelled: " + url);
                }
                throw e;
            }
            return fetched;
        } finally {
            current = null;
            conn.disconnect();
        }
    }

    private static void unzip(File zip, File dir) throws IOException {
        dir.mkdirs();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            byte[] buf = new byte[16384];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                String path = out.getCanonicalPath();
                String base = dir.getCanonicalPath();
                // "./" names the target itself; anything else must lie inside it.
                if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                    throw new IOException("zip entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        os.write(buf, 0, n);
                    }
                }
            }
        }
    }
}
