/*
 * Downloads an image url into an app cache folder and reports the local path to a listener once
 * the file is on disk. start() checks for a cached file and a static list of in-flight urls, both
 * under the lock on that list. It then either reports the existing file at once or launches an
 * AsyncTask whose background step streams the response into the cache file. When the task finishes
 * or is cancelled, the url leaves the in-flight list and verifyCached either reports the file or
 * deletes it, so a failed download produces no callback.
 */
package app.util;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import app.HttpUtils;

import com.alsania.ui.ShowSelfApp;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class PictureDownloader {

    /**
     * 文件下载完成或缓存可用时的回调
     */
    public interface DownloadListener2 {
        void onDownloaded(String path);
    }

    /**
     * 存储当前正在下载的url
     */
    public static ArrayList downloading = new ArrayList();
    /**
     * 存储下载缓存的目录
     */
    public static final String CACHE_DIR = ShowSelfApp.getInstance2().getCacheDir().getAbsolutePath() + File.separator + "pictures";

    /**
     * 下载用的异步任务，用于主线程启动下载动作，和结束后回到主线程回调
     */
    public DownloadTask task;
    /**
     * 要下载的url
     */
    public String url;
    /**
     * 完成当前下载任务后的回调
     */
    public DownloadListener2 listener;

    public PictureDownloader(String url, DownloadListener2 listener) {
        File dir = new File(CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        this.url = url;
        this.listener = listener;
    }

    /**
     * 取消下载
     */
    public void cancel() {

        if (task != null) {
            task.cancel(true);
        }
    }

    /**
     * 开始下载指定url的文件，下载前会先验证本地缓存文件。
     */
    public void start() {
        synchronized (downloading) {
            // Three outcomes: no file and not in flight starts a task; file present and not in
            // flight reports it at once; a url already in flight returns with no task and no
            // callback for this listener.
            if (!fileFor(url).exists()) {
                if (!downloading.contains(url)) {
                    downloading.add(url);
                    task = new DownloadTask();
                    task.execute(url);
                }
            } else if (!downloading.contains(url)) {
                verifyCached(true);
            }
        }
    }

    /**
     * 根据url确定文件名，返回文件
     */
    public File fileFor(String url) {
        return new File(pathFor(url));
    }

    /**
     * 校验缓存的文件是否有效，有效的回调listener.onDownloaded ，无效的情况会删除缓存文件
     *
     * @param cached 当前缓存是否有效
     */
    public void verifyCached(boolean cached) {
        String path = pathFor(url);
        File file = new File(path);
        if (!cached) {
            // On failure the partial file is removed, so the exists check below fails and the
            // listener is not called.
            file.delete();
        }
        if (file.exists()) {
            listener.onDownloaded(path);
        }
    }

    /**
     * 根据url生成文件的path
     */
    public String pathFor(String resName) {
        String name = HashUtils.hash(resName);
        return CACHE_DIR + File.separator + name + ".png";
    }

    @SuppressLint("StaticFieldLeak")
    public class DownloadTask extends AsyncTask<String, Void, String> {
        /**
         * 是否下载成功
         */
        public boolean succeeded;

        @Override
        public String doInBackground(String... params) {
            return download(params);
        }

        public String download(String... params) {
            String url = params[0];
            File file = null;
            try {
                // A null stream leaves succeeded false, so the failure path below clears the
                // in-flight entry and returns the url anyway.
                InputStream in = HttpUtils.requestStream(url, 10);
                if (in != null) {
                    file = fileFor(url);
                    succeeded = FileStreams.appendStreamToFile(in, file);
                }

                if (!succeeded) {
                    if (file != null) {
                        //noinspection ResultOfMethodCallIgnored
                        file.delete();
                    }
                    synchronized (downloading) {
                        downloading.remove(url);
                    }
                }
            } catch (Exception e) {
                if (file != null && file.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
                synchronized (downloading) {
                    downloading.remove(url);
                }
                e.printStackTrace();
            }
            return url;
        }


        @Override
        public void onPostExecute(String uri) {
            onDownloadDone(uri);
        }

        @Override
        public void onCancelled(String uri) {
            synchronized (downloading) {
                // Runs instead of onPostExecute after cancel(true); when the download had not
                // succeeded, its file is deleted and no callback is made.
                downloading.remove(url);
            }
            if (!succeeded) {
                verifyCached(false);
            }
        }

        /**
         * 下载结束后反初始化
         *
         * @param uri 完成的uri
         */
        public void onDownloadDone(String uri) {
            synchronized (downloading) {
                downloading.remove(uri);
            }
            verifyCached(succeeded);
        }
    }
}
