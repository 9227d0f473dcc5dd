/*
 * Singleton that preloads a list of resources in the background, one at a time on a single-thread
 * executor. startPreload checks the network and the daily quota; processQueue then takes items
 * from the front of the shared list, skips those already present, and downloads each by its
 * sourceType. Interrupt or socket errors put the item back at the front and end the run. Every
 * onTick adds to the daily byte count, and passing AppConfig's per-day megabyte limit stops the
 * loop and posts STOP_SERVICE. GameDownloadManager calls cancelPending to drop a url it fetches
 * itself.
 */
package app.download;

import android.text.TextUtils;

import com.alsania.show.utils.download.bean.PreLoadResourceInfo;
import com.alsania.ui.ShowSelfApp;

import app.ui.callback.ProgressCallback;
import app.AppConfig;
import events.ServiceEvent;
import loader.DownloadFiles;
import loader.Downloader;
import app.util.AnimResLoader;
import app.util.AppPrefs;
import util.NetworkUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.greenrobot.eventbus.EventBus;

public class PreloadManager {
    private ExecutorService executor;
    /**
     * Future of the most recent submission; a newer startPreload replaces it while the earlier
     * task keeps running.
     */
    private Future preloadTask;
    /**
     * The caller's own list, not a copy; processQueue, cancelPending and the error callbacks all
     * change it while holding its monitor.
     */
    private List pendingResources;
    /**
     * Set by the error callbacks to end the current loop; reset at the start of every
     * processQueue.
     */
    private boolean stopRequested;

    public static PreloadManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private abstract static class SingletonHolder {
        public static final PreloadManager instance = new PreloadManager();

        public static PreloadManager getInstance() {
            return instance;
        }
    }

    private PreloadManager() {
    }

    public void init() {
        ensureExecutor();
        DownloadFiles.init();
    }

    /**
     * Returns without queuing anything when the network is unsuitable or the daily limit is
     * already passed (the latter also posts STOP_SERVICE). The executor is created again if
     * release cleared it.
     */
    public void startPreload(final List list) {
        if (!isPreloadAllowed()) {
            return;
        }
        if (checkStorageLow()) {
            return;
        }
        Runnable preloadTask = new Runnable() {
            @Override
            public void run() {
                runPreload(list);
            }
        };
        if (executor == null) {
            ensureExecutor();
        }
        this.preloadTask = executor.submit(preloadTask);
    }

    /**
     * After release, a later startPreload builds a new executor.
     */
    public void release() {
        cancelCurrent();
        executor.shutdownNow();
        executor = null;
    }

    /**
     * Removes only the first entry with that url; does nothing if no run has set a queue yet.
     */
    public void cancelPending(String url) {
        if (!TextUtils.isEmpty(url) && pendingResources != null) {
            PreLoadResourceInfo info;
            synchronized (pendingResources) {
                for (int i = 0; i < pendingResources.size(); i++) {
                    info = (PreLoadResourceInfo) pendingResources.get(i);
                    if (url.equals(info.url)) {
                        pendingResources.remove(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * cancel(true) interrupts the worker thread, and Downloader.cancel stops the transfer in
     * progress.
     */
    public void cancelCurrent() {
        if (preloadTask != null) {
            preloadTask.cancel(true);
        }
        Downloader.cancel();
    }

    /**
     * Counts only threads running a task, so submitted tasks that are still queued do not make
     * this true.
     */
    public boolean isBusy() {
        if (executor != null && executor instanceof ThreadPoolExecutor) {
            ThreadPoolExecutor tpe = (ThreadPoolExecutor) executor;
            if (tpe.getActiveCount() > 0)
                return true;
        }
        return false;
    }

    private void ensureExecutor() {
        if (executor == null)
            executor = Executors.newFixedThreadPool(1);
    }

    private void runPreload(List list) {
        processQueue(list);
    }

    // Works through the queue until it is empty, an interrupted download stops it,
    // or the daily download limit is reached.
    private void processQueue(List queue) {
        PreLoadResourceInfo resource;
        File fl;
        stopRequested = false;
        pendingResources = queue;
        // The size is read again inside the lock because cancelPending can empty the list between
        // these two checks.
        while (pendingResources.size() > 0) {
            if (stopRequested) {
                break;
            }
            if (checkStorageLow())
                break;
            resource = null;
            synchronized (pendingResources) {
                if (pendingResources.size() > 0)
                    resource = (PreLoadResourceInfo) pendingResources.remove(0);
            }
            try {
                // A null target file means the item is skipped without a download.
                if (resource != null && needsDownload(resource, (fl = DownloadFiles.getTargetFile(resource)))) {
                    // Items whose sourceType is neither 0 nor 1 are taken off the queue and
                    // dropped.
                    switch (resource.sourceType) {
                        case 0:
                            preloadResource(resource);
                            break;
                        case 1:
                            preloadGameResource(resource);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For games, the file's existence is ignored: the package is fetched only when
     * GameDownloadManager reports it neither in progress nor up to date. Other resources are
     * fetched only when the file is missing.
     */
    private boolean needsDownload(PreLoadResourceInfo resource, File fl) {
        if (fl == null)
            return false;
        if (resource.sourceType == 1) {
            return !GameDownloadManager.getInstance().isDownloaded(resource.code) &&
                    !GameDownloadManager.getInstance().isUpToDate(resource.code);
        }
        return !fl.exists();
    }

    /**
     * Only errors whose text names InterruptedIOException, InterruptedException or SocketException
     * requeue the item at index 0, so it is tried first on the next run; any other error drops it.
     */
    private void preloadResource(final PreLoadResourceInfo resoutce) {
        String key = DownloadFiles.getResourcePath(resoutce.url);
        Downloader.download(resoutce.code, resoutce.url, key, false,
                false, new ProgressCallback() {
                    @Override
                    public void onError(Exception e) {
                        if (e != null) {
                            if (e.toString().contains("InterruptedIOException")
                                    || e.toString().contains("InterruptedException")
                                    || e.toString().contains("SocketException")) {
                                stopRequested = true;
                                synchronized (pendingResources) {
                                    pendingResources.add(0, resoutce);
                                }
                            }
                        }
                    }

                    @Override
                    public void onTick(long current) {
                        AppPrefs.addDailyDownloads(current);
                    }
                });
    }

    /**
     * Same requeue rules as preloadResource, but a successful tick also stores the game signature
     * so isUpToDate matches it afterwards.
     */
    private void preloadGameResource(final PreLoadResourceInfo resource) {
        String key = DownloadFiles.getGamePath(resource.url);
        Downloader.download(resource.code, resource.url, key, true,
                false, new ProgressCallback() {
                    @Override
                    public void onError(Exception e) {
                        if (e != null) {
                            if (e.toString().contains("InterruptedIOException")
                                    || e.toString().contains("InterruptedException")
                                    || e.toString().contains("SocketException")) {
                                stopRequested = true;
                                synchronized (pendingResources) {
                                    pendingResources.add(0, resource);
                                }
                            }
                        }
                    }

                    @Override
                    public void onTick(long current) {
                        AppPrefs.addDailyDownloads(current);
                        GameDownloadManager instance = GameDownloadManager.getInstance();
                        instance.saveSignature(resource.code, resource.url, resource.version);
                    }
                });
    }

    // Network type: -1 none, 1 wifi, 0 mobile (only with mobile preloading enabled).
    public static boolean isPreloadAllowed() {
        int phoneNetType = NetworkUtils.getNetworkType(ShowSelfApp.getAppContext());
        // Network types other than -1, 0 and 1 are treated as not allowed.
        if (phoneNetType == -1) {
            return false;
        } else if (phoneNetType == 1) {
            return true;
        } else if (phoneNetType == 0
                && AppConfig.isPreLoad4gEnabled()) {
            return true;
        }
        return false;
    }

    public static boolean checkStorageLow() {
        boolean clear;
        // The megabyte setting becomes bytes: 200 gives 200 × 1024 × 1024 = 209,715,200, and only
        // a count strictly above that stops preloading.
        long limit = AppConfig.getPreLoadMaxPerDay() * 1024L * 1024L;
        clear = AppPrefs.getDailyDownloads() > limit;
        if (clear) {
            EventBus.getDefault().post(new ServiceEvent(ServiceEvent.Action.STOP_SERVICE));
        }
        return clear;
    }

    /**
     * Deletes both download directories first, then clears the stored signatures, so no game is
     * reported as up to date afterwards.
     */
    public static void clearDownloadFiles() {
        DownloadFiles.deleteDir(new File(AnimResLoader.resDir), false);
        DownloadFiles.deleteDir(new File(DownloadFiles.gameDir), false);
        GameDownloadManager.getInstance().clearAll();
    }
}
