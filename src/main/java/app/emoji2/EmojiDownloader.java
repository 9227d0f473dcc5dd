package app.emoji2;

import android.os.AsyncTask;

import app2.App;
import app.util.HashUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Utility for downloading emoji images with callback support.
 */
public class EmojiDownloader {

    /**
     * Called when the task for this URL finishes, whether or not a file was written, and at once
     * if the file is already cached.
     */
    public interface DownloadCallback {
        void onSuccess();
    }

    // Directory for caching emoji downloads
    public final static String cacheDir =
        App.getInstance().getCacheDir().getAbsolutePath() + File.separator + "emoji";

    // Map to track ongoing downloads
    public static HashMap pendingDownloads = new HashMap();

    // Download details
    public String url;
    public String fileName;
    public DownloadCallback callback;

    /**
     * Constructor: Sets up the download and its callback.
     */
    public EmojiDownloader(String url, DownloadCallback callback) {
        // Ensure cache directory exists
        File emojiDir = new File(cacheDir);
        if (!emojiDir.exists()) {
            emojiDir.mkdirs();
        }

        this.url = url;
        this.callback = callback;
        // The cache file name is the hash of the URL, so one URL always maps to one file.
        this.fileName = HashUtils.hash(url);
    }

    public static String getFileName(EmojiDownloader d) {
        return d.fileName;
    }

    public static HashMap getPendingDownloads() {
        return pendingDownloads;
    }

    public static String getUrl(EmojiDownloader d) {
        return d.url;
    }

    public static void dispatchSuccess(EmojiDownloader d) {
        d.notifySuccess();
    }

    /**
     * Notify the callback upon successful download.
     */
    public final void notifySuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Writes data from an InputStream to a file.
     */
    public void writeStreamToFile(InputStream input, File outputFile) {
        // Copies in 1024-byte chunks. An IOException is printed and the partial file deleted, so
        // callers check the file itself to see whether the copy succeeded.
        try {
            FileOutputStream fos = new FileOutputStream(outputFile);
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = input.read(buffer)) != -1) {
                fos.write(buffer, 0, bytesRead);
                fos.flush();
            }
            fos.close();
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
            outputFile.delete();
        }
    }

    /**
     * Initiates the download process or adds to pending list.
     */
    public void start() {
        // Locking the shared map makes the check and the put one step, so each URL has at most one
        // running task and later requests join its waiter list.
        synchronized (pendingDownloads) {
            File file = new File(cacheDir + File.separator + fileName);

            if (pendingDownloads.containsKey(url)) {
                // Add to pending downloads list if already in progress
                ArrayList downloads = (ArrayList) pendingDownloads.get(url);
                if (downloads != null) {
                    downloads.add(this);
                }
            } else {
                // An existing file counts as complete because downloads are written to a .tmp file
                // and only renamed when fully read and not empty.
                if (!file.exists()) {
                    // Start download
                    ArrayList downloads = new ArrayList();
                    downloads.add(this);
                    pendingDownloads.put(url, downloads);
                    // The waiter list is drained and removed in onPostExecute.
                    new DownloadTask().execute(new String[]{url});
                } else {
                    // Already downloaded, notify callback
                    notifySuccess();
                }
            }
        }
    }

    /**
     * AsyncTask for downloading emoji files.
     */
    public class DownloadTask extends AsyncTask {
        public String downloadFile(String... params) {
            String urlStr = params[0];
            try {
                URL url = new URL(urlStr);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.connect();
                InputStream input = connection.getInputStream();

                // Write file to a temporary location then rename
                File tempFile = new File(cacheDir + File.separator + getFileName(EmojiDownloader.this) + ".tmp");
                writeStreamToFile(input, tempFile);
                // An empty or missing temp file is not renamed, so a later start() downloads
                // again.
                if (tempFile.exists() && tempFile.length() > 0) {
                    File destFile = new File(cacheDir + File.separator + getFileName(EmojiDownloader.this));
                    tempFile.renameTo(destFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The URL is returned even after an exception, so the pending entry is still cleared.
            return urlStr;
        }

        /**
         * Notifies every downloader queued for this URL, then removes the entry so a later start()
         * begins a new download.
         */
        public void onDownloadFinished(String result) {
            synchronized (getPendingDownloads()) {
                ArrayList downloads = (ArrayList) getPendingDownloads().get(getUrl(EmojiDownloader.this));
                if (downloads != null) {
                    for (EmojiDownloader downloader : (ArrayList<EmojiDownloader>) downloads) {
                        dispatchSuccess(downloader);
                    }
                }
                getPendingDownloads().remove(result);
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            Object result = downloadFile((String[]) params);
            return result;
        }

        /**
         * AsyncTask runs this on the main thread, so every onSuccess is called there.
         */
        @Override
        public void onPostExecute(Object result) {
            onDownloadFinished((String) result);
        }
    }
}
