/*
 * Singleton that downloads game resource packages on demand and tracks their state. Descriptors
 * from AppConfig are indexed by code; downloadBoxItem cancels any matching preload, marks the url
 * as in progress and runs the download on a lazily created three-thread pool. The download
 * callbacks clear the in-progress mark, store a signature on success, post a DownloadEvent and
 * schedule the pool's release once nothing is in progress. isDownloaded, isUpToDate and
 * markDownloadStates read this shared state under the instance lock, and a CodedEvent with code 0
 * rebuilds the descriptor map.
 */
package app.download;

import android.os.Handler;
import android.text.TextUtils;

import com.alsania.show.bean.box.BoxItemBean;
import com.alsania.show.bean.box.GameResourceBean;

import loader.DownloadFiles;
import loader.Downloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.callback.ProgressCallback;
import app.AppConfig;
import live.room.events.CodedEvent;
import live.room.events.DownloadEvent;
import app.util.AppPrefs;

public class GameDownloadManager {
    /**
     * Keyed by the string form of bean.code, so lookups must pass the same form: code 7 is stored
     * and found under "7".
     */
    private HashMap gameResources = new HashMap();
    // Urls of games whose download is in progress, mapped to the requested version.
    private HashMap downloadedVersions = new HashMap();
    /**
     * Maps a resource url to the signature saved after its last successful download; seeded from
     * prefs and compared in isUpToDate.
     */
    private HashMap fileSignatures;
    /**
     * Created together with handler in submitDownload and cleared together by the delayed runnable
     * in scheduleShutdown.
     */
    private ThreadPoolExecutor downloadExecutor;
    private Handler handler;

    public static GameDownloadManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The instance is built once, when this holder class is first loaded by a getInstance call.
     */
    private abstract static class SingletonHolder {
        public static final GameDownloadManager instance = new GameDownloadManager();

        public static GameDownloadManager getInstance() {
            return instance;
        }
    }

    /**
     * Stored signatures and the descriptor map are filled before registering on the EventBus, so a
     * reload event never meets an empty map.
     */
    private GameDownloadManager() {
        fileSignatures = new HashMap();
        fileSignatures.putAll(AppPrefs.getAllCocos2dxPrefs());
        List list = AppConfig.parseResourceList(GameResourceBean.class, "gameResources");
        GameResourceBean bean;
        for (int i = 0; i < list.size(); i++) {
            bean = (GameResourceBean) list.get(i);
            gameResources.put("" + bean.code, bean);
        }
        DownloadFiles.init();
        EventBus.getDefault().register(this);
    }

    /**
     * If getSignature or the pref write throws, the exception is printed and the in-memory map is
     * left unchanged.
     */
    protected synchronized void saveSignature(String code, String key, int version) {
        try {
            String signature = DownloadFiles.getSignature(code, version);
            AppPrefs.saveCocos2dxPref(key, signature);
            fileSignatures.put(key, signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After this, isUpToDate finds no stored signature for any url until a new download saves one.
     */
    protected synchronized void clearAll() {
        AppPrefs.clearCocos2dxPrefs();
        fileSignatures.clear();
        Downloader.clear();
    }

    /**
     * Does nothing when the game has no descriptor or an empty url. Removing the url from the
     * preload queue first keeps both managers from fetching it, and marking it before submitting
     * lets isDownloaded report it at once.
     */
    public void downloadBoxItem(BoxItemBean boxItemBean, int position) {
        GameResourceBean bean = (GameResourceBean) gameResources.get("" + boxItemBean.gameCode);
        if (bean != null && !TextUtils.isEmpty(bean.au)) {
            PreloadManager.getInstance().cancelPending(bean.au);
            synchronized (this) {
                downloadedVersions.put(bean.au, bean.gameVersion);
            }
            submitDownload(bean, position);
        }
    }

    private void submitDownload(final GameResourceBean bean, final int position) {
        if (downloadExecutor == null) {
            // Three fixed threads over an unbounded queue: a fourth download waits until a thread
            // is free. The no-argument Handler binds to the calling thread's Looper.
            downloadExecutor = new ThreadPoolExecutor(3, 3, 0,
                    TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
            handler = new Handler();
        }
        // A new download cancels any pending shutdown of the executor.
        handler.removeCallbacksAndMessages(null);
        downloadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                downloadResource(bean, position);
            }
        });
    }

    // Releases the executor three minutes after the last running download has finished.
    private void scheduleShutdown() {
        synchronized (this) {
            // A shutdown is posted only when no url is still marked in progress; a later
            // submitDownload removes it before it runs.
            if (downloadedVersions.size() == 0 && handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                            handler = null;
                        }
                        if (downloadExecutor != null) {
                            downloadExecutor.shutdownNow();
                            downloadExecutor = null;
                        }
                    }
                }, 180 * 1000);
            }
        }
    }

    private void downloadResource(final GameResourceBean bean, final int position) {
        String key = DownloadFiles.getGamePath(bean.au);
        Downloader.download("" + bean.code, bean.au, key, true,
                true, new ProgressCallback() {
                    @Override
                    public void onError(Exception e) {
                        // A failure only clears the mark; no signature is saved, and the event
                        // carries false where onTick passes true.
                        synchronized (GameDownloadManager.this) {
                            downloadedVersions.remove(bean.au);
                        }
                        DownloadEvent event = new DownloadEvent(0,
                                "" + bean.code, bean.gameName, false, position);
                        EventBus.getDefault().post(event);
                        scheduleShutdown();
                    }

                    @Override
                    public void onTick(long current) {
                        // Each onTick clears the in-progress mark and saves the signature for the
                        // configured gameVersion, so isUpToDate can match it afterwards.
                        synchronized (GameDownloadManager.this) {
                            downloadedVersions.remove(bean.au);
                            saveSignature("" + bean.code, bean.au, bean.gameVersion);
                        }
                        DownloadEvent event = new DownloadEvent(0,
                                "" + bean.code, bean.gameName, true, position);
                        EventBus.getDefault().post(event);
                        scheduleShutdown();
                    }
                });
    }

    /**
     * Returns true only while the url is marked in progress, that is, between downloadBoxItem and
     * the first callback of that download.
     */
    public boolean isDownloaded(String code) {
        GameResourceBean bean = (GameResourceBean) gameResources.get(code);
        if (bean != null && !TextUtils.isEmpty(bean.au)) {
            synchronized (this) {
                if (downloadedVersions.containsKey(bean.au))
                    return true;
                else
                    return false;
            }
        }
        return false;
    }

    /**
     * Computes the signature for the configured code and version and compares it with the one
     * saved for the url; a missing saved entry gives false.
     */
    public boolean isUpToDate(String code) {
        GameResourceBean bean = (GameResourceBean) gameResources.get(code);
        if (bean != null && !TextUtils.isEmpty(bean.au)) {
            synchronized (this) {
                String signature = DownloadFiles.getSignature("" + bean.code, bean.gameVersion);
                if (signature.equals(fileSignatures.get(bean.au)))
                    return true;
                else
                    return false;
            }
        }
        return false;
    }

    // downloadState: 1 while downloading, 2 when the current version is present.
    public void markDownloadStates(ArrayList<BoxItemBean> list) {
        if (list != null && list.size() > 0) {
            BoxItemBean boxItemBean;
            synchronized (this) {
                for (int i = 0; i < list.size(); i++) {
                    boxItemBean = list.get(i);
                    if ("Interaction".equals(boxItemBean.type)) {
                        if (isDownloaded("" + boxItemBean.gameCode))
                            boxItemBean.downloadState = 1;
                        else if (isUpToDate("" + boxItemBean.gameCode))
                            boxItemBean.downloadState = 2;
                    }
                }
            }
        }
    }

    /**
     * Delivered on the main thread; only code 0 triggers a rebuild, which replaces every
     * descriptor with the freshly parsed list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(CodedEvent event) {
        List list;
        if (event.code == 0) {
            synchronized (this) {
                gameResources.clear();
                list = AppConfig.parseResourceList(GameResourceBean.class, "gameResources");
                for (int i = 0; i < list.size(); i++) {
                    GameResourceBean bean = (GameResourceBean) list.get(i);
                    gameResources.put("" + bean.code, bean);
                }
            }
        }
    }
}
