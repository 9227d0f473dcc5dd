/*
 * Shows a single dialog that plays a Lottie chest-opening animation, first putting a downloaded
 * gift picture into one of its image assets when a matching asset exists. show builds the view,
 * and the view's constructor starts loading the Lottie asset; the load listener either plays at
 * once or downloads the picture with OkHttp and posts rendering back through the shared Handler.
 * Animation end or cancel, a failed download and a failed load all lead to clearState, which drops
 * the shared references and dismisses the dialog. The dismiss listener detaches the Lottie
 * listeners, cancels any pending download, clears posted work and notifies the DismissCallback.
 * All of this state is in static fields, so show does nothing while a dialog is still referenced.
 */
package com.alsania.show.view;

import app.binding.AnimationBinding;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.talrivan.live.R;
import com.alsania.domain.NewbieChestInfo;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;
import com.alsania.view.CustomDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import net.HttpClientHolder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import app.util.BitmapUtils;

public class NewbieChestView extends ConstraintLayout {
    /**
     * Kept static so the static dismiss handler can reach the task and detach the same two
     * listener instances that loadAnimation registered.
     */
    public static LottieTask compositionTask;
    public static LottieListener errorListener;
    public static LottieListener compositionListener;
    /**
     * Holds the download in flight; the failure callback compares its call against this field to
     * tell a current call from one already dropped.
     */
    public static Call requestCall;
    /**
     * Created in the constructor with no Looper argument, so it posts to the thread that built the
     * view; the OkHttp callbacks use it to get back there before touching the view.
     */
    public static Handler handler;
    public static CustomDialog dialog;
    public static DismissCallback dismissCallback;
    public AnimationBinding binding;

    public NewbieChestView(Context context, NewbieChestInfo chestBean) {
        super(context);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.room_newbie_open_chest_layout, this, true);
        handler = new Handler();
        loadAnimation(chestBean);
    }

    public static void show(TelraFenActivity context, NewbieChestInfo chestBean, DismissCallback callback) {
        if (dialog == null) {
            dismissCallback = callback;
            dialog = new CustomDialog();
            NewbieChestView view = new NewbieChestView(context, chestBean);
            view.setOnClickListener(v -> onViewClicked(v));

            // The screen width is scaled by 893/750 for chest type 1 and by 422/750 otherwise,
            // multiplying before dividing: a 1080-pixel width gives 1080*893/750 = 1285 or
            // 1080*422/750 = 607.
            int height = Utils.getScreenWidth() * (chestBean.getChestType() == 1 ? 893 : 422) / 750;

            dialog.showStyledDialog(
                    context,
                    view,
                    1.0f,
                    Gravity.CENTER,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height,
                    R.style.dialog_theme,
                    R.style.dialog_anim,
                    false
            );
            dialog.setOnDismissListener(dialogInterface -> onDialogDismiss(dialogInterface));
        }
    }

    public static void onDialogDismiss(DialogInterface dialogInterface) {
        NewbieChestView.dialog = null;

        // Detaches the load listeners so that a load finishing after dismissal does not act on
        // this view; after clearState the task is already null and this branch is skipped.
        if (compositionTask != null) {
            compositionTask.removeListener(compositionListener);
            compositionTask.removeFailureListener(errorListener);
            compositionTask = null;
            compositionListener = null;
            errorListener = null;
        }

        if (requestCall != null) {
            // 取消未完成的图片下载网络监听
            requestCall.cancel();
            requestCall = null;
        }

        if (handler != null) {
            // A null token removes every pending post, including a render or a close queued from
            // an OkHttp callback.
            handler.removeCallbacksAndMessages(null);
        }

        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }

    public final void loadAnimation(NewbieChestInfo chestBean) {
        // Chest type 1 selects the gift animation file and later the image asset key "1"; any
        // other type uses the plain file and key "0".
        boolean showGift = chestBean.getChestType() == 1;
        compositionTask = LottieCompositionFactory.fromAsset(getContext(), "lottie/newbie/" + (showGift ? "room_newbie_open_chest_with_gift.json" :
                "room_newbie_open_chest.json"));

        final String giftImageUrl = chestBean.getChestGiftPic();
        // Each listener is stored in its static field as it is added, so onDialogDismiss can
        // remove that same instance.
        compositionTask.addListener(compositionListener = composition -> selectAndLoad(showGift, giftImageUrl, (LottieComposition) composition));
        compositionTask.addFailureListener(errorListener = error -> onError((Throwable) error));
    }

    private void selectAndLoad(boolean showGift, String giftImageUrl, LottieComposition composition) {
        // The first asset whose key matches starts the download and ends the scan; rendering then
        // waits for the download callback.
        for (Map.Entry<String, LottieImageAsset> entry : composition.getImages().entrySet()) {
            if ((showGift ? "1" : "0").equals(entry.getKey())) {
                downloadImage(composition, entry, giftImageUrl);
                return;
            }
        }

        // 找不到图片，直接渲染动画
        playAnimation(composition);
    }

    public final void downloadImage(LottieComposition composition, Map.Entry<String, LottieImageAsset> entry, String giftImageUrl) {
        Request request = new Request.Builder()
                .url(giftImageUrl)
                .get()
                .build();

        requestCall = HttpClientHolder.getClient()
                .newCall(request);
        // Cancelling the call in onDialogDismiss also ends in onFailure. By then requestCall no
        // longer holds this call, so the posted close does nothing.
        requestCall.enqueue(
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // 下载礼物图片失败，关闭弹窗
                        if (getMainHandler() != null) {
                            getMainHandler().post(() -> {
                                // Checked on the handler thread: if clearState or onDialogDismiss
                                // already nulled requestCall, or a newer call replaced it, nothing
                                // is closed.
                                if (call == requestCall) {
                                    onPlaybackFinished(NewbieChestView.this);
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A failed or bodiless response leaves the asset untouched but still falls
                        // through to rendering below.
                        if (response.isSuccessful() && response.body() != null) {
                            InputStream is = response.body().byteStream();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inScaled = true;
                            options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
                            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
                            is.close();
                            LottieImageAsset asset = entry.getValue();
                            // 将按资源尺寸缩放后的图片设置给该asset

                            asset.setBitmap(BitmapUtils.resizeBitmap(bitmap, asset.getWidth(), asset.getHeight()));
                        }
                        response.close();

                        if (getMainHandler() != null) {
                            // Posted because OkHttp delivers enqueued callbacks on its own worker
                            // threads, and playAnimation touches views.
                            getMainHandler().post(() -> render(composition));
                        }
                    }

                    private void render(LottieComposition composition) {
                        renderCompositionOn(NewbieChestView.this, composition);
                    }
                }
        );
    }

    public static Handler getMainHandler() {
        return handler;
    }

    public static void renderCompositionOn(NewbieChestView view, LottieComposition composition) {
        view.playAnimation(composition);
    }

    private void onError(Throwable er) {
        clearState();
    }

    /**
     * Nulls the task without detaching its listeners and nulls requestCall without cancelling it,
     * so onDialogDismiss, if it follows, skips both of those branches.
     */
    public final void clearState() {
        compositionTask = null;
        compositionListener = null;
        errorListener = null;
        requestCall = null;

        // The null and isShowing checks make a repeated call, such as an end after a cancel, do
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismissDialog();
        }
    }

    public final void playAnimation(LottieComposition composition) {
        binding.animationView.setComposition(composition);
        binding.animationView.playAnimation();
        // A new listener is added on every call, after playback starts; both end and cancel close
        // the dialog through clearState.
        binding.animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onPlaybackFinished(NewbieChestView.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                onPlaybackFinished(NewbieChestView.this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public static void onViewClicked(View v) {
        dialog.dismissDialog();
    }

    public static void onPlaybackFinished(NewbieChestView view) {
        view.clearState();
    }

    public interface DismissCallback {
        void onDismiss();
    }
}
