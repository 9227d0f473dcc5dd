/*
 * Shows global broadcast messages as banners in a container, one banner at a time. showHtml parses
 * the HTML on a background HandlerThread, and imageGetter downloads any inline images during that
 * parse. The result goes to uiHandler as a MsgItem, and uiHandler calls enqueue. enqueue either
 * shows the item at once or queues it. Each banner's dismiss callback lowers activeCount and calls
 * showNext, so the queue drains one item per dismissal. release stops both handlers and the
 * thread, then clears the views.
 */
package app.audio.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrivan.live.R;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;

import java.io.File;
import java.util.LinkedList;

import app.telrafen.overlay.MsgBanner;

import app.util.DensityUtils;
import app.util.SchemeRouter;

import emojiview.DrawableSpan;

import stats.ClickStatsHelper;

public class GlobalMsgView {
    public Context context;
    public RelativeLayout container;
    public HandlerThread workerThread;
    public Handler workerHandler;
    public Handler uiHandler;
    /**
     * Holds the waiting MsgItem objects, oldest first. enqueue caps it at 12 by dropping the
     * oldest.
     */
    public LinkedList pending;
    /**
     * With a limit of 1, a second message waits until the visible banner is dismissed.
     */
    public int maxConcurrent = 1;
    /**
     * showItem raises this count and the dismiss listener lowers it. clearAll resets it to zero.
     */
    public int activeCount = 0;
    public int enterDuration;
    /**
     * Read in createView, so a change made by enqueue or showNext only affects banners created
     * afterwards.
     */
    public int displayDuration;
    public File cacheDir;

    public GlobalMsgView(Context context, RelativeLayout container) {
        // The no-argument Handler binds to the Looper of the constructing thread, so enqueue and
        // all banner work run on that thread.
        this.uiHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_NEW_MSG:
                        MsgItem msgItem = (MsgItem) msg.obj;
                        enqueue(msgItem);
                        break;
                }
            }
        };
        this.context = context;
        this.container = container;
        this.enterDuration = 800;
        this.displayDuration = 5000;
        this.pending = new LinkedList();
        // The worker thread keeps HTML parsing and image downloads off the thread that owns
        // uiHandler.
        this.workerThread = new HandlerThread("GlobalMsgEffectThread");
        this.workerThread.start();
        this.workerHandler = new Handler(workerThread.getLooper());
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        workerThread.quit();
        workerThread = null;
    }

    /**
     * Does nothing once release has nulled workerHandler.
     */
    public void showHtml(final String html, final String url, final String title, final String trackId,final String iconUrl) {
        if (workerHandler != null) {
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    // fromHtml calls imageGetter synchronously for each image tag, so downloads
                    // happen inside this call on the worker thread.
                    Spanned spanned = Html.fromHtml(html, imageGetter, null);
                    if (spanned instanceof SpannableStringBuilder) {
                        SpannableStringBuilder ssb = (SpannableStringBuilder) spanned;
                        int length = spanned.length();
                        ImageSpan[] imageSpanArray = spanned.getSpans(0, length, ImageSpan.class);
                        for (ImageSpan imageSpan : imageSpanArray) {

                            int spanStart = spanned.getSpanStart(imageSpan);
                            int spanEnd = spanned.getSpanEnd(imageSpan);
                            Drawable drawable = imageSpan.getDrawable();

                            //用自定义的 DrawableSpan 替换 ImageSpan
                            DrawableSpan span = new DrawableSpan(drawable);
                            // The DrawableSpan covers the same range before the ImageSpan is
                            // removed, so the image position is kept.
                            ssb.setSpan(span, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            ssb.removeSpan(imageSpan);
                        }
                    }
                    final Message msg = android.os.Message.obtain();
                    msg.what = MSG_NEW_MSG;
                    final MsgItem msgItem = new MsgItem();
                    msgItem.text = spanned;
                    msgItem.title = title;
                    msgItem.url = url;
                    msgItem.trackId = trackId;
                    msgItem.iconUrl = iconUrl;
                    msg.obj = msgItem;

                    // The field is copied first because release may null uiHandler while this runs
                    // on the worker thread. After release the message is simply dropped.
                    final Handler handler = uiHandler;
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                }
            });
        }
    }

    /**
     * The queue and queued messages are cleared before the views, so no banner is started while
     * children are removed. Every child is assumed to be a MsgBanner.
     */
    public void clearAll() {
        pending.clear();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            ((MsgBanner) container.getChildAt(i)).reset();
        }
        container.removeAllViews();
        container.setVisibility(View.GONE);
        activeCount = 0;
    }

    /**
     * Nulling workerHandler turns later showHtml calls into no-ops, and nulling uiHandler drops
     * results that are still being parsed.
     */
    public void release() {
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler = null;
        }
        if (workerThread != null) {
            workerThread.quit();
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        clearAll();
    }

    public final MsgBanner createView() {
        MsgBanner view = new MsgBanner(context);
        // The dismiss callback is what advances the queue. Without it, activeCount would stay at
        // the limit and queued items would never show.
        view.attach(container, new MsgBanner.DismissListener() {
            @Override
            public void onDismissed(MsgBanner v) {
                activeCount--;
                showNext();
            }
        });
        view.setDurations(enterDuration, displayDuration);
        return view;
    }

    // ---- 队列调度 ----

    public final void showNext() {
        // The container is hidden only when a banner is dismissed with nothing left to show.
        if (pending.size() == 0) {
            container.setVisibility(View.GONE);
            return;
        }
        MsgItem item = (MsgItem) pending.removeFirst();
        // Undoes the shortening done by enqueue. For example, with 7 queued the time is 3000;
        // removing one leaves 6, so it goes back to 5000.
        if (pending.size() <= 6) {
            displayDuration = 5000;
        }
        showItem(item);
    }

    public final void showItem(final MsgItem item) {
        MsgBanner banner = createView();
        activeCount++;
        banner.setOnTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.url)) {
                    //统计跳转页id与点击链接id
                    try {
                        if (item.url != null) {
                            String[] strings = item.url.split("/");
                            String fromRoomId = String.valueOf(((TelraFenActivity) context).getRoomId());
                            if (fromRoomId.equals(strings[3])) {
                                Utils.createNoticeDialog(context, null, context.getString(R.string.same_room_notice), null, 0, context.getString(R.string.notice_button), context.getResources().getColor(R.color.colorRes4), null, true);
                            } else {
                                Intent intent = SchemeRouter.parseSchemeUri(item.url, context, RoomEnterHelper.EnterSource.ROOM_GLOBAL_TRACK);
                                SchemeRouter.dispatchIntent(context, intent);
                            }
                            // Reached in both branches, so a click on the same room is reported
                            // too.
                            ClickStatsHelper.reportClick(fromRoomId, strings[3], item.trackId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Falls back to a banner with no icon when the processed icon URL is empty.
        if (!TextUtils.isEmpty(Utils.getImageUrl(item.iconUrl))) {
            banner.showMessage(Utils.getImageUrl(item.iconUrl), item.text);
        } else {
            banner.showMessage(null, item.text);
        }
    }

    /**
     * For example, with one banner showing and 12 queued, a 13th item is added and the oldest is
     * dropped. Whenever more than 6 are waiting, later banners show for 3000 instead of 5000.
     */
    public final void enqueue(MsgItem item) {
        if (activeCount >= maxConcurrent) {
            pending.add(item);
            if (this.pending.size() > 12) {
                this.pending.removeFirst();
            }
            if (this.pending.size() > 6) {
                displayDuration = 3000;
            }
        } else {
            showItem(item);
        }
    }

    private static final int MSG_NEW_MSG = 111;
    /**
     * Images are stored under a globalMsgPic cache folder that is created on first use. Each image
     * is scaled to a 30dp height, with its width in proportion: a 90x30 bitmap gives 30*90/30 =
     * 90dp. Integer division truncates. On any exception the trace is printed and the drawable is
     * returned as it stands, which may be null or may have no bounds set.
     */
    public Html.ImageGetter imageGetter = new Html.ImageGetter() {
        public int iconSizeDp = 30;

        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            try {
                if (cacheDir == null) {
                    cacheDir = new File(context.getCacheDir(), "globalMsgPic");
                    if (!cacheDir.exists()) {
                        cacheDir.mkdir();
                    }
                }
                Bitmap bitmap = Utils.downloadCachedBitmap(cacheDir, source);
                drawable = new BitmapDrawable(bitmap);
                int h = drawable.getIntrinsicHeight();
                int w = drawable.getIntrinsicWidth();
                drawable.setBounds(0, 0, DensityUtils.dip2px(context, iconSizeDp * w / h), DensityUtils.dip2px(context, iconSizeDp));
            } catch (Exception e) {
                // 图片不存在时，不做处理
                e.printStackTrace();
            }
            return drawable;
        }
    };

    /**
     * Carries one parsed message from the worker thread to the UI handler.
     */
    public class MsgItem {
        public Spanned text;
        public String url;
        public String title;
        public String trackId;
        public String iconUrl;
    }
}
