package app.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.HttpUtils;

import com.alsania.ui.ShowSelfApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/**
 * Downloads one url into the cache under a name made of the url's hash and the given suffix, reports
 * progress and hands the file's path to the listener on the main thread. A file already there is
 * handed on without downloading.
 */
public class FileDownloader {

    public interface DownloadListener2 {
        void onDownloaded(String filePath);

        void onProgress(int progress, int total);
    }

    public interface ViewDownloadListener {
        void onResultWithView(String result, View view);

        void onResult(String result);

        void onProgress(int progress, int max);
    }

    public static final String CACHE_DIR = ShowSelfApp.getInstance2().getCacheDir().getAbsolutePath() + File.separator + "downloads";

    public final String url;
    public final String suffix;
    public DownloadListener2 listener;
    public ViewDownloadListener viewListener;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileDownloader(String url, String suffix, DownloadListener2 listener) {
        this.url = url;
        this.suffix = suffix;
        this.listener = listener;
    }

    public FileDownloader(String url, String suffix, ViewDownloadListener listener) {
        this.url = url;
        this.suffix = suffix;
        this.viewListener = listener;
    }

    public File targetFile() {
        return new File(CACHE_DIR, HashUtils.hash(url) + suffix);
    }

    public void start() {
        final File file = targetFile();
        if (file.exists()) {
            done(file.getAbsolutePath());
            return;
        }
        new Thread(() -> {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            File part = new File(file.getPath() + ".part");
            Response response = HttpUtils.requestResponse(url, 30);
            if (response == null || !response.isSuccessful() || response.body() == null) {
                if (response != null) response.close();
                return;
            }
            try (InputStream in = response.body().byteStream()) {
                int total = (int) response.body().contentLength();
                int read = 0;
                try (OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        read += n;
                        progress(read, total);
                    }
                }
                if (part.renameTo(file)) {
                    done(file.getAbsolutePath());
                }
            } catch (Exception e) {
                part.delete();
                e.printStackTrace();
            }
        }).start();
    }

    public void progress(final int progress, final int total) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onProgress(progress, total);
            }
            if (viewListener != null) {
                viewListener.onProgress(progress, total);
            }
        });
    }

    public void done(final String path) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onDownloaded(path);
            }
            if (viewListener != null) {
                viewListener.onResult(path);
            }
        });
    }
}
