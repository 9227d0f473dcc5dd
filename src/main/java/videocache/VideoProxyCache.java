package videocache;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 短视频预加载与本地缓存：列表中的视频在后台下载到缓存目录，下载完的视频从本地文件播放。
 * 翻页拖动时暂停预加载，停下后按滑动方向继续加载前方的视频；中断的下载保留已下载的部分，
 * 下次用 Range 请求续传。
 */
public class VideoProxyCache {
    private static final int TIMEOUT = 15000;
    private static VideoProxyCache instance;

    private final File cacheDir;
    private final Map<String, Task> tasks = new LinkedHashMap<>();
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /** 拖动中为 false，新加的任务等停下后再开始 */
    private boolean preloading = true;

    private VideoProxyCache(Context context) {
        cacheDir = new File(context.getApplicationContext().getCacheDir(), "video-cache");
        cacheDir.mkdirs();
    }

    public static synchronized VideoProxyCache getInstance(Context context) {
        if (instance == null) {
            instance = new VideoProxyCache(context);
        }
        return instance;
    }

    public static VideoProxyCache create(Context context) {
        return getInstance(context);
    }

    /** 缓存文件（不论是否已下载完） */
    public File getCacheFile(String url) {
        return new File(cacheDir, hash(url) + ".mp4");
    }

    public boolean isCached(String url) {
        return url != null && getCacheFile(url).exists();
    }

    /** 已缓存完的视频返回本地路径，否则仍是网络地址 */
    public String getProxyUrl(String url) {
        return isCached(url) ? getCacheFile(url).getAbsolutePath() : url;
    }

    public synchronized void addPreloadTask(String url, int position) {
        if (url == null || isCached(url)) {
            return;
        }
        Task task = tasks.get(url);
        if (task == null) {
            task = new Task(url, position);
            tasks.put(url, task);
        }
        task.position = position;
        if (preloading) {
            task.start();
        }
    }

    public synchronized void removePreloadTask(String url) {
        Task task = tasks.remove(url);
        if (task != null) {
            task.cancel();
        }
    }

    /** 开始拖动：停掉身后的任务（反向滑动时是前方的） */
    public synchronized void onPageDragging(int position, boolean reverse) {
        preloading = false;
        for (Task task : tasks.values()) {
            if (reverse ? task.position >= position : task.position <= position) {
                task.cancel();
            }
        }
    }

    /** 停下：继续滑动方向上的任务 */
    public synchronized void onPageIdle(int position, boolean reverse) {
        preloading = true;
        for (Task task : tasks.values()) {
            if (reverse ? task.position < position : task.position > position) {
                task.start();
            }
        }
    }

    public synchronized void shutdown() {
        for (Task task : tasks.values()) {
            task.cancel();
        }
        tasks.clear();
        executor.shutdownNow();
        executor = Executors.newSingleThreadExecutor();
    }

    private static String hash(String url) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }

    private class Task implements Runnable {
        final String url;
        int position;
        volatile boolean cancelled;
        Future<?> future;

        Task(String url, int position) {
            this.url = url;
            this.position = position;
        }

        void start() {
            if ((future == null || future.isDone()) && !isCached(url)) {
                cancelled = false;
                future = executor.submit(this);
            }
        }

        void cancel() {
            cancelled = true;
            if (future != null) {
                future.cancel(true);
            }
        }

        @Override
        public void run() {
            File target = getCacheFile(url);
            File tmp = new File(target.getPath() + ".tmp");
            try {
                if (download(tmp) && !cancelled) {
                    tmp.renameTo(target);
                }
            } catch (IOException ignored) {
                // 已下载的部分留着，下次续传
            }
        }

        /** 从 tmp 已有的长度续传；返回是否下载完 */
        private boolean download(File tmp) throws IOException {
            long start = tmp.exists() ? tmp.length() : 0;
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                if (start > 0) {
                    conn.setRequestProperty("Range", "bytes=" + start + "-");
                }
                int code = conn.getResponseCode();
                if (code == 416 && start > 0) {
                    return true;
                } else if (code == HttpURLConnection.HTTP_OK) {
                    start = 0;
                } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                    return false;
                }
                try (InputStream in = conn.getInputStream(); RandomAccessFile out = new RandomAccessFile(tmp, "rw")) {
                    out.setLength(start);
                    out.seek(start);
                    byte[] buf = new byte[16384];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        if (cancelled) {
                            return false;
                        }
                        out.write(buf, 0, n);
                    }
                }
                return true;
            } finally {
                conn.disconnect();
            }
        }
    }
}
