/*
 * Downloads an update package on a worker thread for UpdateService and hands the file back to be
 * installed. run fetches the URL with retries off and long timeouts, replaces
 * UpdatePaths.updateFile with the response stream, and reports percentage progress to the
 * service's notification. Every notification change and the install call are posted to the
 * service's Handler, so they run on that handler's thread and not on the download thread. The
 * service's builder and notification manager must already be set by initNotification before this
 * task runs.
 */
package com.alsania.service;

import app.audio.popup.UpdatePaths;

import app.net.HttpRequest;

import download.StreamSaver;

import com.talrivan.live.R;

import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask implements Runnable {
    public final UpdateService service;
    public final String url;

    public DownloadTask(UpdateService service, String url) {
        this.service = service;
        this.url = url;
    }

    /**
     * The saver's progress callback calls this on the download thread, and each call posts one
     * notification update; the bar maximum is fixed at 100, so progress is read as a percentage.
     */
    private void updateProgress(final int progress) {
        UpdateService.getHandler(service).post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                UpdateService.getNotificationBuilder(service).setContentTitle(service.getString(R.string.x));
                UpdateService.getNotificationBuilder(service).setContentText("下载中：" + progress + "%");
                UpdateService.getNotificationBuilder(service).setProgress(100, progress, false);
                UpdateService.getNotificationManager(service).notify(UpdateService.getNotificationId(service), UpdateService.getNotificationBuilder(service).build());
            }
        });
    }

    private void cancelNotification() {
        UpdateService.getNotificationManager(this.service).cancel(UpdateService.getNotificationId(this.service));
    }

    @Override // java.lang.Runnable
    public void run() {
        // This stays true unless the file exists after saving, so a failed request, a missing body
        // or any exception ends in postNetworkError.
        boolean failed = true;
        Response response = null;
        try {
            response = new HttpRequest().setShouldRetry(false).setConnectTimeout(60).setReadTimeout(90).setWriteTimeout(60).setUrl(this.url).execute2();
            if (response != null && response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body != null) {
                    InputStream byteStream = body.byteStream();
                    long contentLength = body.contentLength();
                    if (byteStream != null) {
                        // The old file is deleted first, so the existence check after saving
                        // cannot be met by a file left from an earlier run.
                        if (UpdatePaths.updateFile.exists()) {
                            UpdatePaths.updateFile.delete();
                        }
                        StreamSaver.saveToFile(byteStream, UpdatePaths.updateFile, contentLength, progress -> updateProgress(progress));
                        if (UpdatePaths.updateFile.exists()) {
                            failed = false;
                            UpdateService.getHandler(this.service).post(new Runnable() {
                                @Override // java.lang.Runnable
                                public void run() {
                                    UpdateService.installFromService(service);
                                }
                            });
                        }
                        // This is posted after the install request, so on the handler queue the
                        // install runs before the progress notification is cancelled.
                        UpdateService.getHandler(this.service).post(() -> cancelNotification());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The body is closed in finally, which releases the connection even when saving threw.
            if (response != null && response.body() != null) {
                response.body().close();
            }
        }
        if (failed) {
            this.service.postNetworkError();
        }
    }
}
