/*
 * Fetches the user's resource list from the server when created, merges it with the configured
 * "preloads" list, sorts it, and hands it to PreloadManager, or stops itself when nothing is
 * pending. Once preloading starts it registers the shared ConnectivityReceiver. On each
 * connectivity change the receiver waits 500 ms and posts START_DOWNLOAD or STOP_DOWNLOAD on the
 * default EventBus, and onRoomPlayerEvent handles these on the main thread to resume or pause.
 * onDestroy sets destroyed so a late server reply does not start preloading, and undoes the
 * receiver, PreloadManager and EventBus setup.
 */
package com.alsania.show.utils.download.service;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.ResponseParser;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.show.utils.download.bean.PreLoadResourceInfo;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.ui.show.PushStreamActivity;
import com.alsania.utils.Utils;

import app.AppConfig;
import app.download.PreloadManager;
import events.RoomPlayerEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;


import task.TaskScheduler;

public class DownloadService extends Service {
    /**
     * Filled from the server reply, then merged with the config entries, and this same list object
     * is passed to startPreload each time.
     */
    public ArrayList<PreLoadResourceInfo> pendingDownloads = new ArrayList();
    /**
     * Set only by startPreloading, so onDestroy skips unregistering a receiver that was never
     * registered.
     */
    public boolean networkReceiverRegistered;
    /**
     * Checked in the request callback, because the reply may arrive after onDestroy.
     */
    private boolean destroyed;

    @Override
    public void onCreate() {
        super.onCreate();
        fetchUserResources();
        // Paired with EventBus.getDefault().unregister(this) in onDestroy, and needed for onRoomPlayerEvent to be called.
        EventBus.getDefault().register(this);
        PreloadManager.getInstance().init();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, only started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        unregisterNetworkReceiver();
        PreloadManager.getInstance().release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 先拉取用户的下载资源再开始资源下载
     */
    public final void fetchUserResources() {
        RequestParams2 params = new RequestParams2();
        String name = String.format("v2/users/setting");
        String url = HttpRequestTask.lookupValue(name, 1);

        ResponseParser parser = new ResponseParser(1);
        HttpRequestTask task = new HttpRequestTask(url, params, parser, this);
        task.sendGet(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask task, Object res) {
                JSONObject response = (JSONObject) res;
                // Cleared first, so a non-zero statuscode, a missing data object or a failed reply
                // leaves only the config preloads to merge.
                pendingDownloads.clear();
                if (response != null && response.optInt("statuscode") == 0) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        JSONArray userResources = data.optJSONArray("userResources");
                        // A missing userResources array skips the loop instead of failing.
                        for (int i = 0; userResources != null && i < userResources.length(); i++) {
                            JSONObject item = userResources.optJSONObject(i);
                            PreLoadResourceInfo resourceInfo = new PreLoadResourceInfo();
                            resourceInfo.id = item.optInt("id");
                            resourceInfo.url = item.optString("url");
                            resourceInfo.code = item.optString("code");
                            resourceInfo.version = item.optInt("version");
                            resourceInfo.category = item.optInt("category");
                            resourceInfo.sourceType = item.optInt("sourceType");
                            resourceInfo.priority = item.optInt("priority");
                            pendingDownloads.add(resourceInfo);
                        }
                    }
                }

                // Parsing still happens, but after onDestroy nothing is started and no receiver is
                // registered.
                if (destroyed) {
                    return;
                }
                startPreloading();
            }
        });
    }

    public final void startPreloading() {
        List<PreLoadResourceInfo> preloadResources = AppConfig.parseResourceList(PreLoadResourceInfo.class, "preloads");
        mergePreloads(preloadResources);
        if (pendingDownloads.size() > 0) {
            // Sorts by PreLoadResourceInfo's natural ordering.
            Collections.sort(pendingDownloads);
            PreloadManager.getInstance().startPreload(pendingDownloads);
            // Registered only when there is something to download, so an empty list never listens
            // for network changes.
            networkReceiverRegistered = registerNetworkReceiver();
        } else {
            // Stopping leads to onDestroy, which releases PreloadManager and unregisters from
            // EventBus.
            stopSelf();
        }
    }

    public boolean registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered on the application context with the one shared instance, and
        // unregisterNetworkReceiver uses the same pair.
        ShowSelfApp.getAppContext().registerReceiver(ConnectivityReceiver.getInstance(), filter);
        return true;
    }

    public void unregisterNetworkReceiver() {
        if (networkReceiverRegistered) {
            ShowSelfApp.getAppContext().unregisterReceiver(ConnectivityReceiver.getInstance());
        }
    }

    /**
     * Cancels only the current transfer and keeps pendingDownloads, so startDownload can hand over
     * the full list again.
     */
    public final void pauseDownloads() {
        PreloadManager.getInstance().cancelCurrent();
    }

    /**
     * Passes the whole list again, and with an empty list the service stops.
     */
    public final void startDownload() {
        if (pendingDownloads.size() > 0) {
            PreloadManager.getInstance().startPreload(pendingDownloads);
        } else {
            stopSelf();
        }
    }

    // keeps one entry per url; an entry from the list replaces a pending one only with a higher priority
    public final void mergePreloads(List<PreLoadResourceInfo> preLoadList) {
        // For example, if pending has url A at priority 2, a config entry for A at priority 5
        // removes it and is appended, while one at priority 1 or 2 is dropped. Entries with an
        // empty url never match, so they are always appended.
        for (int i = 0; i < preLoadList.size(); i++) {
            boolean exist = false;
            PreLoadResourceInfo preLoadInfo = preLoadList.get(i);
            for (int j = 0; j < pendingDownloads.size(); j++) {
                PreLoadResourceInfo serverPreLoadInfo = pendingDownloads.get(j);
                if (!TextUtils.isEmpty(preLoadInfo.url) && preLoadInfo.url.equals(serverPreLoadInfo.url)) {
                    if (serverPreLoadInfo.priority < preLoadInfo.priority) {
                        pendingDownloads.remove(j);
                    } else {
                        exist = true;
                    }
                    break;
                }
            }

            if (!exist) {
                pendingDownloads.add(preLoadInfo);
            }
        }
    }

    /**
     * 下载状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomPlayerEvent(RoomPlayerEvent event) {
        // Other event types are ignored.
        switch (event.getType()) {
            case STOP_DOWNLOAD:
                pauseDownloads();
                break;
            case START_DOWNLOAD:
                // Skips the restart while a preload is already running, so repeated connectivity
                // broadcasts do not restart it.
                if (!PreloadManager.getInstance().isBusy()) {
                    startDownload();
                }
                break;
        }
    }

    /**
     * 网络环境判断
     */
    public static final class ConnectivityReceiver extends BroadcastReceiver {
        /**
         * Read once, when the single shared instance is created.
         */
        public boolean allowDownloadAlways = AppConfig.isPreLoadEnterRoom();

        @Override
        public void onReceive(Context context, Intent gotIntent) {
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(gotIntent.getAction())) {
                // The decision is made 500 ms after the broadcast and is sent as an event, not as
                // a direct call to the service.
                TaskScheduler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // START_DOWNLOAD needs both checks to pass, and any other outcome pauses
                        // downloads.
                        if (PreloadManager.isPreloadAllowed() && canDownload()) {
                            EventBus.getDefault().post(new RoomPlayerEvent(RoomPlayerEvent.Type.START_DOWNLOAD));
                        } else {
                            EventBus.getDefault().post(new RoomPlayerEvent(RoomPlayerEvent.Type.STOP_DOWNLOAD));
                        }
                    }
                }, 500);
            }
        }

        /**
         * Without the always-allow setting, downloads are refused while either stream activity is
         * on top.
         */
        public final boolean canDownload() {
            if (allowDownloadAlways) {
                return true;
            } else {
                return !Utils.isTopActivity(PullStreamActivity.class.getCanonicalName()) &&
                        !Utils.isTopActivity(PushStreamActivity.class.getCanonicalName());
            }
        }

        public static ConnectivityReceiver getSharedInstance() {
            return SingletonHolder.getInstance();
        }

        public static ConnectivityReceiver getInstance() {
            return getSharedInstance();
        }

        /**
         * INSTANCE is created once, the first time SingletonHolder is used, so getInstance and
         * getSharedInstance always return the same receiver.
         */
        public abstract static class SingletonHolder {
            public static final ConnectivityReceiver INSTANCE = new ConnectivityReceiver();

            public static ConnectivityReceiver getInstance() {
                return INSTANCE;
            }
        }
    }
}
