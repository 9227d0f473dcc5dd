/*
 * Stand-in for the Aliyun VOD short-video upload SDK (com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl).
 * The client reads the video in parts of the session's part size, reporting the progress as it goes
 * (pause holds it, release stops it), hands the video and its cover to the VOD service (VodCloud),
 * and reports the upload done under an id made from the file's content, with the cover's address.
 */
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class VODSVideoUploadClientImpl implements VODSVideoUploadClient {
    private final Context context;
    private boolean paused;
    private volatile boolean released;

    public VODSVideoUploadClientImpl(Context context) {
        this.context = context;
    }

    public void setReportEnabled(boolean enabled) {
    }

    @Override
    public void init() {
        released = false;
    }

    @Override
    public void setRegion(String region) {
    }

    @Override
    public void setRecordUploadProgressEnabled(boolean enabled) {
    }

    @Override
    public void refreshSTSToken(String accessKeyId, String accessKeySecret, String securityToken, String expriedTime) {
    }

    @Override
    public synchronized void pause() {
        paused = true;
    }

    @Override
    public synchronized void resume() {
        paused = false;
        notifyAll();
    }

    @Override
    public synchronized void release() {
        released = true;
        notifyAll();
    }

    @Override
    public void uploadWithVideoAndImg(final VodSessionCreateInfo info, final VODSVideoUploadCallback callback) {
        new Thread(() -> upload(info, callback), "vod-upload").start();
    }

    private void upload(VodSessionCreateInfo info, VODSVideoUploadCallback callback) {
        File video = new File(info.videoPath);
        File image = new File(info.imagePath);
        if (!video.isFile() || !image.isFile()) {
            callback.onUploadFailed("FileNotExist", "file not exist");
            return;
        }
        long total = video.length();
        long done = 0;
        java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(video)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] part = new byte[(int) Math.max(1, Math.min(info.partSize, 1 << 20))];
            int n;
            while ((n = in.read(part)) != -1) {
                synchronized (this) {
                    while (paused && !released) {
                        wait();
                    }
                }
                if (released) {
                    return;
                }
                digest.update(part, 0, n);
                all.write(part, 0, n);
                done += n;
                callback.onUploadProgress(done, total);
            }
            StringBuilder id = new StringBuilder();
            for (byte b : digest.digest()) {
                id.append(String.format("%02x", b));
            }
            String cover = VodCloud.store(id.toString(), video.getName(), all.toByteArray(), java.nio.file.Files.readAllBytes(image.toPath()));
            if (cover == null) {
                callback.onUploadFailed("ServiceUnavailable", "no storage");
                return;
            }
            callback.onUploadSucceed(id.toString(), cover);
        } catch (Exception e) {
            callback.onUploadFailed("UploadError", String.valueOf(e.getMessage()));
        }
    }
}
