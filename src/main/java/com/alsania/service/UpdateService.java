/*
 * Runs an app self-update. onStartCommand reads the download URL from "Key_Down_Url", prepares the
 * directories, shows a progress notification and starts a DownloadTask thread. That task updates
 * the notification through the static accessors and, on success, calls back into installApk on the
 * main handler. installApk launches the system package installer only when the downloaded archive
 * has this app's package name and the same signatures as the installed app; otherwise it deletes
 * the file and shows a network-error toast. An UpdateAppEvent of type INSTALL_APK on EventBus also
 * triggers installApk, and the service stops itself after either outcome.
 */
package com.alsania.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import app.audio.popup.UpdatePaths;

import com.talrivan.live.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.ShowselfService;
import com.alsania.utils.Utils;

import java.io.File;
import java.util.Arrays;

import live.room.events.UpdateAppEvent;

import org.greenrobot.eventbus.ThreadMode;


import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.content.Context;



public class UpdateService extends Service {

    /**
     * A Service is constructed on the main thread, so this Handler posts work to the main looper.
     */
    public final Handler handler = new Handler();

    /**
     * initNotification and DownloadTask share this id, so progress updates and the final cancel
     * act on the same notification.
     */
    public int notificationId = 2;

    public NotificationManager notificationManager;

    public NotificationCompat.Builder builder;

    public Notification notification;

    /**
     * These static accessors are how DownloadTask reaches the service's handler, notification id,
     * manager and builder.
     */
    public static void installFromService(UpdateService service) {
        service.startInstall();
    }

    public static Handler getHandler(UpdateService service) {
        return service.handler;
    }

    public static int getNotificationId(UpdateService service) {
        return service.notificationId;
    }

    public static NotificationManager getNotificationManager(UpdateService service) {
        return service.notificationManager;
    }

    public static NotificationCompat.Builder getNotificationBuilder(UpdateService service) {
        return service.builder;
    }

    public final void startInstall() {
        installApk();
    }

    /**
     * Returns true only when the archive parses, names this app's package and carries at least one
     * signature, and its signature array matches the installed one element by element in the same
     * order; any exception counts as a mismatch.
     */
    private boolean matchesInstalledSignature(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName) || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final void installApk() {
        if (!matchesInstalledSignature(UpdatePaths.updateFile)) {
            UpdatePaths.updateFile.delete();
            showNetworkError();
            stopSelf();
            return;
        }
        // The authority is the package name plus ".fileprovider"; it must match a provider
        // declared for this app, or getUriForFile throws.
        Uri uriForFile = FileProvider.getUriForFile(this, ShowSelfApp.getInstance2().getPackageName() + ".fileprovider", UpdatePaths.updateFile);
        Intent intent = new Intent("android.intent.action.VIEW");
        // FLAG_ACTIVITY_NEW_TASK is required when starting from a Service;
        // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        startActivity(intent);
        // A new Handler bound to the calling thread cancels a notification one second later; the
        // id it cancels is a resource constant, not notificationId.
        new Handler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                UpdateService.getNotificationManager(UpdateService.this).cancel(R.layout.D7);
            }
        }, 1000L);
        stopSelf();
    }

    public final void initNotification() {
        this.builder = new NotificationCompat.Builder(this, "update");
        // The notification is ongoing and does not auto-cancel, so the user cannot swipe it away
        // during the download; progress starts at 0 of 100.
        this.builder.setContentTitle(getString(R.string.x)).setSmallIcon(R.drawable.y6).setContentText("下载").setOngoing(true).setProgress(100, 0, false).setWhen(System.currentTimeMillis()).setAutoCancel(false);
        this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Android O and later need a notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Importance 3 is NotificationManager.IMPORTANCE_DEFAULT, and the channel id "update"
            // matches the id given to the builder above.
            NotificationChannel channel = new NotificationChannel("update", getPackageName(), 3);
            this.notificationManager.createNotificationChannel(channel);
        }
        this.notification = this.builder.build();
        this.notificationManager.notify(this.notificationId, this.notification);
    }

    public static void showNetworkError() {
        Utils.showToastDefault("网络不给力，请稍后再试");
        ShowselfService.stopped = false;
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        // Registering here and unregistering in onDestroy limits event delivery to the service's
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override // android.app.Service
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateAppEvent updateAppEvent) {
        if (updateAppEvent == null) {
            return;
        }
        switch (updateAppEvent.type) {
            case INSTALL_APK:
                installApk();
                break;
            default:
                break;
        }
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it restarts a sticky service, and in that case no
        // download starts.
        if (intent != null) {
            String downloadUrl = intent.getStringExtra("Key_Down_Url");
            UpdatePaths.prepareDirs();
            initNotification();
            // Each start command that carries an intent builds a new notification and starts
            // another download thread.
            startDownload(downloadUrl);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public final void startDownload(String url) {
        new Thread(new DownloadTask(this, url)).start();
    }

    /**
     * DownloadTask calls this from its download thread, so the toast is moved onto the main
     * handler first.
     */
    public void postNetworkError() {
        this.handler.post(() -> showNetworkError());
    }
}
