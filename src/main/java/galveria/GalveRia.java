/*
 * A banner view that flies across a FrameLayout. It is built from a RichTextPost and adds itself
 * to the container at once. startFly then slides it in from the right edge, holds it, and slides
 * it off the left. Its background is a default frame animation, a single bitmap, or an animation
 * of the post's bitmaps, depending on how many items the post carries. Tapping it reports a click
 * and then either warns that the link points to the current room, opens a half-screen page, or
 * dispatches the parsed intent. When the animation set ends, the view removes itself and notifies
 * the FlyListener.
 */
package galveria;

import stats.ClickStatsHelper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppConfig;
import app.ImageUtils;
import app.data.RichTextPost;
import app.emoji2.EmojiTextUpdater;
import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.Logger2;
import app.util.SchemeRouter;

import com.talrivan.live.R;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.ui.show.PushStreamActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;

import java.util.ArrayList;

public class GalveRia extends RelativeLayout {
    public FrameLayout container;
    public int screenWidth;
    /**
     * Read from R.dimen.A. The fly path uses this width to place and hide the view.
     */
    public float itemWidth;
    public int margin;
    /**
     * The resting x keeps the view right-aligned with a margin. With a screen of 1080, a width of
     * 600 and a margin of 18, the result is 462.
     */
    public float stopX;
    public int duration;
    public int stayDuration;
    public int moveDuration;
    public FlyListener flyListener;

    public AnimatorSet animatorSet;

    /**
     * Field initializers run after super(), so this reads the current user once per view.
     */
    public int uid = AppPrefs.getCurrentUser().getUid();

    public GalveRia(TelraFenActivity context, FrameLayout container, RichTextPost bean, float zoom) {
        super(context);
        this.container = container;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.screenWidth = screenWidth;
        itemWidth = getResources().getDimension(R.dimen.A);
        margin = DensityUtils.dp2px(6);
        stopX = this.screenWidth - itemWidth - margin;
        // The configured seconds are split into a half for holding and a quarter for each move. 8
        // s gives 4000 ms of hold plus two moves of 2000 ms, which adds up to the full 8000.
        duration = AppConfig.getFlyMessageSuperRunSeconds() * 1000;
        stayDuration = duration / 2;
        moveDuration = duration / 4;
        initView(bean, context, zoom);
    }

    public void endFly() {
        // Does nothing if startFly was never called or the flight has finished. end() jumps to the
        // final values and fires onAnimationEnd, which removes the view and notifies the listener.
        if (animatorSet == null || !animatorSet.isRunning()) {
            return;
        }
        animatorSet.end();
    }

    public final void initView(RichTextPost data, final TelraFenActivity context, float zoom) {
        View view = View.inflate(context, R.layout.W6, this);
        RelativeLayout bubble = view.findViewById(R.id.gx);

        TextView description = view.findViewById(R.id.qS);
        ImageView img = view.findViewById(R.id.oj);
        bubble.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post's title is used as the link and its extra as the source of the
                // click-stats tag.
                handleClick(context, data.title, data.extra);
            }
        });
        if (!TextUtils.isEmpty(data.url)) {
            ImageUtils.loadCircleImage(getContext(), data.url, img);
        }
        // Scaling changes only how the text is drawn and leaves its layout size as measured.
        description.setScaleX(zoom);
        description.setScaleY(zoom);
        EmojiTextUpdater.setEmojiText(description, data.description);

        Logger2.debug("bgList", "bgList:" + data.items);
        // With no bitmaps, six built-in frames of 100 ms each loop as the background.
        if (data.items == null || data.items.size() == 0) {
            AnimationDrawable animationDrawable = new AnimationDrawable();
            animationDrawable.addFrame(getResources().getDrawable(R.drawable.Ma), 100);
            animationDrawable.addFrame(getResources().getDrawable(R.drawable.Na), 100);
            animationDrawable.addFrame(getResources().getDrawable(R.drawable.Oa), 100);
            animationDrawable.addFrame(getResources().getDrawable(R.drawable.Pa), 100);
            animationDrawable.addFrame(getResources().getDrawable(R.drawable.Qa), 100);
            animationDrawable.addFrame(getResources().getDrawable(R.drawable.Ra), 100);
            bubble.setBackground(animationDrawable);
            animationDrawable.start();
        } else if (data.items.size() == 1) {
            // Each item is cast to Bitmap, so the items list must hold only bitmaps.
            bubble.setBackground(new BitmapDrawable(getResources(), (Bitmap) data.items.get(0)));
        } else {
            AnimationDrawable animationDrawable = new AnimationDrawable();
            for (int i = 0; i < data.items.size(); i++) {
                animationDrawable.addFrame(new BitmapDrawable(getResources(), (Bitmap) data.items.get(i)), 100);
            }
            bubble.setBackground(animationDrawable);
            animationDrawable.start();
        }
        // Attaching here means building a GalveRia already puts it on screen; startFly only moves
        // it.
        container.addView(this);
    }

    public void startFly() {
        // TRANSLATION_X is an offset from the view's laid-out position. The path starts at the
        // screen width and stops at stopX.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, screenWidth, stopX);
        // Animating from stopX to stopX holds the view still for stayDuration inside the
        // sequential set.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, stopX, stopX);
        // Ending at -itemWidth moves a view of that width fully past the left edge.
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, stopX, -itemWidth);

        animator1.setDuration(moveDuration);
        animator2.setDuration(stayDuration);
        animator3.setDuration(moveDuration);

        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animator1, animator2, animator3);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view detaches here on both a natural end and endFly.
                container.removeView(GalveRia.this);
                if (flyListener != null) {
                    flyListener.onFlyEnd(GalveRia.this);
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

    public void setFlyListener(FlyListener flyListener) {
        this.flyListener = flyListener;
    }

    public final void handleClick(final TelraFenActivity context, final String url, Object extra) {
        String tag = "";
        // The tag is the first string of an ArrayList extra, or "" when the extra is absent, not a
        // list, or empty.
        if (extra != null && extra instanceof ArrayList) {
            ArrayList<String> extraList = (ArrayList<String>) extra;
            if (extraList.size() > 0) {
                tag = extraList.get(0);
            }
        }
        ClickStatsHelper.reportClick(tag, context.getRoomId(), uid);
        String[] path = url.split("/");
        String roomId = String.valueOf(context.getRoomId());
        if (path.length > 3 && roomId.equals(path[3])) {
            // A link to the room already shown opens a notice dialog instead of navigating.
            Utils.createNoticeDialog(context, null, context.getString(R.string.v), null, 0,
                    context.getString(R.string.I7), context.getResources().getColor(R.color.D), null, true);
        } else {
            Intent intent = null;
            // A parse failure is only logged. intent stays null and the tap does nothing more.
            try {
                intent = SchemeRouter.parseSchemeUri(url, context, RoomEnterHelper.EnterSource.ROOM_SUPER_TRACK);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (intent != null) {
                String halfwebview = intent.getStringExtra("halfwebview");
                // A "halfwebview" extra opens that URL inside the current activity, in place of
                // dispatching the intent.
                if (!TextUtils.isEmpty(halfwebview)) {
                    context.openUrl(halfwebview);
                } else {
                    // 当前是开播界面，不处理页面跳转
                    if (context instanceof PushStreamActivity) {
                        return;
                    }
                    SchemeRouter.dispatchIntent(context, intent);
                }
            }
        }
    }

    /**
     * Called once the fly animation set ends and the view has left its container.
     */
    public interface FlyListener {
        void onFlyEnd(GalveRia view);
    }
}
