/*
 * Runs on the UI thread after the download succeeds. It replaces the progress area with the
 * install button, wires that button to the install flow and starts the install immediately.
 */
package com.alsania.ui.activity;

import android.view.View;

public class DownloadFinishedTask implements Runnable {
    public final ApkDownloadTask task;

    public DownloadFinishedTask(ApkDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        UpdateAppActivity.getTitleView(task.activity).setText("下载完成");
        UpdateAppActivity.getProgressLayout(task.activity).setVisibility(View.GONE);
        UpdateAppActivity.getInstallButton(task.activity).setVisibility(View.VISIBLE);
        UpdateAppActivity.getInstallButton(task.activity).setOnClickListener(new InstallClickListener(this));
        UpdateAppActivity.triggerInstall(task.activity);
    }
}
