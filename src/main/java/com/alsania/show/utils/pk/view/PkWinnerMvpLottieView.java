/*
 * Shows a winner banner: a bundled Lottie composition, optionally with one image asset replaced by
 * a downloaded picture, plus a title text, and hides itself after a display time. loadWinner loads
 * the composition asynchronously. On success, applyWinnerComposition either downloads the image
 * through the shared OkHttp client or shows the composition directly, and on failure the view is
 * hidden. Network callbacks run on another thread, so their work is posted to handler before it
 * touches views. releaseResources detaches the Lottie listeners, cancels the download and clears
 * pending handler work, on detach and on reset.
 */
package com.alsania.show.utils.pk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import app.binding.PkWinnerMvpBinding;
import app.util.BitmapUtils;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.talrivan.live.R;
import com.alsania.utils.Utils;

import net.HttpClientHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Request;

public class PkWinnerMvpLottieView extends ConstraintLayout {
    public Context context;
    public PkWinnerMvpBinding binding;

    /**
     * Kept together with both listeners so releaseResources can detach them if the view goes away
     * before loading ends.
     */
    public LottieTask compositionTask;
    public LottieListener successListener;
    public LottieListener failureListener;

    /**
     * The image download in progress, cancelled by releaseResources.
     */
    public okhttp3.Call imageCall;

    /**
     * Created with the looper of the constructing thread, normally the main thread, so posted work
     * runs where views may be changed.
     */
    public Handler handler = new Handler();

    public PkWinnerMvpLottieView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void resetViewDelayed() {
        resetView();
    }

    // Swaps the downloaded image into the "image_4" asset when an image url is given
    private void applyWinnerComposition(String imageUrl, String text, LottieComposition composition) {
        // The asset key to replace. When the url is empty or no asset has this key, the
        // composition is shown with its bundled images.
        String compositionImage = "image_4";
        if (!TextUtils.isEmpty(imageUrl)) {
            for (Map.Entry entry :
                    composition.getImages().entrySet()) {
                if (compositionImage.equals(entry.getKey())) {
                    loadImageAsset(composition, entry, imageUrl, text);
                    return;
                }
            }
        }
        showComposition(composition, text);
    }

    private void onCompositionError(Throwable error) {
        resetView();
    }

    /**
     * Each call starts a new load and overwrites the stored task and listeners, so a later
     * releaseResources detaches only the latest pair.
     */
    public void loadWinner(String url, String text) {
        compositionTask = LottieCompositionFactory.fromAsset(context, "lottie/room_pk_winner_mvp.json");
        successListener = composition -> applyWinnerComposition(url, text, (LottieComposition) composition);
        failureListener = error -> onCompositionError((Throwable) error);
        compositionTask.addListener(successListener);
        compositionTask.addFailureListener(failureListener);
    }

    public void onDestroy() {
        releaseResources();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDestroy();
    }

    /**
     * Each part is null-checked, and the task and call fields are cleared, so a repeated call does
     * not detach or cancel them again.
     */
    public final void releaseResources() {
        if (compositionTask != null) {
            compositionTask.removeListener(successListener);
            compositionTask.removeFailureListener(failureListener);
            compositionTask = null;
        }
        if (imageCall != null) {
            imageCall.cancel();
            imageCall = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public final void loadImageAsset(final LottieComposition composition, final Map.Entry entry, String url, String text) {
        try {
            final Request request = new Request.Builder().url(url).get().build();
            imageCall = HttpClientHolder.getClient().newCall(request);
            imageCall.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    scheduleHide(0);
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    if (response.isSuccessful() && response.body() != null) {
                        final InputStream inputStream = response.body().byteStream();
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // inDensity tells the decoder the source is medium density (160 dpi).
                        opts.inScaled = true;
                        opts.inDensity = DisplayMetrics.DENSITY_MEDIUM;
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
                        inputStream.close();
                        LottieImageAsset image = (LottieImageAsset) entry.getValue();
                        // Resized to the asset's own width and height so the picture fits the slot
                        // the bundled image used.
                        image.setBitmap(BitmapUtils.resizeBitmap(bitmap, image.getWidth(), image.getHeight()));
                    }
                    // Also reached when the response is not successful, in which case the
                    // composition is shown with its bundled image instead of being hidden.
                    response.close();
                    // OkHttp runs this callback on a worker thread, so showing the composition is
                    // posted to handler.
                    if (handler != null) {
                        handler.post(() -> showComposition(composition, text));
                    }
                }
            });
        } catch (Exception e) {
            // Building the request throws on a malformed url, and the banner is then hidden at
            // once.
            scheduleHide(0);
        }
    }

    /**
     * Posts resetView through resetViewDelayed after delay milliseconds. The failure paths pass 0,
     * which hides the view on the next handler turn.
     */
    public final void scheduleHide(int delay) {
        if (handler == null) {
            return;
        }
        handler.postDelayed(() -> resetViewDelayed(),  delay);
    }

    public final void resetView() {
        this.setVisibility(GONE);
        binding.titleView.setText("");
        binding.animationView.cancelAnimation();
    }

    public final void initView(Context context) {
        this.context = context;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                 R.layout.room_pk_winner_mvp_layout, this, true);
        this.setVisibility(GONE);
    }

    /**
     * Unlike onDestroy, this also hides the view and clears the title.
     */
    public void reset() {
        releaseResources();
        resetView();
    }

    /**
     * Restarts the animation from the start, then schedules hiding after
     * Utils.getTopUserDisplayTime() milliseconds. releaseResources removes that pending hide.
     */
    public final void showComposition(LottieComposition composition, String text) {
        binding.animationView.setComposition(composition);
        this.setVisibility(VISIBLE);
        binding.animationView.cancelAnimation();
        binding.animationView.playAnimation();
        binding.titleView.setText(text);
        scheduleHide(Utils.getTopUserDisplayTime());
    }
}
