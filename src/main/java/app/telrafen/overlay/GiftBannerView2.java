/*
 * Builds a gift banner from a JSON string, places it in an AlertWebPopup and animates it until a
 * countdown closes the popup. The constructor inflates the layout and reads the JSON through init.
 * load must then be called to add the view, start the seconds countdown and the looping frame
 * animation, and choose the entrance from the enterRoom value. When enterRoom is 1 the banner
 * slides in, its frame image tilts, and then the frame slides off while the container narrows;
 * otherwise the frame image is hidden. dismiss stops the timer and ends running animators, and
 * sets the anim flag so that ending the sequence does not start the frame slide.
 */
package app.telrafen.overlay;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.audio.popup.AlertWebPopup;

import app.util.DensityUtils;

import com.talrivan.live.R;
import com.alsania.ui.show.TelraFenActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.ImageUtils;

public class GiftBannerView2 extends RelativeLayout {
    public AnimatorSet animatorSet;
    /**
     * Set only by dismiss just before ending animatorSet; end() still fires onAnimationEnd, and
     * this flag keeps that callback from starting the frame slide.
     */
    public boolean anim = false;
    public AnimationDrawable animationDrawable;
    public TelraFenActivity baseActivity;
    public RelativeLayout container;
    public CountDownTimer countDownTimer;
    public TextView countTv;
    public float screenWidth;
    public TextView timeTv;
    public float toX;

    public ImageView giftImg, headImg, sendImg, frameImg;
    public AlertWebPopup popup;
    public ObjectAnimator frameSlideAnimator;
    public ValueAnimator containerWidthAnimator;
    /**
     * Seconds the banner stays up, from persistSeconds; 0 when the key is missing or the JSON
     * failed to parse.
     */
    public int delay;
    /**
     * 1 selects the full entrance animation in load; any other value, including the default 0,
     * hides the frame image instead.
     */
    public int isLoginRoom;

    public GiftBannerView2(TelraFenActivity context, AlertWebPopup popup, String jsonString) {
        super(context);
        baseActivity = context;
        this.popup = popup;

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Used only as an offset in startDisFrameAnim; on a 1080 px screen at density 3 it is 1080
        // - 624 = 456 px.
        toX = screenWidth - DensityUtils.dp2px((float) 208);

        init(jsonString);
    }

    /**
     * The listener goes on the inner container only, so taps on other parts of the banner are not
     * delivered to it.
     */
    public void setOnContentClickListener(OnClickListener listener) {
        if (container != null) {
            container.setOnClickListener(listener);
        }
    }

    public final void startAnim() {
        // 补间动画
        ObjectAnimator inWithX = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, screenWidth, 0);
        ObjectAnimator rotate = ObjectAnimator.ofFloat(frameImg, View.ROTATION, 0, -43);
        inWithX.setDuration(2000);
        rotate.setDuration(1000);

        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(inWithX, rotate);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reached after both steps finish, or at once when dismiss ends the set early with
                // the flag already set.
                if (!anim) {
                    startDisFrameAnim();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    public final void init(String jsonString) {
        // Inflates with this view as parent, so every view found below is a child of the banner.
        inflate(baseActivity, R.layout.V6, this);
        container = (RelativeLayout) findViewById(R.id.bx);

        headImg = (ImageView) findViewById(R.id.Wi);
        sendImg = (ImageView) findViewById(R.id.Ri);
        giftImg = (ImageView) findViewById(R.id.Ti);
        countTv = (TextView) findViewById(R.id.UR);
        timeTv = (TextView) findViewById(R.id.VR);
        frameImg = (ImageView) findViewById(R.id.Ui);

        JSONObject json = null;
        try {
            json = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On parse failure the views keep their layout defaults and delay and isLoginRoom stay 0,
        // so load then starts a zero-length countdown that closes the popup right away.
        if (json == null) {
            return;
        }

        // The opt getters give an empty string or 0 for missing keys, so the banner still builds,
        // for example with count text "x0".
        String giftIconUrl = json.optString("giftUrl");
        int giftNum = json.optInt("giftCount");
        String giftUserHead = json.optString("avatar");
        String roomUserHead = json.optString("anchorAvatar");
        delay = json.optInt("persistSeconds");
        isLoginRoom = json.optInt("enterRoom");

        ImageUtils.loadImage(baseActivity, giftIconUrl, giftImg);
        countTv.setText("x" + giftNum);

        ImageUtils.loadImageWithPlaceholder(baseActivity, giftUserHead, R.drawable.G7, R.drawable.G7, headImg);
        ImageUtils.loadImageWithPlaceholder(baseActivity, roomUserHead, R.drawable.G7, R.drawable.G7, sendImg);
    }

    public void dismiss() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Ending rather than cancelling puts the views at their final animated values.
        if (animatorSet != null && animatorSet.isRunning()) {
            anim = true;
            animatorSet.end();
        }
        if (frameSlideAnimator != null && frameSlideAnimator.isRunning()) {
            frameSlideAnimator.end();
        }
        if (containerWidthAnimator != null && containerWidthAnimator.isRunning()) {
            containerWidthAnimator.end();
        }
    }
    public void load() {
        // Order matters: the view is added before any animation starts, and the countdown runs
        // whichever entrance is chosen.
        popup.addContentView(this);
        animCountDown(delay);
        startFrameAnim();
        if (isLoginRoom == 1) {
            startAnim();
        } else {
            // With the frame image gone no slide-in runs, so the banner appears in place without
            // moving.
            disBackground();
        }
    }
    public final void startDisFrameAnim() {
        // Moves the frame left past the screen edge; with 57 dp = 171 px and toX = 456 px it
        // travels to -627 px, first pulling back right because of the anticipate interpolator.
        frameSlideAnimator = ObjectAnimator.ofFloat(frameImg, View.TRANSLATION_X, new float[]{0, -DensityUtils.dp2px((float)57) - toX});
        frameSlideAnimator.setInterpolator(new AnticipateInterpolator());
        frameSlideAnimator.setDuration(1000);
        frameSlideAnimator.start();

        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // Narrows the container from 193 dp to 165 dp over the same second as the frame slide.
        containerWidthAnimator = ValueAnimator.ofInt(DensityUtils.dp2px((float) 193), DensityUtils.dp2px((float) 165));
        containerWidthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The same params object is changed each frame; setLayoutParams reapplies it so
                // the new width triggers a relayout.
                lp.width = (int) animation.getAnimatedValue();
                container.setLayoutParams(lp);
            }
        });
        containerWidthAnimator.setDuration(1000);
        containerWidthAnimator.start();
    }

    public final void disBackground() {
        frameImg.setVisibility(GONE);
    }

    public final void startFrameAnim() {
        animationDrawable = new AnimationDrawable();
        // Six frames at 100 ms give a 600 ms cycle; AnimationDrawable repeats by default, so it
        // keeps looping.
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.sa), 100);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.ta), 100);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.ua), 100);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.va), 100);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.wa), 100);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.xa), 100);
        frameImg.setBackground(animationDrawable);
        animationDrawable.start();
    }

    public final void animCountDown(int time) {
        // Ticks once a second; integer division truncates, so 4,999 ms left shows "4s".
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                timeTv.setText(millisUntilFinished / 1000 + "s");
            }

            public void onFinish() {
                // Cleared first so a later dismiss() does not cancel a finished timer. Then the
                // popup drops this banner and closes its dialog.
                countDownTimer = null;
                popup.clearContainer();
                popup.dismissDialog();
            }
        }.start();
    }
}
