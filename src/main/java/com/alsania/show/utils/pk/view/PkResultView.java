/*
 * Drives the PK end-of-round display inside the host activity: a countdown animation, one Lottie
 * result animation per side, the winner banner in winnerView and a punish-gift chooser dialog.
 * Results arrive either as a PkResultInfo or as a PkInfo. Each kind plays both sides' animations,
 * and only the end of the left side's animation leads to the winner banner and, for PkInfo, to the
 * registered listener. A gift choice is sent as request 20209 through the activity, and its reply
 * comes back through the main-thread handler into onMessage. Detaching from the window stops every
 * animation, clears pending handler work and drops the handler, so later messages are ignored.
 */
package com.alsania.show.utils.pk.view;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import app.AppConfig;
import app.DialogUtils;
import app.binding.PkResultBinding;
import app.response.ApiConstants;

import com.talrivan.live.R;
import com.alsania.domain.PkInfo;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;

import task.RequestTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/**
 * Shows the PK countdown, both sides' result animations, the winner banner and an optional
 * punish-gift chooser. The context must be an TelraFenActivity, or the constructor's cast throws.
 */
public class PkResultView extends ConstraintLayout {

    /**
     * Sent as "pkid" in every gift request, so setPkId must be called before a choice is sent.
     */
    public int pkId;
    /**
     * Index into giftIds of the chosen gift. It stays 0 until an item is tapped, so a confirm
     * without a tap sends the first id in the shuffled order.
     */
    public int selectedIndex;
    public TelraFenActivity activity;
    public PkResultBinding binding;

    public OnResultAnimationFinishedListener resultListener;

    /**
     * Gift id strings from the config, in shuffled order. The list is rebuilt each time
     * showWithDelay passes its checks.
     */
    public ArrayList giftIds = new ArrayList();
    public DialogHelper giftDialog;

    /**
     * Main-looper handler that receives request replies and runs the delayed dialog dismissal. The
     * null check drops messages that arrive after onDetachedFromWindow has cleared the field.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (handler != null) {
                onMessage(msg.what, msg.obj);
            }
        }
    };

    public PkResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        activity = (TelraFenActivity) context;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                 R.layout.room_pk_result_layout, this, true);
    }

    /**
     * Loads and starts the countdown, then seeks to progress as a 0 to 1 fraction, so 0.5 resumes
     * the countdown halfway instead of from the start.
     */
    public void playCountDown(float progress) {
        binding.countDownView.setAnimation("lottie/room_pk_count_down.json");
        binding.countDownView.playAnimation();
        binding.countDownView.setProgress(progress);
        binding.countDownView.setVisibility(View.VISIBLE);
    }

    /**
     * Expects the message code in subobjects[0] and the reply map in subobjects[1], as
     * handleMessage passes them. Nothing runs once the activity is destroyed.
     */
    public void onMessage(Object... subobjects) {
        if (activity.isDestroyed()) {
            return;
        }
        int what = (int) subobjects[0];
        HashMap<String, Object> data = (HashMap<String, Object>) subobjects[1];
        if (data != null) {
            int statusCode = (int) data.get(ApiConstants.statusCodeKey);
            switch (what) {
                // 20209 is the code sendGiftRequest uses, so only gift-request replies are handled
                // here. A non-zero status shows the server message as a toast, and success shows
                // nothing.
                case 20209:
                    if (statusCode != 0) {
                        Utils.showToastDefault((String) data.get(ApiConstants.messageKey));
                    }
                    break;
            }
        }
    }

    /**
     * Runs only when the first-user choice feature is enabled and delay is positive; for example,
     * a delay of 5000 posts a dismissal of the gift dialog 5000 ms later.
     */
    public void showWithDelay(long delay) {
        if (!AppConfig.isPkFirstUserChooseEnabled() || delay <= 0) {
            return;
        }
        if (handler != null) {
            // This dismissal is posted before the gift ids are checked, so it is scheduled even
            // when no dialog is built afterwards.
            handler.postDelayed(() -> dismissGiftDialog(), delay);
        }
        String giftIdString = AppConfig.getPkPunishGiftIds();
        if (TextUtils.isEmpty(giftIdString)) {
            return;
        }
        // A value such as "a,b,c" gives three ids, which are shuffled so the chooser order differs
        // from round to round.
        String[] giftIdStrings = giftIdString.split(",");
        if (giftIdStrings.length <= 0) {
            return;
        }
        giftIds = new ArrayList(Arrays.asList(giftIdStrings));
        Collections.shuffle(giftIds);
        giftDialog = DialogUtils.createImageChooserDialog(activity, giftIds, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Taps on the three item views only record the index. The K0 button sends gift id
                // "0", and the W0 button sends the selected id.
                if (id == R.id.Ie ||
                        id == R.id.Je ||
                        id == R.id.He) {
                    // the chosen item carries its index in giftIds as its tag
                    selectedIndex = (int) v.getTag();
                } else if (id == R.id.K0) {
                    sendGiftRequest(true);
                } else if (id == R.id.W0) {
                    sendGiftRequest(false);
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resetViews();
        // Cleared after resetViews because resetViews still needs the handler to remove pending
        // callbacks. After this, handleMessage ignores replies and showWithDelay posts nothing.
        handler = null;
    }

    /**
     * Listener for a PkResultInfo round. When the right side ends, it only hides its view. When
     * the left side ends, it also shows the winner banner if either status is 2, with leftText as
     * the image url and rightText as the name.
     */
    public final Animator.AnimatorListener createInfoAnimationListener(boolean isLeft, final PkResultInfo info) {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isLeft) {
                    binding.leftResultView.setVisibility(View.GONE);
                    if (info.leftStatus == 2 || info.rightStatus == 2) {
                        String imageUrl = info.leftText;
                        String nickname = info.rightText;
                        // When both values are empty there is nothing to show, so the banner is
                        // skipped.
                        if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(nickname)) {
                            return;
                        }
                        binding.winnerView.loadWinner(imageUrl, nickname);
                    }
                } else {
                    binding.rightResultView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
    }

    /**
     * Same flow as createInfoAnimationListener but for a PkInfo. When the left side ends, it first
     * notifies resultListener, then runs the banner check using the top user's avatar and name.
     */
    public final Animator.AnimatorListener createPkInfoAnimationListener(boolean isLeft, final PkInfo info) {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isLeft) {
                    binding.leftResultView.setVisibility(View.GONE);
                    if (resultListener != null) {
                        resultListener.onResult(info);
                    }
                    if (info.getWin() == 2 || info.getToWin() == 2) {
                        String imageUrl = info.getTopUserAvatar();
                        String nickname = info.getTopUserName();
                        if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(nickname)) {
                            return;
                        }
                        binding.winnerView.loadWinner(imageUrl, nickname);
                    }
                } else {
                    binding.rightResultView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
    }

    /**
     * Maps a side's status to its Lottie file: 0 gives dark room, 2 gives success, and any other
     * value, such as 1 or -1, gives failed.
     */
    public final String getResultAnimation(int result) {
        String animation;
        switch (result) {
            case 0:
                animation = "lottie/room_pk_result_dark_room.json";
                break;
            case 2:
                animation = "lottie/room_pk_result_success.json";
                break;
            default:
                animation = "lottie/room_pk_result_failed.json";
        }
        return animation;
    }

    public void setOnResultAnimationFinishedListener(OnResultAnimationFinishedListener listener) {
        this.resultListener = listener;
    }

    /**
     * Both views are cancelled and stripped of listeners first, so a listener from an earlier
     * round cannot hide views or load a banner for this round. Each new listener is added after
     * playAnimation, since it only needs the end event.
     */
    public void showResultInfo(PkResultInfo info) {
        binding.leftResultView.cancelAnimation();
        binding.leftResultView.removeAllAnimatorListeners();
        binding.leftResultView.setVisibility(View.VISIBLE);
        binding.leftResultView.setAnimation(getResultAnimation(info.leftStatus));
        binding.leftResultView.playAnimation();
        binding.leftResultView.addAnimatorListener(createInfoAnimationListener(true, info));

        binding.rightResultView.cancelAnimation();
        binding.rightResultView.removeAllAnimatorListeners();
        binding.rightResultView.setVisibility(View.VISIBLE);
        binding.rightResultView.setAnimation(getResultAnimation(info.rightStatus));
        binding.rightResultView.playAnimation();
        binding.rightResultView.addAnimatorListener(createInfoAnimationListener(false, info));
    }

    /**
     * Same sequence as showResultInfo, with the left animation chosen by getWin and the right by
     * getToWin.
     */
    public void showPkInfo(PkInfo info) {
        binding.leftResultView.cancelAnimation();
        binding.leftResultView.removeAllAnimatorListeners();
        binding.leftResultView.setVisibility(View.VISIBLE);
        binding.leftResultView.setAnimation(getResultAnimation(info.getWin()));
        binding.leftResultView.playAnimation();
        binding.leftResultView.addAnimatorListener(createPkInfoAnimationListener(true, info));

        binding.rightResultView.cancelAnimation();
        binding.rightResultView.removeAllAnimatorListeners();
        binding.rightResultView.setVisibility(View.VISIBLE);
        binding.rightResultView.setAnimation(getResultAnimation(info.getToWin()));
        binding.rightResultView.playAnimation();
        binding.rightResultView.addAnimatorListener(createPkInfoAnimationListener(false, info));
    }

    public void hideCountDown() {
        binding.countDownView.cancelAnimation();
        binding.countDownView.setVisibility(GONE);
    }

    /**
     * Hides every part and clears all handler callbacks, which drops any pending dialog dismissal
     * and unhandled replies. It then closes the gift dialog if it is open.
     */
    public void resetViews() {
        binding.countDownView.cancelAnimation();
        binding.countDownView.setVisibility(GONE);
        binding.leftResultView.cancelAnimation();
        binding.leftResultView.setVisibility(GONE);
        binding.rightResultView.cancelAnimation();
        binding.rightResultView.setVisibility(GONE);
        binding.winnerView.reset();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismissDialog();
        }
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    /**
     * With isZero the request sends gift id "0" instead of an entry of giftIds. For example, with
     * giftIds [b, a, c] and selectedIndex 1 the request carries pkid and giftid "a". The reply
     * goes to handler and ends in onMessage.
     */
    public final void sendGiftRequest(boolean isZero) {
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("pkid", pkId);
        requestParams.put("giftid", isZero ? "0" : (String) giftIds.get(selectedIndex));
        RequestTask pkGiftRequest = new RequestTask(20209, requestParams);
        activity.addTask(pkGiftRequest, activity, handler);
    }

    private void dismissGiftDialog() {
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismissDialog();
        }
    }

    /**
     * Holder for the two sides' statuses and texts, read by showResultInfo and its animation
     * listener.
     */
    public static class PkResultInfo {
        public int leftStatus;
        public int rightStatus;
        public String leftText;
        public String rightText;

        public PkResultInfo(int leftStatus, int rightStatus, String leftText, String rightText) {
            this.leftStatus = leftStatus;
            this.rightStatus = rightStatus;
            this.leftText = leftText;
            this.rightText = rightText;
        }
    }

    /**
     * Called when the left result animation ends in the PkInfo flow, before any winner banner is
     * loaded.
     */
    public interface OnResultAnimationFinishedListener {
        void onResult(PkInfo pkInfo);
    }
}
