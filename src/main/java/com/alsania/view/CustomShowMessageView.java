/*
 * Shows gift and catch notices as two overlapping banner rows at the bottom of the view. Data
 * enters through postShowMessage, which copies it and hops through a background thread before a
 * MESSAGE_SHOW reaches the main handler and addMessage. A notice matching a visible row is merged
 * into it. Otherwise it is queued while both rows are in use or an entry animation runs, or it is
 * shown in the newest slot after older rows slide up. Each row has its own delayed remove message;
 * removal clears the row, lowers shownCount and replays the oldest queued notice.
 */
package com.alsania.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.CatchGiftData;
import com.alsania.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtils;
import app.util.ImageLoadListener;
import app.util.ImageSizeListener;

public class CustomShowMessageView extends RelativeLayout {
    /**
     * Both rows are added with the same bottom-aligned params, so they overlap; their vertical
     * separation comes only from the slide animations.
     */
    public RelativeLayout firstLayout;
    public RelativeLayout secondLayout;
    /**
     * Index 0 always holds the newest row; showNewMessage reorders the list by swapping.
     */
    public ArrayList<MessageHolder> items;
    public MessageHandler handler;
    public Context context;
    /**
     * Distance of 44dp in pixels that a row slides for each slot step.
     */
    public int itemOffsetUnit;
    public DigitImageBuilder starImageBuilder;
    /**
     * Number of visible rows; incremented in showNewMessage and decremented, never below zero,
     * when a row is removed.
     */
    public int shownCount = 0;
    /**
     * FIFO queue of notices waiting for a free row; showNextPending takes from the front.
     */
    public ArrayList<CatchGiftData> pendingMessages;
    public HandlerThread animThread;
    /**
     * Posts onto the background thread, which then sends the message to the main-thread handler.
     */
    public Handler animHandler;
    public boolean animating = false;
    /**
     * Each row carries its own message code, so removeMessages cancels only that row's timer;
     * initItems gives REMOVE_NORMAL and REMOVE_1 to the two rows.
     */
    private final static int MESSAGE_REMOVE_NORMAL = 1;
    private final static int MESSAGE_REMOVE_1 = 2;
    private final static int MESSAGE_REMOVE_2 = 3;
    private final static int MESSAGE_REMOVE_3 = 4;
    private final static int MESSAGE_REMOVE_4 = 5;
    private final static int MESSAGE_SHOW = 6;

    public ImageLoader imageLoader;

    public CustomShowMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomShowMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Per-row state: the container, its slot position, the running total and the identity fields
     * used to merge repeated sends.
     */
    public static class MessageHolder {
        public RelativeLayout container;
        /**
         * 0 is the newest position and -1 the one above it; startOffsetAnimation turns this into a
         * pixel offset.
         */
        public int slot;
        /**
         * Running total of gifts shown in this row; divided by count to get the number of sends
         * displayed.
         */
        public int accumulatedCount;
        public int kindA;
        public int kindB;
        public int kindC;
        public int count;
        public int removeId;
        // normal item
        public RelativeLayout itemLayout;
        public ImageView avatar;
        public TextView nameText;
        public TextView timeText;
        public TextView titleText;
        public TextView bodyText;
        public ImageView badge;
        public LinearLayout starRow;
        public LinearLayout giftRow;
        // gift item
        public ImageView giftImage;

        /**
         * Compares the data against the holder passed in, not this; tryMergeMessage passes the
         * item itself. A notice merges only when gift id, count per send, sender and receiver are
         * all equal.
         */
        public boolean matches(MessageHolder holder, CatchGiftData data) {
            return data.giftId == holder.kindA && data.giftCount == holder.count
                    && data.fromUid == holder.kindB && data.toUid == holder.kindC;
        }
    }

    public static class MessageHandler extends Handler {
        /**
         * Weak, so delayed remove messages still in the queue do not keep a detached view alive.
         */
        public WeakReference viewRef;

        public MessageHandler(CustomShowMessageView view) {
            viewRef = new WeakReference(view);
        }

        @Override
        public void handleMessage(Message msg) {
            CustomShowMessageView view = (CustomShowMessageView) viewRef.get();
            // the view may already have been collected
            if (view == null) {
                return;
            }

            switch (msg.what) {
                case MESSAGE_SHOW:
                    CatchGiftData data = (CatchGiftData) msg.obj;
                    view.addMessage(data);
                    break;
                case MESSAGE_REMOVE_NORMAL:
                case MESSAGE_REMOVE_1:
                case MESSAGE_REMOVE_2:
                case MESSAGE_REMOVE_3:
                case MESSAGE_REMOVE_4:
                    MessageHolder holder = (MessageHolder) msg.obj;

                    // Removing the children forces the next bindItem to inflate a fresh layout
                    // into this row.
                    holder.container.clearAnimation();
                    holder.container.removeAllViews();
                    holder.container.setVisibility(GONE);
                    holder.badge.setVisibility(GONE);
                    // Zeroing the identity fields keeps a freed row from matching later notices,
                    // even though matching also checks visibility.
                    holder.slot = 0;
                    holder.accumulatedCount = 0;
                    holder.kindA = 0;
                    holder.kindB = 0;
                    holder.kindC = 0;
                    holder.count = 0;

                    if (view.shownCount > 0) {
                        view.shownCount--;
                    }
                    // Freeing a row is the point where a queued notice can be replayed.
                    view.showNextPending();
                    break;
            }
        }
    }

    public void init(Context context) {
        this.context = context;

        // The image loader is skipped in the layout editor, where the view is only previewed.
        if (!isInEditMode()) {
            imageLoader = ImageLoader.getInstance(context);
        }

        // Created on the constructing thread, so remove and show messages run on that thread's
        // looper, normally the main thread.
        handler = new MessageHandler(this);

        itemOffsetUnit = DensityUtils.dpToPx(context, 44.0F);

        firstLayout = new RelativeLayout(context);
        secondLayout = new RelativeLayout(context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(firstLayout, params);
        addView(secondLayout, params);

        firstLayout.setVisibility(GONE);
        secondLayout.setVisibility(GONE);

        initItems();

        // Background thread used only to post show requests; it is quit on detach and recreated on
        // attach.
        animThread = new HandlerThread("MessageAnimation");
        animThread.start();
        animHandler = new Handler(animThread.getLooper());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A quit HandlerThread cannot be restarted, so a new thread and handler replace it when
        // the view is attached again.
        if (!animThread.isAlive()) {
            animThread = new HandlerThread("MessageAnimation");
            animThread.start();
            animHandler = new Handler(animThread.getLooper());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // quitSafely lets messages already due run, then stops; later posts return false, which
        // postShowMessage handles.
        animThread.quitSafely();
    }

    public void initItems() {
        pendingMessages = new ArrayList<>();
        items = new ArrayList<>();
        items.add(createItem(firstLayout, 0, MESSAGE_REMOVE_NORMAL));
        // The second row starts one slot above the first.
        items.add(createItem(secondLayout, -1, MESSAGE_REMOVE_1));
    }

    public MessageHolder createItem(RelativeLayout layout, int slot, int messageType) {
        MessageHolder item = new MessageHolder();
        item.container = layout;
        item.slot = slot;
        item.removeId = messageType;
        return item;
    }

    public void postShowMessage(CatchGiftData data) {
        // The copy keeps the queued notice independent of later changes the caller makes to its
        // own object.
        final CatchGiftData messageData = new CatchGiftData();
        messageData.copyFrom(data);
        boolean posted = animHandler.post(new Runnable() {
            @Override
            public void run() {
                sendShowMessage(messageData);
            }
        });
        // post returns false once the background looper has quit; the notice is then sent straight
        // to the main handler.
        if (!posted) {
            sendShowMessage(messageData);
        }
    }

    private void sendShowMessage(CatchGiftData data) {
        Message msg = Message.obtain();
        msg.what = MESSAGE_SHOW;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    public void addMessage(CatchGiftData data) {
        // search for any item need data
        if (tryMergeMessage(data)) {
            return;
        }

        // Queueing also happens while an entry animation runs, so two rows never enter at the same
        // time.
        if (shownCount >= items.size() || animating) {
            if (pendingMessages.size() > 0) {
                // indexOf relies on CatchGiftData.equals to find an equal queued notice.
                int index = pendingMessages.indexOf(data);
                if (index >= 0) {
                    // status holds the queued total; when two sends of 2 meet, status 0 is first
                    // set to 2 and then raised to 4, and a third send makes it 6.
                    if (pendingMessages.get(index).status == 0) {
                        pendingMessages.get(index).status = data.giftCount;
                    }
                    pendingMessages.get(index).status += data.giftCount;
                } else {
                    pendingMessages.add(data);
                }
            } else {
                pendingMessages.add(data);
            }
        } else {
            showNewMessage(data);
        }
    }

    public boolean tryMergeMessage(CatchGiftData data) {
        boolean merged = false;
        // Text-only notices, with a count of zero or less, are never merged.
        if (data.giftCount > 0) {
            for (MessageHolder item : items) {
                // Every visible matching row is updated, so more than one row can absorb the same
                // notice.
                if (item.container.getVisibility() == VISIBLE && item.matches(item, data)) {
                    item.accumulatedCount += data.giftCount;
                    bindItem(item, data);

                    // Each merge restarts the row's countdown: 3 seconds normally, or data.level
                    // seconds for catchId 20.
                    if (data.catchId != 20) {
                        scheduleRemoval(item, 3);
                    } else {
                        // handle level
                        scheduleRemoval(item, data.level);
                    }

                    merged = true;
                }
            }
        }
        return merged;
    }

    public void scheduleRemoval(MessageHolder item, int duration) {
        // Dropping the pending message first is what lets a merge extend the row's lifetime
        // instead of adding a second timer.
        handler.removeMessages(item.removeId);
        Message msg = new Message();
        msg.what = item.removeId;
        msg.obj = item;
        // Duration is in seconds; 3 becomes a delay of 3000 ms.
        handler.sendMessageDelayed(msg, duration * 1000);
    }

    public void showNextPending() {
        if (pendingMessages.size() > 0) {
            CatchGiftData data = pendingMessages.remove(0);
            // The notice goes back through postShowMessage, so it is handled later as a new
            // MESSAGE_SHOW and may merge or be queued again.
            postShowMessage(data);
        }
    }

    public void showNewMessage(CatchGiftData data) {
        // If no hidden row is found, the index stays 0 and the newest row is overwritten in place.
        int emptyIndex = 0;
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i).container.getVisibility() != VISIBLE) {
                emptyIndex = i;
                break;
            }
        }

        // Moves the free row down to index 0 by swapping; with [A visible at slot 0, B hidden at
        // slot -1], A moves to index 1 and slides from 0 to -44dp, A.slot becomes -1 and B.slot 0.
        for (int i = emptyIndex; i > 0; --i) {
            MessageHolder item = items.get(i);
            items.set(i, items.get(i - 1));
            items.set(i - 1, item);
            startOffsetAnimation(items.get(i).container, items.get(i).slot);
            items.get(i).slot--;
            items.get(i - 1).slot++;
        }
        items.get(0).slot = 0;
        // set item.accumulatedCount
        if (data.status == 0) {
            items.get(0).accumulatedCount = data.giftCount;
        } else {
            items.get(0).accumulatedCount = data.status;
        }

        bindItem(items.get(0), data);
        startItemAnimation(items.get(0));
        if (data.catchId != 20) {
            scheduleRemoval(items.get(0), 3);
        } else {
            // handle level
            scheduleRemoval(items.get(0), data.level);
        }
        shownCount++;
    }

    /**
     * Catch id 20 uses the smaller gift layout and is rebuilt on every bind; other ids inflate
     * once and then only rebind.
     */
    public void bindItem(MessageHolder item, CatchGiftData data) {
        if (data.catchId != 20) {
            if (item.container.getChildCount() == 0) {
                inflateNormalItem(item);
            }
            bindNormalItem(item, data);
        } else {
            item.container.removeAllViews();
            inflateGiftItem(item);
            bindGiftItem(item, data);
        }
    }

    /**
     * 内容较多的--礼物样式
     */
    public void inflateNormalItem(MessageHolder item) {
        // Inflated with no parent and then added, so the layout gets the container as its parent.
        View view = inflate(context, R.layout.l7, null);
        item.container.addView(view);
        item.itemLayout = (RelativeLayout) view.findViewById(R.id.Ap);
        item.avatar = (ImageView) view.findViewById(R.id.ug);
        item.nameText = (TextView) view.findViewById(R.id.PN);
        item.timeText = (TextView) view.findViewById(R.id.aM);
        item.titleText = (TextView) view.findViewById(R.id.QN);
        item.bodyText = (TextView) view.findViewById(R.id.qL);
        item.badge = (ImageView) view.findViewById(R.id.iz);
        item.badge.setVisibility(VISIBLE);
        item.starRow = (LinearLayout) view.findViewById(R.id.jz);
        item.giftRow = (LinearLayout) view.findViewById(R.id.hz);
    }

    /**
     * 内容较少的--抽藏段的一层
     */
    public void inflateGiftItem(MessageHolder item) {
        View view = inflate(context, R.layout.k7, null);
        item.container.addView(view);
        item.itemLayout = (RelativeLayout) view.findViewById(R.id.Ap);
        item.giftImage = (ImageView) view.findViewById(R.id.Jd);
        item.avatar = (ImageView) view.findViewById(R.id.ug);
        item.nameText = (TextView) view.findViewById(R.id.PN);
        item.timeText = (TextView) view.findViewById(R.id.aM);
        item.titleText = (TextView) view.findViewById(R.id.QN);
        item.bodyText = (TextView) view.findViewById(R.id.qL);
        item.badge = (ImageView) view.findViewById(R.id.iz);
        item.badge.setVisibility(VISIBLE);
    }

    public void bindNormalItem(final MessageHolder item, CatchGiftData data) {
        // data.toName is passed as the image address for the avatar, giftIcon as the name text and
        // nickname as the badge image.
        imageLoader.displayImage(data.toName, item.avatar,
                new ImageLoadListener(item.avatar));
        item.avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        item.nameText.setText(data.giftIcon);
        imageLoader.displayImage(data.nickname, item.badge);

        // set background
        switch (data.catchId) {
            // Catch ids 2, 4, 8 and 9 share one background; every other id gets the default one.
            case 2:
            case 4:
            case 8:
            case 9: {
                item.itemLayout.setBackgroundResource(R.drawable.o8);
                break;
            }
            default: {
                item.itemLayout.setBackgroundResource(R.drawable.q8);
                break;
            }
        }

        // A positive count selects the star layout with digit images; zero or less shows the plain
        // text message.
        if (data.giftCount > 0) {
            bindStarMessage(item, data);
        } else {
            bindTextMessage(item, data);
        }

    }

    public void bindTextMessage(MessageHolder item, CatchGiftData data) {
        item.bodyText.setVisibility(VISIBLE);
        item.bodyText.setText(data.giftName);
        item.titleText.setVisibility(GONE);
        item.timeText.setVisibility(GONE);
        // The gift layout has no star or gift row, so these fields may be null.
        if (item.starRow != null) {
            item.starRow.setVisibility(GONE);
        }
        if (item.giftRow != null) {
            item.giftRow.setVisibility(GONE);
        }
    }

    /**
     * 设置暴击样式
     */
    public void bindStarMessage(MessageHolder item, CatchGiftData data) {
        item.bodyText.setVisibility(GONE);
        item.titleText.setVisibility(VISIBLE);
        item.timeText.setVisibility(VISIBLE);
        if (item.giftRow != null) {
            item.giftRow.setVisibility(VISIBLE);
        }

        // data.avatar is shown as the text of timeText.
        item.timeText.setText(data.avatar);
        if (starImageBuilder == null) {
            starImageBuilder = new DigitImageBuilder(context);
        }
        // The per-send count is drawn as digits only when it is above 1; a single gift hides that
        // row.
        if (data.giftCount > 1) {
            item.starRow.setVisibility(VISIBLE);
            List<ImageView> views = starImageBuilder.build(data.giftCount, true);
            item.starRow.removeAllViews();
            for (View view : views) {
                item.starRow.addView(view);
            }
        } else {
            item.starRow.setVisibility(GONE);
        }
        // The gift row shows how many sends were merged: accumulatedCount 6 with giftCount 2 draws
        // 3. giftCount is above zero here because bindNormalItem only calls this method in that
        // case.
        List<ImageView> views = starImageBuilder.build(item.accumulatedCount
                / data.giftCount, false);
        item.giftRow.removeAllViews();
        for (View view : views) {
            item.giftRow.addView(view);
        }

        setScaleAnimation(item);

        // Recording the identity here is what lets later notices match this row in
        // tryMergeMessage.
        item.kindA = data.giftId;
        item.kindB = data.fromUid;
        item.count = data.giftCount;
        item.kindC = data.toUid;
    }

    /**
     * A 200ms pulse that scales the gift row from 1.4 down to normal size on both axes at once.
     */
    private void setScaleAnimation(MessageHolder item) {
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(item.giftRow,
                "scaleX", 1.4f, 1.0f);
        animation1.setDuration(200);
        animation1.setInterpolator(new LinearInterpolator());
        ObjectAnimator animation2 = ObjectAnimator.ofFloat(item.giftRow,
                "scaleY", 1.4f, 1.0f);
        animation2.setDuration(200);
        animation2.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animation1, animation2);
        animatorSet.start();
    }

    public void bindGiftItem(MessageHolder item, CatchGiftData data) {
        imageLoader.displayImage(data.toName,
                item.avatar, new ImageLoadListener(item.avatar));

        // When no image address is given, a bundled drawable is shown instead.
        if (!TextUtils.isEmpty(data.fromAvatar)) {
            imageLoader.displayShowImage(data.fromAvatar, item.giftImage, new ImageSizeListener(item.giftImage, 4, context, DensityUtils.dpToPxDefault(34.0F)));
        } else {
            item.giftImage.setImageResource(R.drawable.p8);
        }
        imageLoader.displayImage(data.nickname, item.badge);
        item.badge.setVisibility(VISIBLE);
        String content = String.format(context.getString(R.string.W2), data.toAvatar);
        // The span is passed start 2 and end 2 plus the length of String.valueOf(data.toAvatar); a
        // value of "150" gives 2 to 5.
        Utils.setColoredSpan(item.bodyText, "#FFFEEE72", content, 2, String.valueOf(data.toAvatar).length() + 2);
        // kindC is not set in this method and keeps whatever value the row last had.
        item.kindA = data.giftId;
        item.kindB = data.fromUid;
        item.count = data.giftCount;
        item.nameText.setText(data.giftIcon);

        item.bodyText.setVisibility(VISIBLE);
        item.titleText.setVisibility(GONE);
        item.timeText.setVisibility(GONE);
    }

    /**
     * A row at slot 0 slides from 0 to -44dp, one step up; the translation is vertical only.
     */
    public void startOffsetAnimation(View view, int index) {
        view.startAnimation(createSlideAnimation(index * itemOffsetUnit,
                (index - 1) * itemOffsetUnit));
    }

    public void startItemAnimation(final MessageHolder holder) {
        // Set only when the entry can run now; cleared in onAnimationEnd, until then addMessage
        // queues.
        animating = isShown() && getWindowVisibility() == VISIBLE;
        // Play the entry animation for the new row.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.j);
        holder.container.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 礼物放大动画
                setScaleAnimation(holder);
                // showNextPending only posts, so the replayed notice reaches addMessage after
                // animating has been cleared below.
                showNextPending();
                animating = false;
            }
        });
        // Visible at once, so the row counts as occupied during the animation.
        holder.container.setVisibility(VISIBLE);
    }

    /**
     * fillAfter keeps the row at its end offset, because the layout position itself is never
     * changed.
     */
    public Animation createSlideAnimation(float from, float to) {
        Animation anim = new TranslateAnimation(0, 0, from, to);
        anim.setDuration(500);
        anim.setFillAfter(true);
        return anim;
    }

}
