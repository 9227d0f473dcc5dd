package im;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.audio.popup.FileDownloader;

import com.alsania.view.VapAnimView;

/**
 * Plays a VAP animation from its URL on one view: the file is downloaded once into the app's
 * cache ("vap" directory, named by the URL's hash) and then played.
 */
public class VapAnimHelper {
    private final VapAnimView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public VapAnimHelper(VapAnimView view) {
        this.view = view;
    }

    public void play(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String dir = view.getContext().getCacheDir().getAbsolutePath() + "/vap";
        String name = Integer.toHexString(url.hashCode()) + ".mp4";
        new FileDownloader(url, name, "", dir, new FileDownloader.DownloadListener2() {
            @Override
            public void onProgress(long total, int completed) {
            }

            @Override
            public void onComplete(String path) {
                mainHandler.post(() -> view.playFileIfExists(path));
            }
        }).start();
    }
}
