/*
 * Drives a PK scoreboard overlay that is inflated into a given container. handlePkEvent chooses by
 * PK type: it starts a ranked match (type 1), starts a team match (types 2, 4 and 6), or hides and
 * resets the panel (type 3). Each start method shows the root view and rebuilds one list row for
 * each player after the first. It then sets up the progress bar container and restarts a single
 * CountDownTimer. On every tick the timer reads showCountdownIcon and countdownWarnSeconds.
 * Placement depends on isFullScreen and roomMsgListHeight, and layout changes are announced by
 * posting BagMoneyEvent on the default EventBus.
 */
package telrafen;

import org.greenrobot.eventbus.EventBus;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talrivan.live.R;
import com.alsania.show.view.PKScoreAnimationView;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;
import com.alsania.view.room.PKFKProgressBarContainer;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

import app.ImageUtils;
import live.room.events.BagMoneyEvent;
import pk.PKPlayerInfo;
import pk.PkEventParser;
import app.util.DensityUtils;

public class PkFightPanel {

    public RelativeLayout container;
    public TelraFenActivity activity;
    public View rootView;
    public PKFKProgressBarContainer progressBarContainer;
    public LinearLayout playerListLayout;
    public TextView countdownText;
    public TextView ownScoreText; //我方分数
    public RelativeLayout effectLayout;  //中间炫酷图片外层
    public ImageView effectImage; //中间图片
    public TextView effectText; //文字
    public TextView stageText;
    public TextView countdownIconView; //倒计时图片
    public TextView valueText;
    public ImageView avatarImage;
    public ImageView themeImage;
    public PKScoreAnimationView leftScoreView;  //加分动画
    public PKScoreAnimationView rightScoreView;  //加分动画
    /**
     * Chosen by (level - 1) % 3, so levels cycle every three. For example, level 5 gives 4 % 3 =
     * 1, the second entry.
     */
    public int[] levelBackgrounds = {R.drawable.D7, R.drawable.E7, R.drawable.F7};
    /**
     * The icon shows only on ticks whose whole seconds left fall between 1 and this value.
     * hidePanel restores 9, and updateProgress can change it for type 6.
     */
    public int countdownWarnSeconds = 9;
    /**
     * Read on every tick. When false, the icon background is cleared instead of set.
     */
    public boolean showCountdownIcon = true;
    public PkCountdownTimer countdownTimer;
    public View leftBgView;
    public View rightBgView;
    /**
     * Nine entries indexed by secondsLeft - 1, so 3 seconds left shows index 2. The warning window
     * stays within this array only while countdownWarnSeconds is at most 9.
     */
    public int[] countdownIcons = {R.drawable.L8,R.drawable.M8,R.drawable.N8,R.drawable.O8,R.drawable.P8,R.drawable.Q8,R.drawable.R8,R.drawable.S8,R.drawable.T8, };
    /**
     * Set together with roomMsgListHeight by onRoomLayoutChanged and read by updateLayout and
     * hidePanel.
     */
    public boolean isFullScreen = false;
    public int roomMsgListHeight;
    /**
     * Kept so that updateLayout can cancel a running margin animation before starting a new one.
     */
    public ValueAnimator marginAnimator;
    /**
     * Set true by both start methods and false by hidePanel. Passed on as the flag of the PK
     * layout event.
     */
    public boolean isShowing;

    public PkFightPanel(TelraFenActivity activity, RelativeLayout container) {
        this.container = container;
        this.activity = activity;
        // Attaches the layout into the container, which is why the root view is then looked up
        // through the container.
        View.inflate(activity, R.layout.V8, container);
        rootView = container.findViewById(R.id.Wq);
        progressBarContainer = (PKFKProgressBarContainer) rootView.findViewById(R.id.Tq);
        playerListLayout = (LinearLayout) rootView.findViewById(R.id.Uq);
        countdownText = (TextView) rootView.findViewById(R.id.Oq);
        ownScoreText =  (TextView) rootView.findViewById(R.id.Sq);
        effectLayout = (RelativeLayout) rootView.findViewById(R.id.Lq);
        effectImage = (ImageView) rootView.findViewById(R.id.Mq);
        effectText = (TextView) rootView.findViewById(R.id.Nq);
        stageText = (TextView) rootView.findViewById(R.id.Zq);
        countdownIconView = (TextView) rootView.findViewById(R.id.Pq);
        valueText = (TextView) rootView.findViewById(R.id.Rq);
        avatarImage = (ImageView) rootView.findViewById(R.id.Qq);
        themeImage =  (ImageView) rootView.findViewById(R.id.ar);
        leftScoreView = rootView.findViewById(R.id.Xq);
        rightScoreView = rootView.findViewById(R.id.Yq);
        // Defaults are red on the left and blue on the right. beginTeamMatch re-applies them
        // according to the progress bar's orientation.
        leftScoreView.setTextColor(Color.parseColor("#e91f0c"));
        rightScoreView.setTextColor(Color.parseColor("#0090ff"));
        leftBgView = rootView.findViewById(R.id.UW);
        rightBgView = rootView.findViewById(R.id.gX);

        // Stays hidden until a start method or the type 2/4 branch makes it visible.
        rootView.setVisibility(View.GONE);
    }

    /**
     * An inner class, so each tick reads the panel's current warning settings and writes its views
     * directly.
     */
    public class PkCountdownTimer extends CountDownTimer{
        public PkCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            int count = Integer.parseInt(String.valueOf(millisUntilFinished));
            // Integer division truncates, so 9500 ms gives 9 and anything under 1000 ms gives 0,
            // which clears the icon.
            int secondsLeft = count/1000;
            // 最后几秒显示倒计时图片
            if (secondsLeft > countdownWarnSeconds || secondsLeft <=0 || !showCountdownIcon){
                countdownIconView.setBackgroundResource(0);
            }else {
                // With the warning at 9 and 4 seconds left, this shows countdownIcons[3].
                countdownIconView.setBackgroundResource(countdownIcons[secondsLeft-1]);
            }
            countdownText.setText(secondsLeft+"s");
        }

        @Override
        public void onFinish() {
            // Set explicitly because the last tick can report a value above zero.
            countdownText.setText("0s");
        }
    }
    /**
     * 刷新所有人榜单
     */
    public void refreshRanking(PkEventParser info, ArrayList<PKPlayerInfo> playerInfo, boolean isRanked) {
        // A zero value leaves the previous text in place.
        if (info.getDisplayValue() != 0) {
            valueText.setText(" " + info.getDisplayValue());
        }
        if (!StringUtils.isEmpty(info.getAvatarUrl())) {
            avatarImage.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(activity, info.getAvatarUrl(), avatarImage);
        }

        // Type 1 hands scores to the progress bar. Type 6 sums team totals and refreshes rows.
        // Other types change only the value and avatar.
        if(info.getPkType() == 1){
            progressBarContainer.updateScores(playerInfo, isRanked);
        } else if (info.getPkType() == 6){
            int blueTeamScore = 0;
            int redTeamScore = 0;
            for(int i = 0; i < playerInfo.size(); i++){
                PKPlayerInfo player = playerInfo.get(i);
                // Team 1 adds to blueTeamScore, and every other team value adds to redTeamScore.
                if (player.getTeam() == 1){
                    blueTeamScore += player.getScore();
                    player.getStatus();
                } else {
                    redTeamScore += player.getScore();
                    player.getStatus();
                }
                // Player 0 counts toward the totals but has no row. Player i's row is child i - 1,
                // matching the order in which the start methods inflated the rows, so the rows
                // must already exist.
                if(i == 0) continue;
                ConstraintLayout clItem = (ConstraintLayout) playerListLayout.getChildAt(i-1);
                // Names longer than two characters are cut, for example "Alice" becomes "Al".
                String name = player.getName().length() > 2 ? player.getName().substring(0,2) : player.getName();
                String score = String.valueOf(player.getScore());
                ((TextView)clItem.findViewById(R.id.o8)).setText(name +" " + score);
            }
            // 刷新左右加分动画
            if (progressBarContainer.needsLeftUpdate(blueTeamScore, redTeamScore, isRanked)){
                leftScoreView.showScore(info.getAddScore());
            }
            if (progressBarContainer.needsRightUpdate(blueTeamScore, redTeamScore, isRanked)){
                rightScoreView.showScore(info.getAddScore());
            }
            // 更新我方分数
            if(!progressBarContainer.isReversed()){
                ownScoreText.setText("我方 " + playerInfo.get(0).getScore());
            }

            // Note the argument order here is red total first, then blue.
            progressBarContainer.updateScoreLabels(redTeamScore, blueTeamScore, isRanked);
        }
    }

    /**
     * 隐藏并重置PK面板
     */
    public void hidePanel() {
        isShowing = false;
        // In full screen, a payload of 0 is posted for the poster layout, in place of the offset
        // that updateLayout last sent.
        if(isFullScreen) {
            EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_POSTER_LAYOUT, new BagMoneyEvent.EventPayload(0)));
        }
        leftBgView.setBackground(null);
        rightBgView.setBackground(null);
        leftScoreView.removeAllScoreViews();
        rightScoreView.removeAllScoreViews();
        ImageUtils.loadImage(activity, "", themeImage);
        valueText.setText(" " +0);
        ownScoreText.setVisibility(View.GONE);
        avatarImage.setVisibility(View.GONE);
        // Restores the defaults that updateProgress, the start methods and showStageEffect may
        // have changed.
        countdownWarnSeconds = 9;
        showCountdownIcon = true;
        countdownIconView.setBackgroundResource(0);
        // The timer is stopped so that no later tick writes into the cleared views.
        cancelCountdown();
        effectText.setText("");
        effectImage.setImageResource(0);
        effectLayout.setVisibility(View.GONE);
        stageText.setText("");
        progressBarContainer.reset();
        playerListLayout.removeAllViews();
        rootView.setVisibility(View.GONE);
        // 隐藏PK界面时还原
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(layoutParams);

        // The false flag mirrors the true flag the start methods send through
        // updateLayoutAndNotify.
        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_PK_RELATING_LAYOUT, "PK_TYPE_FIGHT_KING_PK", false));
    }

    public void notifyRoundChanged() {
        // Called by showStageEffect and the type 2/4 branch of handlePkEvent at each new round.
        progressBarContainer.resetBackgrounds();
    }

    /**
     * 单轮倒计时
     */
    public void startSingleCountdown(PkEventParser info) {
        // Shows the stage text only. Players, visibility and layout are left unchanged.
        stageText.setText(info.getStageText());
        // The old timer is cancelled before it is replaced, so two timers never write the seconds
        // label.
        cancelCountdown();
        // Seconds become milliseconds with one tick per second, so 30 seconds gives a 30000 ms
        // timer.
        countdownTimer = new PkCountdownTimer(info.getCountdownSeconds() * 1000, 1000);
        countdownTimer.start();
        if (!TextUtils.isEmpty(info.getAvatarUrl())) {
            avatarImage.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(activity, info.getAvatarUrl(), avatarImage);
        } else {
            avatarImage.setVisibility(View.GONE);
        }
    }

    public void beginRankedMatch(PkEventParser info, ArrayList<PKPlayerInfo> playerInfo) {
        isShowing = true;
        stageText.setText(info.getStageText());
        // Ranked matches never show the countdown icon.
        showCountdownIcon = false;
        rootView.setVisibility(View.VISIBLE);
        ownScoreText.setVisibility(View.GONE);
        // Rows are cleared first so that the newly inflated rows line up with getChildAt(i - 1).
        playerListLayout.removeAllViews();
        updateLayoutAndNotify(isShowing);
        if (info.getDisplayValue() != 0) {
            valueText.setText(" " + info.getDisplayValue());
        }

        if (!StringUtils.isEmpty(info.getThemeImageUrl())) {
            ImageUtils.loadImage(activity, info.getThemeImageUrl(), themeImage);
        }
        progressBarContainer.initSingleLayout(playerInfo);
        for (int i=0; i < playerInfo.size(); i++) {
            if (i == 0) continue;
            // With attach set to true, each row is appended as the last child. For player i, that
            // child is i - 1.
            LayoutInflater.from(activity).inflate(R.layout.r5, playerListLayout, true);
            final PKPlayerInfo player = playerInfo.get(i);
            ConstraintLayout clItem = (ConstraintLayout) playerListLayout.getChildAt(i-1);
            // For example, level 3 gives index 2.
            clItem.findViewById(R.id.Vq).setBackgroundResource(levelBackgrounds[(player.getLevel() - 1) % 3]);
            String name = player.getName().length() > 2 ? player.getName().substring(0,2) : player.getName();
            ((TextView)clItem.findViewById(R.id.o8)).setText(name);
            // The player is captured as final, so each row opens its own player's room.
            clItem.findViewById(R.id.Vq).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RoomEnterHelper.enterRoomWithRoute(activity, player.getUserId(), RoomEnterHelper.EnterSource.PK_FIGHT_THE_LANDLORD.getCode());
                }
            });
        }
        cancelCountdown();
        // Restarts the single shared timer with this event's seconds.
        countdownTimer = new PkCountdownTimer(info.getCountdownSeconds() * 1000, 1000);
        countdownTimer.start();
    }

    public void beginTeamMatch(PkEventParser info, ArrayList<PKPlayerInfo> playerInfo) {
        isShowing = true;
        stageText.setText(info.getStageText());
        showCountdownIcon = true;
        rootView.setVisibility(View.VISIBLE);
        // Old rows are removed before rebuilding. The loop below then maps row i to player i + 1.
        playerListLayout.removeAllViews();
        updateLayoutAndNotify(isShowing);
        if (info.getDisplayValue() != 0) {
            valueText.setText(" " + info.getDisplayValue());
        }

        if (!StringUtils.isEmpty(info.getAvatarUrl())) {
            avatarImage.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(activity, info.getAvatarUrl(), avatarImage);
        }

        if (!StringUtils.isEmpty(info.getThemeImageUrl())) {
            ImageUtils.loadImage(activity, info.getThemeImageUrl(), themeImage);
        }

        // Runs size - 1 times, so a list with one player builds no rows.
        for (int i=0; i < playerInfo.size() - 1; i++) {
            LayoutInflater.from(activity).inflate(R.layout.r5, playerListLayout, true);
            final PKPlayerInfo player = playerInfo.get(i+1);
            ConstraintLayout clItem = (ConstraintLayout) playerListLayout.getChildAt(i);
            clItem.findViewById(R.id.Vq).setBackgroundResource(levelBackgrounds[(player.getLevel() - 1) % 3]);
            String name = player.getName().length() > 2 ? player.getName().substring(0,2) : player.getName();
            ((TextView)clItem.findViewById(R.id.o8)).setText(name + " " + player.getScore());
            clItem.findViewById(R.id.Vq).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RoomEnterHelper.enterRoomWithRoute(activity, player.getUserId(), RoomEnterHelper.EnterSource.PK_FIGHT_THE_LANDLORD.getCode());
                }
            });
        }

        // The background views are passed in so that the progress bar can set them. hidePanel
        // clears them again.
        progressBarContainer.initDoubleLayout(playerInfo, leftBgView, rightBgView);
        // isReversed is only valid after initDoubleLayout above. Our score text shows only when we
        // are on the right.
        ownScoreText.setVisibility(progressBarContainer.isReversed() ? View.GONE : View.VISIBLE);
        // Forces the type to 6 so that refreshRanking takes the team branch even when called from
        // the type 2/4 path.
        info .setPkType(6);
        refreshRanking(info, playerInfo, false);
        // When not reversed, the left side is blue and the right side red. When reversed, the
        // defaults return.
        leftScoreView.setTextColor(Color.parseColor(progressBarContainer.isReversed() ? "#e91f0c" : "#0090ff"));
        rightScoreView.setTextColor(Color.parseColor(progressBarContainer.isReversed() ? "#0090ff" : "#e91f0c"));
        cancelCountdown();
        countdownTimer = new PkCountdownTimer(info.getCountdownSeconds() * 1000, 1000);
        countdownTimer.start();
    }

    public void updateProgress(PkEventParser info) {
        // Only type 6 changes the icon settings. For example, warning seconds of 5 shows icons
        // from 5 down to 1, and 0 turns them off.
        if(info.getPkType() == 6) {
            if (info.getWarnSeconds() == 0) {
                showCountdownIcon = false;
            } else {
                showCountdownIcon = true;
                countdownWarnSeconds = info.getWarnSeconds();
            }
        }
        // Forwarded for every type, whether or not the icon settings changed.
        progressBarContainer.handleEvent(info);
    }

    public void showStageEffect(PkEventParser info) {
        // The icon is cleared immediately instead of waiting for the next tick to clear it.
        showCountdownIcon = false;
        countdownIconView.setBackgroundResource(0);
        stageText.setText(info.getStageText());
        if (info.getDisplayValue() != 0) {
            valueText.setText(" " + info.getDisplayValue());
        }

        if (!StringUtils.isEmpty(info.getAvatarUrl())) {
            avatarImage.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(activity, info.getAvatarUrl(), avatarImage);
        }

        if (!StringUtils.isEmpty(info.getThemeImageUrl())) {
            ImageUtils.loadImage(activity, info.getThemeImageUrl(), themeImage);
        }

        // Pending score animations from the previous round are dropped before the effect plays.
        leftScoreView.removeAllScoreViews();
        rightScoreView.removeAllScoreViews();
        effectLayout.setVisibility(View.VISIBLE);
        ImageUtils.loadImage(activity, info.getEffectImageUrl(), effectImage);
        effectText.setText(info.getEffectText());
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.v);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Five seconds after the animation ends, the text, image and layout are cleared.
                // The Handler posts to the looper of the thread that created it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (effectText == null) return;

                        effectText.setText("");
                        effectImage.setImageResource(0);
                        effectLayout.setVisibility(View.GONE);
                    }
                }, 5000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        effectLayout.startAnimation(animation);
        // Resets the progress bar backgrounds for the new round before the countdown restarts.
        notifyRoundChanged();
        cancelCountdown();
        countdownTimer = new PkCountdownTimer(info.getCountdownSeconds() * 1000, 1000);
        countdownTimer.start();
    }

    public final void cancelCountdown() {
        // The field is nulled, so a second call does nothing.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * 开启下移动画
     */
    public final void startMarginAnimation(final RelativeLayout.LayoutParams layoutParams, int merchantHeight, int currentMargin, int toMargin) {
        // Scales the base duration by the share of the message list that is not covered. For
        // example, base 300, list 400 and merchantHeight 100 give 300 × 300 / 400 = 225 ms. The
        // multiplication runs before the division.
        int duration = activity.getResources().getInteger(R.integer.a) * (roomMsgListHeight - merchantHeight) / roomMsgListHeight;
        marginAnimator = ValueAnimator.ofInt(currentMargin, toMargin);
        marginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Every frame writes into the same parameters object and re-applies it, so the
                // container moves on each update.
                layoutParams.topMargin = (int) animation.getAnimatedValue();
                container.setLayoutParams(layoutParams);
            }
        });

        marginAnimator.setDuration(duration);
        marginAnimator.start();
    }

    public final void updateLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The panel height plus 37 dp.
        layoutParams.height = Utils.getPanelHeight() + DensityUtils.dp2px(37.0F);

        int upMargin = Utils.getCachedItemHeight();
        // The top margin that puts the panel's bottom just above the message list, after the
        // content height is subtracted from the screen height.
        int downMargin = Utils.getScreenHeight() - Utils.getContentHeight() - layoutParams.height - roomMsgListHeight;

        // The earlier animator is stopped so that two animators never write the same container's
        // margin.
        if(marginAnimator != null) {
            marginAnimator.cancel();
        }

        int merchantHeight = 0;

        // In full screen, when the normal position is at or below the lower one, the panel slides
        // from upMargin to downMargin. For example, up 300 and down 220 give merchantHeight 80.
        if(isFullScreen && upMargin >= downMargin) {
            layoutParams.topMargin = downMargin;
            merchantHeight = upMargin - downMargin;
            startMarginAnimation(layoutParams, merchantHeight, upMargin, downMargin);
        } else {
            // Otherwise the panel sits at upMargin at once, and merchantHeight stays 0.
            layoutParams.topMargin = upMargin;
            container.setLayoutParams(layoutParams);
        }

        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_POSTER_LAYOUT, new BagMoneyEvent.EventPayload(merchantHeight, roomMsgListHeight))); // 发送更新广告下移高度事件
    }

    public final void updateLayoutAndNotify(boolean isUpload) {
        // Positions the panel first, then announces the PK layout with the caller's flag.
        updateLayout();
        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_PK_RELATING_LAYOUT, "PK_TYPE_FIGHT_KING_PK", isUpload)); // 发送更新PK相关布局事件
    }

    public void onRoomLayoutChanged(boolean isFullScreen, int roomMsgListHeight) {
        // Both values are always stored so that the next start uses them, but layout is recomputed
        // only while the panel is on screen.
        this.isFullScreen = isFullScreen;
        this.roomMsgListHeight = roomMsgListHeight;
        if(rootView != null && rootView.isShown()) {
            updateLayout();
        }
    }

    public void handlePkEvent(PkEventParser info, ArrayList<PKPlayerInfo> playerInfo) {
        // The theme image is loaded before dispatch, so every type, including unlisted ones,
        // updates it.
        if (!StringUtils.isEmpty(info.getThemeImageUrl())) {
            ImageUtils.loadImage(activity, info.getThemeImageUrl(), themeImage);
        }

        switch (info.getPkType()) {
            // Types 2 and 4 run the team start and then override parts of it.
            case 2:
            case 4:
                this.countdownIconView.setBackgroundResource(0);
                rootView.setVisibility(View.VISIBLE);
                if (info.getDisplayValue() != 0) {
                    valueText.setText(" " + info.getDisplayValue());
                }

                String headPicUrl = info.getAvatarUrl();
                if (!StringUtils.isEmpty(headPicUrl)) {
                    this.avatarImage.setVisibility(View.VISIBLE);
                    ImageUtils.loadImage(activity, headPicUrl, this.avatarImage);
                }

                beginTeamMatch(info, playerInfo);
                // Must come after beginTeamMatch, which sets the flag back to true.
                showCountdownIcon = false;
                info.setPkType(6);
                refreshRanking(info, playerInfo, false);
                notifyRoundChanged();
                stageText.setText(info.getStageText());
                // Replaces the timer that beginTeamMatch just started with a fresh one for the
                // same seconds.
                cancelCountdown();
                countdownTimer = new PkCountdownTimer(info.getCountdownSeconds() * 1000, 1000);
                countdownTimer.start();
                break;
            case 1:
                beginRankedMatch(info, playerInfo);
                refreshRanking(info, playerInfo, false);
                break;
            case 6:
                beginTeamMatch(info, playerInfo);
                refreshRanking(info, playerInfo, false);
                // The progress update is applied only when a progress status is present.
                if (info.getProgressStatus() != 0 ) {
                    updateProgress(info);
                }
                break;
            case 3:
                // Type 3 ends the PK and resets every view, flag and timer.
                hidePanel();
                break;
        }

    }
}
