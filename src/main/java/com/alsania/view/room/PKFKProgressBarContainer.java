/*
 * Shows scores as bars in a horizontal row: one bar per player in single mode, or two opposing
 * bars in double mode, where each bar's LinearLayout weight is set to its score. An init method
 * must run first to set the mode, build the children and fill the score list that later updates
 * compare against, and reset clears all of it. A score change either sets the weight at once or
 * goes through animateWeight, which runs one one-second animation at a time and queues the rest.
 * handleEvent stops any blinking and may start a Handler loop that swaps one side's bar drawables
 * every 250 ms.
 */
package com.alsania.view.room;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivan.live.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;

import pk.ProgressStep;
import pk.PkEventParser;
import pk.PKPlayerInfo;

import app.util.DensityUtils;

/**
 * Child indices are fixed by the layout: each inflation of q5 adds three children, so slot i owns
 * children i*3, i*3+1 (the bar) and i*3+2.
 */
public class PKFKProgressBarContainer extends LinearLayout {

    public int mode = 0;//0 reset, 1 single, 2 double
    /**
     * Single mode only: the score last applied to each player's bar, as boxed Integers, where
     * entry i belongs to children i*3 and i*3+1.
     */
    public ArrayList leftScores = new ArrayList();
    /**
     * Double mode only: entry 0 holds the value last applied to the left bar (child 1) and entry 1
     * the value for the right bar (child 4).
     */
    public ArrayList rightScores = new ArrayList();
    /**
     * Base bar drawables; each has a blink partner in nextDrawableId. Double mode uses only the
     * first and third.
     */
    public int[] drawableIds = new int[]{
            R.drawable.x7, R.drawable.z7, R.drawable.B7
    };
    /**
     * Set by the running animator's start callback and cleared at its end, so that new steps queue
     * instead of overlapping.
     */
    public boolean animating = false;
    /**
     * True when the first player's team is 1; it swaps which score and which drawable each side
     * shows.
     */
    public boolean reversed = false;

    public PKFKProgressBarContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PKFKProgressBarContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(HORIZONTAL);
        // FIFO queue of ProgressStep entries waiting for the current animation to end.
        pendingAnimations = new ArrayList();
    }

    public void initSingleLayout(ArrayList playerInfoList) {
        mode = 1;
        // Clearing first keeps child i*3 aligned with player i. leftScores is appended to, not
        // cleared, so it needs reset between layouts.
        removeAllViews();
        for (int i = 0; i < playerInfoList.size(); i++) {
            leftScores.add(0);
            LayoutInflater.from(getContext()).inflate(R.layout.q5, this, true);
            PKPlayerInfo playerInfo = (PKPlayerInfo) playerInfoList.get(i);
            TextView scoreA = (TextView) this.getChildAt(i * 3);
            // Keeps at most two characters, so "Alexa" gives "Al" and "Jo" stays "Jo".
            String firstWord = playerInfo.getName().length() > 2 ? playerInfo.getName().substring(0, 2) : playerInfo.getName();
            // The first player's label is replaced by a string resource, but their score still
            // follows it.
            if (i == 0) firstWord = this.getResources().getString(R.string.ya);
            scoreA.setText(firstWord + " " + String.valueOf(playerInfo.getScore()));
            // Expects a level of 1 or more: 1 gives entry 0, 3 gives entry 2, and 4 wraps back
            // to entry 0. A level of 0 gives index -1.
            scoreA.setBackgroundResource(drawableIds[(playerInfo.getLevel() - 1) % 3]);
            this.getChildAt(i * 3 + 1).setBackgroundResource(drawableIds[(playerInfo.getLevel() - 1) % 3]);
        }
    }

    public void initDoubleLayout(ArrayList playerInfoList, View titleA, View titleB) {
        mode = 2;
        removeAllViews();
        // Needs a non-empty list; only the first player's team decides the orientation.
        reversed = (((PKPlayerInfo) playerInfoList.get(0)).getTeam()) == 1;
        if (reversed) {
            titleA.setBackgroundResource(R.drawable.w7);
            titleB.setBackgroundResource(R.drawable.v7);
        } else {
            titleA.setBackgroundResource(R.drawable.v7);
            titleB.setBackgroundResource(R.drawable.w7);
        }
        // Two inflations give six children: 0 left label, 1 left bar, 4 right bar, 5 right label.
        // Child 3 is hidden below and child 2 is left as inflated.
        LayoutInflater.from(getContext()).inflate(R.layout.q5, this, true);
        LayoutInflater.from(getContext()).inflate(R.layout.q5, this, true);
        // Not reversed, the left side gets drawableIds[2] and the right side drawableIds[0];
        // reversed swaps them.
        int aScore = reversed ? drawableIds[0] : drawableIds[2];
        int bScore = reversed ? drawableIds[2] : drawableIds[0];
        for (int i = 0; i < 2; i++) {
            // Runs twice, so rightScores ends with two zeros that updateScoreLabels and onMeasure
            // index.
            rightScores.add(0);
            if (i == 0) {
                TextView textViewA = (TextView) this.getChildAt(i * 3);
                textViewA.setPadding(DensityUtils.dpToPx(27f), 0, 0, 0);
                textViewA.setVisibility(View.VISIBLE);
                textViewA.setBackgroundResource(aScore);
                // The tag records the current drawable id, because the blink handler reads it from
                // children 0 and 5 to pick the next one.
                textViewA.setTag(aScore);
                this.getChildAt(i * 3 + 1).setBackgroundResource(aScore);
            } else {
                this.getChildAt(i * 3).setVisibility(View.GONE);
                TextView textViewB = (TextView) this.getChildAt(i * 3 + 2);
                textViewB.setPadding(0, 0, DensityUtils.dpToPx(27f), 0);
                textViewB.setVisibility(View.VISIBLE);
                textViewB.setBackgroundResource(bScore);
                textViewB.setTag(bScore);
                this.getChildAt(i * 3 + 1).setBackgroundResource(bScore);
            }
        }
    }

    /**
     * Expects leftScores to hold an entry for every index in the list, as initSingleLayout
     * creates. Only a changed score touches the bar.
     */
    public void updateScores(ArrayList playerInfoList, boolean animated) {
        for (int i = 0; i < playerInfoList.size(); i++) {
            PKPlayerInfo playerInfo = (PKPlayerInfo) playerInfoList.get(i);
            TextView scoreTV = (TextView) this.getChildAt(i * 3);
            String firstWord = playerInfo.getName().length() > 2 ? playerInfo.getName().substring(0, 2) : playerInfo.getName();
            String score = String.valueOf(playerInfo.getScore());
            if (i == 0) firstWord = this.getResources().getString(R.string.ya);
            scoreTV.setText(firstWord + " " + score);
            if (playerInfo.getScore() != ((Integer) leftScores.get(i))) {
                if (animated) {
                    // Animates from the stored score, so going from 10 to 25 sweeps the weight
                    // from 10 to 25 over one second.
                    animateWeight(i * 3 + 1, (Integer) leftScores.get(i), playerInfo.getScore());
                } else {
                    LayoutParams layoutParams = (LayoutParams) this.getChildAt(i * 3 + 1).getLayoutParams();
                    layoutParams.weight = playerInfo.getScore();
                }

                // Stored right away, even while the animation is still queued, so a repeat call
                // with the same score does nothing.
                leftScores.set(i, playerInfo.getScore());
            }
        }
    }

    // Child 1 is the left bar and child 4 the right bar; which score goes left depends on reversed.
    public void updateScoreLabels(int blueScore, int redScore, boolean animated) {
        if (reversed) {
            ((TextView) this.getChildAt(0)).setText(" " + redScore);
            ((TextView) this.getChildAt(5)).setText(blueScore + " ");
            // Not reversed, blue 30 and red 10 give child 0 " 30", child 5 "10 " and bar weights
            // 30:10.
            if (redScore != ((Integer) rightScores.get(0))) {
                if (animated) {
                    // With animation on, a change on both sides runs one after the other: the
                    // second call is queued while the first one plays.
                    animateWeight(1, (Integer) rightScores.get(0), redScore);
                } else {
                    LayoutParams layoutParams = (LayoutParams) this.getChildAt(1).getLayoutParams();
                    layoutParams.weight = redScore;
                    this.getChildAt(1).setLayoutParams(layoutParams);
                }
                rightScores.set(0, redScore);
            }
            if (blueScore != ((Integer) rightScores.get(1))) {
                if (animated) {
                    animateWeight(4, (Integer) rightScores.get(1), blueScore);
                } else {
                    LayoutParams layoutParams = (LayoutParams) this.getChildAt(4).getLayoutParams();
                    layoutParams.weight = blueScore;
                    this.getChildAt(4).setLayoutParams(layoutParams);
                }
                rightScores.set(1, blueScore);
            }
        } else {
            ((TextView) this.getChildAt(0)).setText(" " + blueScore);
            ((TextView) this.getChildAt(5)).setText(redScore + " ");
            if (blueScore != ((Integer) rightScores.get(0))) {
                if (animated) {
                    animateWeight(1, (Integer) rightScores.get(0), blueScore);
                } else {
                    LayoutParams layoutParams = (LayoutParams) this.getChildAt(1).getLayoutParams();
                    layoutParams.weight = blueScore;
                    this.getChildAt(1).setLayoutParams(layoutParams);
                }
                rightScores.set(0, blueScore);
            }
            if (redScore != ((Integer) rightScores.get(1))) {
                if (animated) {
                    animateWeight(4, (Integer) rightScores.get(1), redScore);
                } else {
                    LayoutParams layoutParams = (LayoutParams) this.getChildAt(4).getLayoutParams();
                    layoutParams.weight = redScore;
                    this.getChildAt(4).setLayoutParams(layoutParams);
                }
                rightScores.set(1, redScore);
            }
        }
    }

    public ArrayList pendingAnimations;

    /**
     * A target child that is missing makes the method return without queueing, so that step is
     * dropped.
     */
    public final void animateWeight(final int index, final float oriWeight, final float targetWeight) {
        if (animating) {
            // Queued steps keep the from value passed at call time, not the weight the bar has
            // when the step finally runs.
            pendingAnimations.add(new ProgressStep(index, oriWeight, targetWeight));
            return;
        }
        final View goal = this.getChildAt(index);
        if (goal == null) return;
        final LayoutParams layoutParams = (LayoutParams) goal.getLayoutParams();
        ValueAnimator yoyo = ValueAnimator.ofFloat(oriWeight, targetWeight);
        yoyo.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before the next call so that the dequeued step starts instead of being
                // queued again.
                animating = false;
                if (pendingAnimations.size() > 0) {
                    // remove(0) takes the oldest step, so steps run in the order they were
                    // requested.
                    ProgressStep step = (ProgressStep) pendingAnimations.remove(0);
                    animateWeight(step.getIndex(), step.getFromWeight(), step.getToWeight());
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        yoyo.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The layoutParams object is fetched once and changed on each frame;
                // setLayoutParams makes the new weight take effect.
                layoutParams.weight = (float) animation.getAnimatedValue();
                goal.setLayoutParams(layoutParams);
            }
        });
        yoyo.setDuration(1000);
        yoyo.start();
    }

    /**
     * Stops every pending blink message before restoring the base drawables, so no queued toggle
     * overwrites them afterwards. Expects the six double-mode children.
     */
    public void resetBackgrounds() {
        if (blinkHandler != null) {
            blinkHandler.removeCallbacksAndMessages(null);
        }
        int aScore = reversed ? drawableIds[0] : drawableIds[2];
        int bScore = reversed ? drawableIds[2] : drawableIds[0];
        this.getChildAt(0).setBackgroundResource(aScore);
        // Tags must match the drawables just set, or the next blink would toggle from a stale id.
        this.getChildAt(0).setTag(aScore);
        this.getChildAt(1).setBackgroundResource(aScore);
        this.getChildAt(4).setBackgroundResource(bScore);
        this.getChildAt(5).setBackgroundResource(bScore);
        this.getChildAt(5).setTag(bScore);
    }

    public boolean isReversed() {
        return reversed;
    }

    /**
     * Mirrors the left-bar test in updateScoreLabels and is only true when animate is set. It has
     * to be called before updateScoreLabels, which overwrites rightScores.
     */
    public boolean needsLeftUpdate(int blue, int red, boolean animate) {
        return reversed ? red != (Integer) rightScores.get(0) && animate : blue != (Integer) rightScores.get(0) && animate;
    }

    /**
     * Same check for the right bar, using rightScores entry 1.
     */
    public boolean needsRightUpdate(int blue, int red, boolean animate) {
        return reversed ? blue != (Integer) rightScores.get(1) && animate : red != (Integer) rightScores.get(1) && animate;
    }

    public void reset() {
        mode = 0;
        // New empty lists, so the next init method starts its score entries from index 0.
        leftScores = new ArrayList();
        rightScores = new ArrayList();
        if (blinkHandler != null) {
            blinkHandler.removeCallbacksAndMessages(null);
        }
        // With mode 0 and no children, onMeasure skips all weight fixes.
        this.removeAllViews();
    }

    /**
     * Created with the current thread's Looper, so the view has to be built on a thread that has
     * one, normally the UI thread.
     */
    public Handler blinkHandler = new Handler() {

        // Toggles between a bar drawable and its blink counterpart; 0 if the tag is unknown.
        public final int nextDrawableId(View view) {
            int next = 0;
            if (view != null && view.getTag() != null) {
                int tag = (Integer) view.getTag();
                if (tag == R.drawable.x7) {
                    next = R.drawable.y7;
                } else if (tag == R.drawable.y7) {
                    next = R.drawable.x7;
                } else if (tag == R.drawable.z7) {
                    next = R.drawable.A7;
                } else if (tag == R.drawable.A7) {
                    next = R.drawable.z7;
                } else if (tag == R.drawable.B7) {
                    next = R.drawable.C7;
                } else if (tag == R.drawable.C7) {
                    next = R.drawable.B7;
                }
            }
            return next;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int resource = 0;
            // What 0 blinks the left pair (children 0 and 1) and what 1 the right pair (children 4
            // and 5). Each toggle posts the same message again after 250 ms, so one full on-off
            // cycle takes 500 ms.
            if (msg.what == 0) {
                View view = PKFKProgressBarContainer.this.getChildAt(0);
                resource = nextDrawableId(view);
                // An unknown or missing tag gives 0 and ends the loop; single-mode labels carry no
                // tag, so nothing blinks there.
                if (resource != 0) {
                    PKFKProgressBarContainer.this.getChildAt(0).setBackgroundResource(resource);
                    PKFKProgressBarContainer.this.getChildAt(0).setTag(resource);
                    PKFKProgressBarContainer.this.getChildAt(1).setBackgroundResource(resource);
                    Message blueMsg = new Message();
                    blueMsg.what = 0;
                    blinkHandler.sendMessageDelayed(blueMsg, 250);
                }
            } else if (msg.what == 1) {
                View view = PKFKProgressBarContainer.this.getChildAt(5);
                resource = nextDrawableId(view);
                if (resource != 0) {
                    PKFKProgressBarContainer.this.getChildAt(4).setBackgroundResource(resource);
                    PKFKProgressBarContainer.this.getChildAt(5).setBackgroundResource(resource);
                    PKFKProgressBarContainer.this.getChildAt(5).setTag(resource);
                    Message redMsg = new Message();
                    redMsg.what = 1;
                    blinkHandler.sendMessageDelayed(redMsg, 250);
                }
            }
        }
    };

    public void handleEvent(PkEventParser pkEventParser) {
        // Any event first stops the current blink; only status 6 starts a new one.
        this.resetBackgrounds();
        if (pkEventParser.getProgressStatus() == 6) {
            // Side 2 blinks the side showing redScore in updateScoreLabels: the right pair
            // normally, the left pair when reversed. Side 1 blinks the side showing blueScore.
            if (pkEventParser.getSide() == 2) {
                Message blueMsg = new Message();
                if (reversed) {
                    blueMsg.what = 0;
                } else blueMsg.what = 1;
                blinkHandler.sendMessage(blueMsg);
            } else if (pkEventParser.getSide() == 1) {
                Message redMsg = new Message();
                if (reversed) {
                    redMsg.what = 1;
                } else redMsg.what = 0;
                blinkHandler.sendMessage(redMsg);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Weights are changed after super.onMeasure, so a fix made here only shows in the next
        // measure pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        switch (mode) {
            case 0:
                break;
            case 1:
                // One group per inflation; leftScores needs at least that many entries once it is
                // non-empty.
                int length = this.getChildCount() / 3;
                if (length != 0 && leftScores.size() > 0) {
                    for (int i = 0; i < length; i++) {
                        float weight = ((LayoutParams) getChildAt(i * 3 + 1).getLayoutParams()).weight;
                        // Compares against exactly 0.01f, so only a bar whose weight still has
                        // that value gets its stored score, and a score of 0 leaves it as it is.
                        if ((Integer) leftScores.get(i) != 0 && weight == 0.01f) {
                            ((LayoutParams) getChildAt(i * 3 + 1).getLayoutParams()).weight = (Integer) leftScores.get(i);
                        }
                    }
                }
                break;
            case 2:
                // Reads children 1 and 4 before checking rightScores, so double mode needs all six
                // children present.
                float weightA = ((LayoutParams) getChildAt(1).getLayoutParams()).weight;
                float weightB = ((LayoutParams) getChildAt(4).getLayoutParams()).weight;
                if (rightScores.size() > 1) {
                    if ((Integer) rightScores.get(0) != 0 && weightA == 0.01f) {
                        ((LayoutParams) getChildAt(1).getLayoutParams()).weight = (Integer) rightScores.get(0);
                    }
                    if ((Integer) rightScores.get(1) != 0 && weightB == 0.01f) {
                        ((LayoutParams) getChildAt(4).getLayoutParams()).weight = (Integer) rightScores.get(1);
                    }
                }
                break;
        }
    }
}
