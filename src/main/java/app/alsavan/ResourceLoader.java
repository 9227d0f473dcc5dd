/*
 * Downloads a zip archive of background images, unpacks it into a cache folder named by the hash
 * of its URL, and decodes the folder's files into Bitmaps for a ResultListener. The constructor
 * turns the key into a URL, and when that differs from the URL saved in AppPrefs, clears the old
 * folder and saves the new URL. load decodes at once when the folder exists; otherwise it starts a
 * DownloadTask unless that URL is already in downloadingUrls, and the task decodes once it
 * finishes. Decoding runs on the caller's pool and the result reaches the listener as handler
 * message 1, so the listener must be set before load.
 */
package app.alsavan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;

import app.util.AppPrefs;
import app.util.FileStreams;
import app.util.HashUtils;
import app.util.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ResourceLoader {

    final int type = 1;
    private String resourceKey;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Without a listener the decoded list is dropped.
            if (listener == null) {
                return;
            }
            switch (msg.what) {
                case 1: {
                    listener.onResult(bitmaps);
                    break;
                }
            }
        }

    };

    /**
     * Shared by all loaders; a second load for a URL already downloading returns without decoding,
     * so only the loader that started the download reports a result.
     */
    static ArrayList downloadingUrls = new ArrayList();

    /**
     * Deletes the files directly inside the key's hashed directory, then the directory itself.
     */
    static public void clearCache(String key) {
        // Same hash naming as load and unzip, so this is the folder those produce for the key.
        String hash = HashUtils.hash(key);
        String filedir = cacheDir + File.separator + hash;
        File dir = new File(filedir);
        if (dir.exists()) {
            // Only files directly inside are deleted; dir.delete does not remove a folder that
            // still has subfolders.
            File[] fa = dir.listFiles();
            for (File f : fa) {
                f.delete();
            }
            dir.delete();
        }

    }

    public ResourceLoader(String key) {
        // The translated value is used as the download URL and as the hash input for every cache
        // path.
        final String resourceKey = Utils.getConstantValueById(key);
        Logger2.log("bgList", "bgListKey:" + key);
        Logger2.log("bgList", "bgListUrl:" + AppPrefs.getSuperFlyMsg(key));
        Logger2.log("bgList", "bgListUtil:" + resourceKey);
        // Example: AppPrefs holds URL A and the key now maps to B, so A's folder is deleted and B
        // is saved; B has no folder yet, so load downloads it.
        if(!resourceKey.equals(AppPrefs.getSuperFlyMsg(key))) {
            ResourceLoader.clearCache(AppPrefs.getSuperFlyMsg(key));
            AppPrefs.saveSuperFlyMsg(key,resourceKey);
        }

        File dir = new File(cacheDir);
        // The cache root must exist before the temp download and .res file are written into it.
        if(!dir.exists()) dir.mkdirs();
        this.resourceKey = resourceKey;

    }

    /**
     * Initialized when the class loads, from the application's cache directory.
     */
    static final String cacheDir = ShowSelfApp.getInstance2().getCacheDir().getAbsolutePath()
            + File.separator + "superScreenMsg";


    public void load(ExecutorService pool) {

        String hash = HashUtils.hash(resourceKey);
        String filepath = cacheDir + File.separator + hash;
        File dir = new File(filepath);

        if(!dir.exists()) { //folder not exist
            //如果正在下载则不下载。
            if(!ResourceLoader.downloadingUrls.contains(resourceKey)) {
                ResourceLoader.downloadingUrls.add(resourceKey);
                DownloadTask utils = new DownloadTask(pool);
                utils.execute(resourceKey);
            }
            // No result is delivered here; decoding happens in onDownloadFinished.
            return;
        } else {
            loadBitmaps(pool);
        }
    }

    ArrayList bitmaps;

    private void loadBitmaps(ExecutorService pool) {

        pool.execute(new Runnable() {
            <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
                throw (T) t;
            }
            @Override
            public void run() {

                try {
                    String hash = HashUtils.hash(resourceKey);
                    String filepath = cacheDir + File.separator + hash;
                    File dir = new File(filepath);
                    if(dir.exists() && dir.isDirectory()) {
                        // A fresh list each run; the handler reads this field when message 1
                        // arrives.
                        bitmaps = new ArrayList();
                        File[] fa = dir.listFiles();
                        for(File f : fa) {
                            // Empty files are skipped; BitmapFactory.decodeStream returns null for
                            // data it cannot decode, and that null is added as is.
                            if(f.length() > 0) {
                                InputStream is = null;
                                try {
                                    is = new FileInputStream(f);
                                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                                    bitmaps.add(bitmap);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if(is != null)
                                        try {
                                            is.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                }
                            }
                        }
                    }
                    // Sent even when the folder is missing, in which case bitmaps keeps its
                    // earlier value, null if nothing was decoded before.
                    handler.sendEmptyMessage(1); //即使没有下载完整我们也要给他提供下载到的东西。
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }
        });
    }

    ResultListener listener;

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onResult(ArrayList bitmapList);
    }


    /**
     * AsyncTask runs doInBackground off the main thread and onPostExecute on the main thread.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        ExecutorService pool;

        public DownloadTask(ExecutorService pool) {
            super();
            this.pool = pool;
        }

        @Override
        protected String doInBackground(String... params) {
            return downloadFile(params);
        }

        private String downloadFile(String[] params) {
            String destUrl = params[0];

            try {
                URL url = new URL(destUrl);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setDoInput(true);
                // Five-second limit each for connecting and for reading.
                conn.setConnectTimeout(5 * 1000);
                conn.setReadTimeout(5 * 1000);
                conn.connect();

                InputStream is = conn.getInputStream();

                String hash = HashUtils.hash(destUrl);
                // The download goes to a temp file in the cache root so a partial transfer never
                // looks like the hashed folder that load checks.
                File file = new File(cacheDir
                        + File.separator + hash + "temp.restemp");
                if(file.exists()) { //delete a leftover temp file
                    file.delete();
                }
                FileStreams.writeStreamToFile(is, file);

                // Only a non-empty download is moved on and unpacked.
                if(file.exists() && file.length() > 0) {

                    // load passes resourceKey to execute, so this hash matches destUrl's; unzip
                    // strips ".res" to get the folder load checks.
                    File destFile = new File(cacheDir
                            + File.separator + HashUtils.hash(resourceKey) + ".res");

                    if(destFile.exists()) {
                        destFile.delete();
                    }

                    file.renameTo(destFile);
                    // Removes the temp file whether or not the rename succeeded.
                    file.delete(); //delete source file
                    unzip(destFile); //unzip the downloaded resource

                }

            } catch (Exception e) {
                // Failures are only logged; destUrl is still returned so the URL leaves
                // downloadingUrls and decoding runs on whatever exists.
                e.printStackTrace();
            }
            return destUrl;
        }

        @Override
        protected void onPostExecute(String destUrl) {
            onDownloadFinished(destUrl);
        }

        private void onDownloadFinished(String destUrl) {
            // After removal, a later load for a still-missing folder starts a new download.
            ResourceLoader.downloadingUrls.remove(destUrl);
            //load resources
            loadBitmaps(pool); //load bitmaps and call the listener as well..
        }
    }

    private static boolean isInsideDir(File dir, File target) throws IOException {
        // Canonical paths resolve ".." and symlinks. Example: with dir /c/h, entry "../x" becomes
        // /c/x, which is not /c/h and does not start with "/c/h/", so it is rejected.
        String dirPath = dir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(dirPath) || targetPath.startsWith(dirPath + File.separator);
    }

    private void unzip(File zipFile) {

        ZipFile zip = null;
        try {
            zip = new ZipFile(zipFile);
            Enumeration entries = zip.entries();
            String dirPathRaw = zipFile.getAbsolutePath();
            // Cuts at the last dot: ".../abc.res" becomes ".../abc".
            String dirPath = dirPathRaw.substring(0,dirPathRaw.lastIndexOf("."));
            File dir = new File(dirPath);
            dir.mkdirs(); //创建解压文件的目录
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                // Directory entries create only their own last level with mkdir; entries resolving
                // outside dir are skipped.
                if (entry.isDirectory()) {
                    String path = dirPath + File.separator + entry.getName();
                    File decompressDirFile = new File(path);
                    if (!isInsideDir(dir, decompressDirFile)) {
                        continue;
                    }
                    decompressDirFile.mkdir();
                    continue;
                }
                // File entries resolving outside dir are skipped.
                File targetFile = new File(dir, entry.getName());
                if (!isInsideDir(dir, targetFile)) {
                    continue;
                }
                InputStream is = zip.getInputStream(entry);
                // An existing file of that name is deleted so the entry replaces it.
                if(targetFile.exists()) { //if the file already exist we remove it
                    targetFile.delete();
                }
                FileStreams.writeStreamToFile(is,targetFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (zip != null) {
                    zip.close();
                }
                // The archive is deleted even after a failed extraction, and a partly filled
                // folder then counts as present for load.
                zipFile.delete(); //finally delete the resource package!
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
