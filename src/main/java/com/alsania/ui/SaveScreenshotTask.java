/*
 * Runs on the main thread after ShareImageThread downloads the share image. It captures the
 * dialog's share_content view, merges it with the downloaded bitmap and saves the result as a JPEG
 * at quality 100 in the cache directory. It then stores the path in the activity and hands it the
 * bitmap with the share type.
 */
package com.alsania.ui;

import android.graphics.Bitmap;
import android.view.View;

import image.ImageUtils;

import com.talrivan.live.R;
import com.alsania.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;

final class SaveScreenshotTask implements Runnable {
    private final ShareImageThread shareThread;
    private final Bitmap imageBitmap;

    public SaveScreenshotTask(ShareImageThread shareThread, Bitmap imageBitmap) {
        this.shareThread = shareThread;
        this.imageBitmap = imageBitmap;
    }

    public void run() {
        // The loading dialog is hidden first, so it closes even if saving fails.
        Utils.hideLoadingDialog(shareThread.activity);
        View view = shareThread.view.findViewById(R.id.share_content);
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = ImageUtils.mergeBitmaps(view.getDrawingCache(), imageBitmap);
        File output = new File(shareThread.activity.getCacheDir(), "glory.jpg");
        try {
            FileOutputStream fos = new FileOutputStream(output);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            shareThread.activity.imagePath = output.getAbsolutePath();
            shareThread.activity.onImageReady(shareThread.shareType, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
