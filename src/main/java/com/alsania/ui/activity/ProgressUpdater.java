/*
 * Applies one progress value on the UI thread by showing the percentage in the title and resizing
 * the progress bar view.
 */
package com.alsania.ui.activity;

import app.util.DensityUtils;

public class ProgressUpdater implements Runnable {
    public final ApkDownloadTask task;
    public final int progress;

    public ProgressUpdater(ApkDownloadTask task, int progress) {
        this.task = task;
        this.progress = progress;
    }

    @Override
    public void run() {
        UpdateAppActivity.getTitleView(task.activity).setText("下载中： " + progress + "%");
        // The width is 240dp scaled by the percentage, with a 10dp floor. For example, 2% gives
        // 4.8dp, so it draws 10dp, and 50% draws 120dp, converted to pixels.
        UpdateAppActivity.getProgressText(task.activity).getLayoutParams().width =
                Math.max(DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(240.0F) * progress / 100);
    }
}
