/*
 * Shows short rich-text messages flying across five horizontal rows over a parent layout, and
 * queues by priority any message that finds no free row. A message enters through
 * addMessageWithImage, which may first download an image. postMessage then builds the text on a
 * worker thread and sends it to uiHandler, which calls dispatchMessage on the main thread.
 * dispatchMessage either reserves a row through acquireSlot and starts a FlyingText in placeItem,
 * or queues the entry by level. Each FlyingText's near-end callback opens its row for reuse and
 * pulls the next queued entry through dispatchNext, so rowSlots is shared by all these steps.
 */
package app.alsavan;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.AppConfig;
import app.telrafen.overlay.FlyingText;
import app.data.RichTextEntry;
import app.data.SelectionState;
import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.FileDownloader;
import app.util.LoginPrefs;

import com.talrivan.live.R;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;
import com.sjroomchat.TalkManager;

import live.room.events.VisibilityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class AlsaVanLayer {
    /**
     * Five FIFO queues of entries waiting for a row, one per level. enqueue appends to the tail
     * and dispatchNext removes from the head, always draining queueType1 before queueType2 and so
     * on down to queueType5.
     */
    public ArrayList<RichTextEntry> queueType1 = new ArrayList<RichTextEntry>();
    public ArrayList<RichTextEntry> queueType2 = new ArrayList<RichTextEntry>();
    public ArrayList<RichTextEntry> queueType3 = new ArrayList<RichTextEntry>();
    public ArrayList<RichTextEntry> queueType4 = new ArrayList<RichTextEntry>();
    public ArrayList<RichTextEntry> queueType5 = new ArrayList<RichTextEntry>();

    public TelraFenActivity activity = null;
    public FrameLayout container;

    /**
     * Message code 111 is the one postMessage sends, and its obj is the RichTextEntry built on the
     * worker thread, so row bookkeeping and view creation happen on the main thread.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 111) {
                RichTextEntry entry = (RichTextEntry) msg.obj;
                AlsaVanLayer.this.dispatchMessage(entry);
            }
        }
    };
    /**
     * Background thread and its handler for building message text. destroy sets both handlers to
     * null, which makes postMessage and addMessageWithImage return without doing anything.
     */
    public HandlerThread workerThread;
    public Handler workerHandler;

    /**
     * Age limit in seconds for queued entries, read from AppConfig by loadConfig.
     */
    public int expireSeconds;
    /**
     * 1-based row numbers split from a comma-separated config value. It stays null when that value
     * is empty, and then no row is blocked.
     */
    public String[] blockedRows;
    public int screenWidth;
    /**
     * Stays -1 until measureRowHeight measures the first FlyingText; that one height is then used
     * for every row.
     */
    public int rowHeight = -1;
    public int rowGap;
    /**
     * Base y coordinates for the upper rows (topY) and the lower rows (bottomY), computed once in
     * the constructor.
     */
    public int topY;
    public int bottomY;
    /**
     * Set by measureRowHeight; decides whether row 4 is placed under the top rows or above the
     * bottom rows.
     */
    public boolean hasExtraRoom;
    // slot state: -1 free, 0 previous item about to finish, 1 busy or blocked
    public ArrayList<SelectionState> rowSlots = new ArrayList<SelectionState>();
    /**
     * 40 dp in pixels, passed to every FlyingText together with screenWidth.
     */
    public int rowMargin;

    public int translationY;

    public AlsaVanLayer(TelraFenActivity activity,
                          RelativeLayout parent) {
        this.activity = activity;
        setupContainer(parent);

        workerThread = new HandlerThread("FlyingScreenThread");

        // The thread has to be started before getLooper is called, because getLooper returns null
        // for a HandlerThread that was never started.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        rowMargin = DensityUtils.dipToPx(40.0F);
        int headerHeight = Utils.getCachedItemHeight();
        // topY is the sum of Utils' content height and the cached item height, plus 37 dp and
        // dimension z; bottomY below uses the same sum minus dimension d.
        int offset = Utils.getContentHeight() + headerHeight + DensityUtils.dipToPx(37.0F) + (int) activity.getResources().getDimension(R.dimen.z);
        topY = offset;
        int bottomOffset = Utils.getContentHeight() + headerHeight - (int) activity.getResources().getDimension(R.dimen.d);
        bottomY = bottomOffset;
        rowGap = DensityUtils.dipToPx(5.0F);
        // loadConfig runs after the geometry is set, so the slots already reflect the configured
        // blocked rows when the first message arrives.
        loadConfig();
        EventBus.getDefault().register(this);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // The worker thread is also quit here, in case destroy was never called.
        workerThread.quit();
        workerThread = null;
    }

    /**
     * Levels 1 to 4 each have their own queue. Any other value, including 0 or a negative level,
     * goes to queueType5.
     */
    public final void enqueue(RichTextEntry entry) {
        if (entry.level == 1) {
            queueType1.add(entry);
        } else if (entry.level == 2) {
            queueType2.add(entry);
        } else if (entry.level == 3) {
            queueType3.add(entry);
        } else if (entry.level == 4) {
            queueType4.add(entry);
        } else {
            queueType5.add(entry);
        }
    }

    /**
     * Adds a full-size FrameLayout with background color e0 to the given parent. Every FlyingText
     * is created inside it, and clear, destroy and setVerticalOffset act on it as a whole.
     */
    public final void setupContainer(RelativeLayout layer) {
        container = new FrameLayout(activity);
        container.setBackgroundResource(R.color.e0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        layer.addView(container, params);
    }

    /**
     * Nothing is posted once destroy has nulled either handler. On the worker thread the entry is
     * dropped if activity.hasPermission is false or messages is null. Only the first fragment from
     * TalkManager.buildFragments is kept, and content stays null when that list is empty. Links in
     * the text are handled by Utils.handleDeepLink with the activity.
     */
    public final void postMessage(final List messages,
                                  final String imageUrl, final long sendTimestamp,
                                  final int level) {
        if (workerHandler == null || uiHandler == null)
            return;

        // the text is built on the worker thread and handed to the main thread
        workerHandler.post(new Runnable() {
            private void handleLink(String src) {
                Utils.handleDeepLink(src, activity);
            }

            @Override
            public void run() {
                if (activity.hasPermission && messages != null && uiHandler != null) {
                    ArrayList<SpannableStringBuilder> strings = TalkManager.buildFragments(false, messages, null, src -> handleLink(src));
                    SpannableStringBuilder msg = null;
                    if (strings.size() > 0)
                        msg = strings.get(0);
                    Message newMsg = Message.obtain();
                    newMsg.what = 111;
                    RichTextEntry entry = new RichTextEntry();

                    entry.content = msg;
                    entry.text = imageUrl;
                    entry.time = sendTimestamp;
                    entry.level = level;
                    newMsg.obj = entry;
                    uiHandler.sendMessage(newMsg);
                }
            }
        });
    }

    /**
     * Empties every queue and drops entries already sent to uiHandler but not yet handled. It then
     * rebuilds the rows, keeping configured rows blocked, and stops and removes every FlyingText.
     * Last, it rereads activity.hasPermission for the current user from LoginPrefs.
     */
    public void clear() {
        queueType1.clear();
        queueType2.clear();
        queueType3.clear();
        queueType4.clear();
        queueType5.clear();

        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }

        resetSlots();

        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).clearAnimation();
            View childView = container.getChildAt(i);
            if (childView instanceof FlyingText) {
                ((FlyingText) childView).cancelFlying();
            }
        }

        container.removeAllViews();
        activity.hasPermission = LoginPrefs.getInstance().isShowAlsavan(AppPrefs.loadCurrentUser(activity).getUid());
    }

    /**
     * Nulls both handlers, so later calls to postMessage and addMessageWithImage return at once.
     * It also removes their pending work, including entries waiting for main-thread dispatch, and
     * quits the worker looper so the thread ends.
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler = null;
        }
        if (workerThread != null) {
            workerThread.quit();
        }

        container.removeAllViews();
    }

    /**
     * With a non-empty url, the image is first downloaded to a path from
     * Utils.getConstantValueById with suffix .9.png. postMessage then runs from onResult, using
     * the downloader's result string as the entry's text. Without a url the entry is posted at
     * once with null text. The timestamp and level are carried unchanged into the RichTextEntry.
     */
    public void addMessageWithImage(final List msg,
                                    String url,
                                    final long sendTimestamp,
                                    final int level) {
        if (workerHandler == null || uiHandler == null)
            return;

        if (!TextUtils.isEmpty(url)) {
            String savePath = Utils.getConstantValueById(url);
            new FileDownloader(savePath, ".9.png", new FileDownloader.ViewDownloadListener() {
                @Override
                public void onResultWithView(String result, View view) {

                }

                @Override
                public void onResult(String result) {
                    postMessage(msg, result, sendTimestamp, level);
                }

                @Override
                public void onProgress(int progress, int max) {
                }
            }).start();
        } else {
            postMessage(msg, null, sendTimestamp, level);
        }
    }

    /**
     * Returns the reserved row index, or -1. A free row (state -1) is preferred; only when none
     * exists is a row in state 0 reused. Either way the state becomes 1 and count grows by one, so
     * a reused row holds count 2 until its earlier item ends. Example: states [1,0,-1,1,1] reserve
     * row 2, and [1,0,1,1,1] reserve row 1. Blocked rows stay at 1 and are never returned.
     */
    public final synchronized int acquireSlot() {
        int reserved = -1;
        for (int i = 0; i < rowSlots.size(); i++) {
            SelectionState selectionState = rowSlots.get(i);
            if (selectionState.index == -1) {
                reserved = i;
                selectionState.index = 1;
                selectionState.count += 1;
                break;
            }
        }

        int i;
        if (reserved == -1) {
            for (i = 0; i < rowSlots.size(); i++) {
                SelectionState selectionState = rowSlots.get(i);
                if (selectionState.index == 0) {
                    reserved = i;
                    selectionState.index = 1;
                    selectionState.count += 1;
                    break;
                }
            }
        }

        return reserved;
    }

    /**
     * Builds one FlyingText in the container and ties its callbacks to rowSlots. onFlyNearEnd
     * marks the row reusable (state 0) and at once tries to start the next queued entry. onFlyEnd
     * lowers count and frees the row (state -1) only when no item is left in it. A row reused
     * while its earlier item was leaving therefore stays busy until both items end.
     */
    public final FlyingText createGalveRia(RichTextEntry entry) {
        FlyingText layout = new FlyingText(activity, container,
                entry, screenWidth, rowMargin);
        layout.setFlyListener(new FlyingText.FlyListener() {
            @Override
            public void onFlyEnd(int slot) {
                if (slot < rowSlots.size()) {
                    SelectionState selectionState = rowSlots.get(slot);
                    selectionState.count -= 1;
                    if (selectionState.count <= 0) {
                        selectionState.count = 0;
                        selectionState.index = -1;
                    }
                }
            }

            @Override
            public void onFlyNearEnd(int slot) {
                if (slot < rowSlots.size()) {
                    SelectionState selectionState = rowSlots.get(slot);
                    selectionState.index = 0;
                }
                dispatchNext();
            }
        });

        return layout;
    }

    /**
     * Reads the age limit and blocked rows from AppConfig, then rebuilds the slots so the blocked
     * rows take effect at once.
     */
    public final void loadConfig() {
        expireSeconds = AppConfig.getFlyMessageExpireSeconds();
        String rows = AppConfig.getFlyMessageClosedChannels();
        if (!TextUtils.isEmpty(rows)) {
            blockedRows = rows.split(",");
        }
        resetSlots();
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN. For SET_VISIBILITY the container follows
     * activity.hasPermission, and losing permission also clears all queued and flying messages.
     * Other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlsaVanEvent(VisibilityEvent event) {
        switch (event.type) {
            case SET_VISIBILITY:
                container.setVisibility(activity.hasPermission ? View.VISIBLE : View.GONE);
                if (!activity.hasPermission) {
                    clear();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds five fresh SelectionState entries. Example: a config value of "2,5" blocks rows 1
     * and 4; numbers outside 1 to 5 fail the range check and are ignored.
     */
    public final void resetSlots() {
        rowSlots.clear();
        for (int i = 0; i < 5; i++) {
            rowSlots.add(new SelectionState());
        }

        // configured rows are 1-based and stay blocked
        if (blockedRows != null) {
            for (int i = 0; i < blockedRows.length; i++) {
                int row = Integer.parseInt(blockedRows[i]) - 1;
                if (rowSlots.size() > row && row >= 0) {
                    rowSlots.get(row).index = 1;
                }
            }
        }
    }

    /**
     * Takes the head of the highest-priority non-empty queue and dispatches it. An expired entry
     * is discarded and the method calls itself again, so a run of expired entries is skipped until
     * one is dispatched or every queue is empty. Example: with expireSeconds 10, a level 2 entry
     * sent 12 s ago is dropped, while a level 1 entry of the same age is still shown.
     */
    public final void dispatchNext() {
        if ((queueType1.size() != 0 || queueType2.size() != 0) || (queueType3.size() != 0 || queueType4.size() != 0) || queueType5.size() != 0) {
            RichTextEntry nextEntry;
            if (queueType1.size() != 0) {
                nextEntry = queueType1.remove(0);
            } else if (queueType2.size() != 0) {
                nextEntry = queueType2.remove(0);
            } else if (queueType3.size() != 0) {
                nextEntry = queueType3.remove(0);
            } else if (queueType4.size() != 0) {
                nextEntry = queueType4.remove(0);
            } else {
                nextEntry = queueType5.remove(0);
            }

            // expired entries are skipped unless they have level 1 or lower
            long elapsedTime = System.currentTimeMillis() - nextEntry.time;
            long expireMillis = expireSeconds * 1000;
            if (elapsedTime < expireMillis || nextEntry.level <= 1) {
                dispatchMessage(nextEntry);
            } else {
                dispatchNext();
            }
        }
    }

    /**
     * The first call measures the new FlyingText, so rowHeight is known before any position is
     * computed. Example with rowHeight 60 and rowGap 10 (a step of 70): rows 0 and 1 start at topY
     * and topY + 70, and rows 2 and 3 at bottomY - 70 and bottomY - 140. Row 4 starts at topY +
     * 140 with extra room, or at bottomY - 210 without.
     */
    public final void placeItem(RichTextEntry entry, int slot) {
        int horizontalPos = 0;
        int verticalPos = 0;
        FlyingText ll = createGalveRia(entry);
        if (rowHeight == -1) {
            measureRowHeight(ll);
        }

        // slots 0 and 1 go down from topY, slots 2 and 3 go up from bottomY,
        // slot 4 goes below the top rows if there is room, else above the bottom rows
        if (slot == 0 || slot == 1) {
            horizontalPos = topY;
            verticalPos = (rowHeight + rowGap) * slot;
        } else {
            if (slot != 2 && slot != 3) {
                if (hasExtraRoom) {
                    horizontalPos = topY;
                    verticalPos = (rowHeight + rowGap) * (slot - 2);
                } else {
                    horizontalPos = bottomY;
                    verticalPos = (rowHeight + rowGap) * (1 - slot);
                }
            } else {
                horizontalPos = bottomY;
                verticalPos = (rowHeight + rowGap) * (1 - slot);
            }
        }
        ll.startFlying(horizontalPos + verticalPos, slot);
    }

    /**
     * Called from uiHandler for new entries and from dispatchNext for queued ones. When no row is
     * free, the entry goes back to the tail of its level's queue and waits for the next near-end
     * callback.
     */
    public final void dispatchMessage(RichTextEntry entry) {
        int slot = acquireSlot();
        if (slot == -1) {
            enqueue(entry);
        } else {
            placeItem(entry, slot);
        }
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, so the height is the text's natural height.
     * hasExtraRoom is true when at least 93 dp remain below topY after three rows and two gaps.
     * Example: 1000 px available, rowHeight 60 and rowGap 10 need 3 * 70 - 10 = 200 px, leaving
     * 800, so row 4 joins the top group.
     */
    public final void measureRowHeight(FlyingText ll) {
        ll.measure(0, 0);
        rowHeight = ll.getMeasuredHeight();

        int availableSpace = Utils.getScreenHeight() - Utils.getStatusBarHeight() - topY;
        int requiredSpace = (rowHeight + rowGap) * 3 - rowGap;

        int spaceDifference = availableSpace - requiredSpace;
        int minimumSpace = DensityUtils.dipToPx(93.0F);
        hasExtraRoom = spaceDifference >= minimumSpace;
    }

    /**
     * Moves the whole container up by offset pixels, or down for a negative value. The animator's
     * start and end values are both -offset, so it sets the position rather than sliding to it.
     */
    public void setVerticalOffset(int offset) {
        translationY = -offset;
        ObjectAnimator animator = ObjectAnimator.ofFloat(container, View.TRANSLATION_Y, -offset, -offset);
        animator.setDuration(100);
        animator.start();
    }
}
