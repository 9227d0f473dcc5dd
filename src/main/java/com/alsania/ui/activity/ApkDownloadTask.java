/*
 * Downloads the update package on a worker thread and writes it to UpdatePaths.updateFile. It
 * reports back to UpdateAppActivity by posting Runnables to the activity's UI thread: one
 * ProgressUpdater per progress callback, then a DownloadFinishedTask once the file exists. If the
 * response is unsuccessful or has no body, if the file is missing afterwards, or if an exception
 * is caught, the error path runs instead.
 */
package com.alsania.ui.activity;

import app.audio.popup.UpdatePaths;

import app.file.FileUtils;

import app.net.HttpRequest;

import java.io.File;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApkDownloadTask implements Runnable {
    public final UpdateAppActivity activity;
    public final String url;

    public ApkDownloadTask(UpdateAppActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        // Starts as true, so every path that does not end with the file on disk, including a
        // swallowed exception, falls through to showDownloadError below.
        boolean netError = true;
        Response response = null;
        try {
            // Retries are turned off, so a single failed request goes straight to the error path.
            response = new HttpRequest()
                    .setShouldRetry(false)
                    .setConnectTimeout(60)
                    .setReadTimeout(90)
                    .setWriteTimeout(60)
                    .setUrl(url)
                    .execute2();

            if (response != null && response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body != null) {
                    InputStream in = body.byteStream();
                    long length = body.contentLength();
                    if (in != null) {
                        File updateFile = UpdatePaths.updateFile;
                        // Deleting any earlier file first means the exists check after writing
                        // reflects this download, not a leftover one.
                        if(updateFile.exists()) updateFile.delete();
                        // The progress callback runs on this worker thread, so publishProgress
                        // hands each value to the UI thread.
                        FileUtils.writeStreamToFile(in, updateFile, length, progress -> publishProgress(progress));

                        if (updateFile.exists()) {
                            netError = false;

                            try {
                                // netError is already false here, so an exception from posting is
                                // ignored and does not trigger the error toast.
                                activity.runOnUiThread(new DownloadFinishedTask(this));
                            } catch (Exception ignored) {}
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            // The body is closed in finally, so the connection is released whether writing
            // succeeded or threw.
            if (response != null && response.body() != null) response.body().close();
        }

        // showDownloadError posts its own work to the UI thread, so calling it from this worker
        // thread is fine.
        if (netError) activity.showDownloadError();
    }

    /**
     * Each call captures its own progress value in a new ProgressUpdater, so queued UI updates
     * never share a changing variable.
     */
    private void publishProgress(final int progress) {
        activity.runOnUiThread(new ProgressUpdater(this, progress));
    }
}
