package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.alsania.ui.ShowSelfApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.util.HashUtils;
import download.ShareCallback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads images: into the cache (the splash ad, under the hash of its URL) or into the gallery
 * (a photo the user saves), and joins a screenshot with an image.
 */
public class ImageUtils {
    private static final ImageUtils INSTANCE = new ImageUtils();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ImageUtils getInstance() {
        return INSTANCE;
    }

    /** Saves the image at url as cacheDir/hash(url), in the background. */
    public void downloadImage(final String url) {
        final File target = new File(ShowSelfApp.getAppContext().getCacheDir(), HashUtils.hash(url));
        new Thread(() -> {
            File part = new File(target.getPath() + ".part");
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                part.renameTo(target);
            } catch (Exception e) {
                part.delete();
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Saves a photo to the gallery: the bitmap already on screen when there is one, else the image at
     * url. The callback hears the start on the caller's thread and the end on the main thread.
     */
    public void downloadImage(final Context context, final String url, final Bitmap shown, final ShareCallback callback) {
        callback.onDownloadStart();
        new Thread(() -> {
            Bitmap bitmap = shown;
            try {
                if (bitmap == null) {
                    try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                        if (response.isSuccessful() && response.body() != null) {
                            bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                        }
                    }
                }
                String saved = bitmap == null ? null : MediaStore.Images.Media.insertImage(
                        context.getContentResolver(), bitmap, "photo_" + System.currentTimeMillis(), null);
                mainHandler.post(saved != null ? callback::onDownloadSuccess : callback::onDownloadFailed);
            } catch (Exception e) {
                e.printStackTrace();
                mainHandler.post(callback::onDownloadFailed);
            }
        }).start();
    }

    /** top above bottom, as wide as the wider of the two. */
    public static Bitmap mergeBitmaps(Bitmap top, Bitmap bottom) {
        Bitmap merged = Bitmap.createBitmap(Math.max(top.getWidth(), bottom.getWidth()),
                top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(bottom, 0, top.getHeight(), null);
        return merged;
    }
}
