/*
 * Downloads the image at the activity's share_image URL off the main thread. When it decodes to a
 * bitmap, the thread posts SaveScreenshotTask to the activity's mainHandler so the view work runs
 * on the UI thread. An empty URL, a failed download or an undecodable image posts nothing.
 */
package com.alsania.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import java.io.InputStream;
import java.net.URL;

final class ShareImageThread extends Thread {
    final GloryDialogActivity activity;
    final View view;
    final int shareType;

    ShareImageThread(GloryDialogActivity activity, View view, int shareType) {
        this.activity = activity;
        this.view = view;
        this.shareType = shareType;
    }

    public void run() {
        String url = (String) activity.data.get("share_image");
        if (!TextUtils.isEmpty(url)) {
            try {
                URL imageUrl = new URL(url);
                InputStream in = imageUrl.openStream();
                Bitmap image;
                try {
                    image = BitmapFactory.decodeStream(in);
                } finally {
                    // Runs even when decoding throws, so the stream is closed on every path past
                    // openStream.
                    in.close();
                }
                if (image != null) {
                    activity.mainHandler.post(new SaveScreenshotTask(this, image));

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
