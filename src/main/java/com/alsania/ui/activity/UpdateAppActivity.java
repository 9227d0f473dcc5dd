/*
 * Update screen that downloads and installs a new app package. init reads the URL from the intent
 * and starts ApkDownloadTask on a new thread. Static getters expose the views to the progress and
 * completion Runnables. After the download, checkInstallAndInstall launches the system installer
 * through a FileProvider URI; on Android 8 and later it first checks, and if needed requests,
 * permission to install packages. start3 sets ShowselfService.stopped before opening the screen,
 * and a download failure clears it again, shows a toast and finishes the activity.
 */
package com.alsania.ui.activity;

import org.greenrobot.eventbus.EventBus;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.audio.popup.UpdatePaths;

import com.talrivan.live.R;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.ShowselfService;
import com.alsania.utils.Utils;

import permission.PermissionCallback2;
import permission.PermissionDialogManager;
import permission.PermissionHelper;

import app.util.StatusBarUtils;

import message.MessageEvent2;

public class UpdateAppActivity extends BaseActivity {
    public TextView titleView;
    public TextView progressText;
    public View installButton;
    public View progressLayout;

    public PermissionHelper permissionHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tb);

        Intent intent = getIntent();
        boolean zoomIn = intent.getBooleanExtra("zoomIn", false);
        // The zoomIn extra picks the enter animation; 0 means no animation for that direction.
        overridePendingTransition(zoomIn ? R.anim.a : 0, 0);

        StatusBarUtils.applyStatusBarPaddingColor(this, android.graphics.Color.TRANSPARENT, null);
        init();
    }

    public void init() {
        // The views are assigned before downloadApk starts the worker thread, so UI Runnables
        // posted by the download always find them set.
        this.titleView = findViewById(R.id.XP);
        this.progressText = findViewById(R.id.YP);
        this.progressLayout = findViewById(R.id.JX);
        this.installButton = findViewById(R.id.nT);

        // Passed on as-is; a missing extra yields null for the download task.
        String url = getIntent().getStringExtra("url");

        // Runs before downloadApk, which writes to UpdatePaths.updateFile.
        UpdatePaths.prepareDirs();
        downloadApk(url);
    }

    @Override
    public void refresh(Object... args) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts this event with the flag false on every resume.
        EventBus.getDefault().post(new MessageEvent2("CATEGORY_ROOM_FRAGMENT_ITEM_CONTROL_POSTER", false));
    }

    public final void checkInstallAndInstall() {
        // From Android O, installing from this app needs per-app permission checked with
        // canRequestPackageInstalls. Older versions go straight to the installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
                installApk();
            } else {
                requestInstallPermission();
            }
        } else {
            installApk();
        }
    }

    public void installApk() {
        // A content URI is used instead of a file URI. The authority is the package name plus
        // ".fileprovider", which must match the app's FileProvider declaration, or getUriForFile
        // throws.
        Uri uri = androidx.core.content.FileProvider.getUriForFile(this, ShowSelfApp.getInstance2().getPackageName() + ".fileprovider", UpdatePaths.updateFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK starts the installer in its own task, and the read grant lets it open the
        // content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    public void requestInstallPermission() {
        // Created lazily and reused; permission results are forwarded to it only once it exists.
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        
        // 请求安装应用未知来源权限
        permissionHelper.requestPermissions(
            new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 
            new PermissionCallback2() {
                @Override
                public void onGranted() {
                    // 权限已授予，继续安装
                    installApk();
                }
                
                @Override
                public void onDenied(String permission) {
                    // 权限被拒绝，显示提示
                    PermissionDialogManager dialogManager = new PermissionDialogManager(UpdateAppActivity.this);
                    dialogManager.showInstallPermissionDialog(UpdateAppActivity.this, permission);
                }
            })
        ;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            // Forwarding is what lets the helper fire the onGranted or onDenied callback
            // registered in requestInstallPermission.
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public final void downloadApk(String url) {
        ApkDownloadTask task = new ApkDownloadTask(this, url);
        // A plain thread keeps the network transfer off the main thread; the task posts its UI
        // work back through runOnUiThread.
        new Thread(task).start();
    }

    public void showDownloadError() {
        // Called from the download thread, so the toast and finish are moved onto the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.showToastDefault("网络不给力，请稍后再试");
                // Undoes the flag that start3 sets to true before opening this screen.
                ShowselfService.stopped = false;
                finish();
            }
        });
    }

    /**
     * Static accessors let the helper Runnables and listener reach this activity's views and
     * install flow.
     */
    public static void triggerInstall(UpdateAppActivity activity) { activity.checkInstallAndInstall(); }

    public static View getProgressLayout(UpdateAppActivity activity) { return activity.progressLayout; }

    public static View getInstallButton(UpdateAppActivity activity) { return activity.installButton; }

    public static TextView getTitleView(UpdateAppActivity activity) { return activity.titleView; }

    public static TextView getProgressText(UpdateAppActivity activity) { return activity.progressText; }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key press keeps it from closing the screen during download or
        // install.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The fromBottom argument is stored under the "zoomIn" extra, which onCreate reads to choose
     * the enter animation.
     */
    public static void start3(Activity context, String url, boolean fromBottom) {
        ShowselfService.stopped = true;
        Intent intent = new Intent(context, UpdateAppActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("zoomIn", fromBottom);
        context.startActivity(intent);
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }
}
