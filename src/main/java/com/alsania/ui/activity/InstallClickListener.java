/*
 * Each tap on the install button re-runs the install check and launch, reaching the activity
 * through the finished task and its download task.
 */
package com.alsania.ui.activity;

import android.view.View;

public class InstallClickListener implements View.OnClickListener {
    public final DownloadFinishedTask finishedTask;

    public InstallClickListener(DownloadFinishedTask finishedTask) {
        this.finishedTask = finishedTask;
    }

    @Override
    public void onClick(View v) {
        UpdateAppActivity.triggerInstall(finishedTask.task.activity);
    }
}
