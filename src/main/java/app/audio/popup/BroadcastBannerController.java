/*
 * Queues short broadcast banners and shows them one at a time inside a container layout.
 * enqueueBroadcast builds a BroadcastMessage on a worker thread and sends it as message 111 to the
 * UI handler, which passes it to enqueue. enqueue either shows the message at once or parks it in
 * the pending list. When a banner is dismissed, its listener lowers activeCount and pulls the next
 * pending item. Each banner's title is turned into a span on an AsyncTask before the banner is
 * shown, and tapping the container follows the banner's route. release stops the worker thread,
 * detaches the UI handler and removes every banner.
 */
package app.audio.popup;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrivan.live.R;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.utils.Utils;

import java.util.LinkedList;

import stats.ClickStatsHelper;
import app.telrafen.overlay.FloatingBannerView;
import app.emoji2.EmojiParser;
import app.util.SchemeRouter;
import com.alsania.ui.show.RoomEnterHelper;

public class BroadcastBannerController {

    /**
     * uiHandler uses the no-argument Handler constructor, so it binds to the looper of the thread
     * that builds the controller, and enqueue and showItem run there. release sets it to null, and
     * after that any message enqueueBroadcast posts is dropped.
     */
    public Handler uiHandler;
    public Handler workerHandler;
    public HandlerThread workerThread;

    /**
     * Holds BroadcastMessage objects waiting for a free slot. enqueue caps it at 12 entries by
     * dropping the oldest.
     */
    public LinkedList pending;
    public RelativeLayout container;
    public Context context;
    /**
     * Number of banners allowed on screen at once. With 1, a second message waits in pending until
     * the first banner is dismissed.
     */
    public int maxQueueSize = 1;
    /**
     * Number of banners showing now. showItem raises it and the dismiss listener in createEffect
     * lowers it.
     */
    public int activeCount = 0;
    public boolean globalMode;
    /**
     * showDuration and hideDelay reach each new banner through setOffsets. hideDelay moves between
     * 7000 and 5000 with the size of the backlog, so only banners created after a change pick up
     * the new value.
     */
    public int showDuration;
    public int hideDelay;

    public BroadcastBannerController(Context context, RelativeLayout relativeLayout, boolean globalMode) {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // enqueueBroadcast sends only code 111, and any other code is ignored here.
                if(msg.what == 111) {
                    BroadcastMessage broadcastMessage = (BroadcastMessage)msg.obj;
                    enqueue(broadcastMessage);
                }
            }
        };
        this.context = context;
        container = relativeLayout;
        this.globalMode = globalMode;
        pending = new LinkedList();
        workerThread = new HandlerThread("BroadEffectThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        showDuration = 500;
        hideDelay = 7000;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // The worker thread is also quit here, when the controller is garbage collected.
        workerThread.quit();
        workerThread = null;
    }
    
    public void enqueueBroadcast(final String title, final String subtitle, final String route) {
        // The message is built on the worker thread and handed back through uiHandler. uiHandler
        // is read into a local first, so a release that nulls it in between drops the message
        // instead of throwing.
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = 111;
                BroadcastMessage message = new BroadcastMessage();
                message.title = title;
                message.subtitle = subtitle;
                message.route = route;
                msg.obj = message;
                Handler handler = uiHandler;
                if(handler != null) {
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * pending is emptied and queued 111 messages are removed before the views are, so no late
     * message can bring a banner back. Resetting activeCount to 0 lets the next enqueue show at
     * once. The worker thread keeps running.
     */
    public void clearAll() {
        pending.clear();
        if(uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        for(int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            child.clearAnimation();
        }
        container.removeAllViews();
        container.setVisibility(View.GONE);
        activeCount = 0;
    }

    /**
     * uiHandler is nulled before clearAll, and clearAll checks for null. Because the worker looper
     * has quit, later enqueueBroadcast posts are not run.
     */
    public void release() {
        if(uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        workerThread.quit();
        clearAll();
    }

    /**
     * Each banner is a new view attached to the container. Its dismiss callback frees the slot and
     * moves the queue on.
     */
    public final FloatingBannerView createEffect() {
        FloatingBannerView bannerView = new FloatingBannerView(context, globalMode);
        bannerView.attachTo(container, new FloatingBannerView.DismissListener() {
            @Override
            public void onDismissed(FloatingBannerView view) {
                activeCount--;
                showNextItem();
            }
        });
        bannerView.setOffsets(showDuration, hideDelay);
        return bannerView;
    }

    public final void enqueue(BroadcastMessage message) {
        // Example: maxQueueSize is 1 and one banner is showing. A message that would make 13
        // pending evicts the oldest, so pending stays at 12 or fewer. Once more than 6 are
        // waiting, later banners get hideDelay 5000.
        if(activeCount >= maxQueueSize) {
            pending.add(message);
            if(pending.size() > 12) {
                pending.removeFirst();
            }
            if(pending.size() > 6) {
                hideDelay = 5000;
            }
            return;
        }
        showItem(message);
    }

    public final void showNextItem() {
        // With nothing pending the container is hidden. The dismiss listener has already lowered
        // activeCount before this call.
        if(pending.size() == 0) {
            container.setVisibility(View.GONE);
            return;
        }
        // hideDelay goes back to 7000 once the backlog is 6 or fewer. This happens before showItem
        // creates the next banner, so that banner uses it.
        if(pending.size() <= 6) {
            hideDelay = 7000;
        }
        BroadcastMessage next = (BroadcastMessage)pending.removeFirst();
        showItem(next);
    }

    public final void showItem(final BroadcastMessage broadcast) {
        FloatingBannerView bannerView = createEffect();
        activeCount += 1;
        // The listener goes on the container, not on the banner, so each showItem replaces it and
        // a tap follows the most recently shown broadcast.
        container.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(broadcast.route)) {
                    try {
                        if(broadcast.route != null) {
                            // the fourth segment of the route is compared with the current room id
                            String[] ret = broadcast.route.split("/");
                            // context must be a PullStreamActivity, and a route with fewer than
                            // four segments makes ret[3] throw. Both failures land in the catch
                            // below, and the tap then does nothing.
                            String currentRoomId = String.valueOf(((PullStreamActivity)context).getRoomId());
                            // When the route points to the current room, a notice dialog is shown
                            // and no navigation happens.
                            if (currentRoomId.equals(ret[3])) {
                                Utils.createNoticeDialog(context, null, context.getString(R.string.v), null, 0, context.getString(R.string.I7), context.getResources().getColor(R.color.D), null, true);
                                return;
                            }

                            RoomEnterHelper.EnterSource enterSource = globalMode ? RoomEnterHelper.EnterSource.ROOM_GLOBAL_BROADCAST
                                    : RoomEnterHelper.EnterSource.ROOM_SECONDARY_TRACK;
                            Intent intent = SchemeRouter.parseSchemeUri(broadcast.route, context, enterSource);
                            // Jump stats are recorded only when not in global mode and the route
                            // parsed to an Intent. A missing roomid extra is recorded as 0.
                            if (!globalMode && intent != null) {
                                int roomId = intent.getIntExtra("roomid", 0);
                                ClickStatsHelper.recordRoomJump(currentRoomId, roomId);
                            }
                            SchemeRouter.dispatchIntent(context, intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The title span is built off the UI thread, and show runs in onPostExecute back on the UI
        // thread.
        BannerTextLoader builder = new BannerTextLoader(broadcast, bannerView);
        builder.execute(new String[0]);
    }

    public class BannerTextLoader extends AsyncTask<String, Void, String> {
        public BroadcastMessage message;
        public SpannableStringBuilder spannedText;
        public FloatingBannerView view;

        public BannerTextLoader(BroadcastMessage message, FloatingBannerView view) {
            this.message = message;
            this.view = view;
        }
        
        @Override
        public String doInBackground(String... params) {
            // Emoji conversion is done only when the title matches the emoji pattern. Otherwise
            // the plain title is wrapped as it is. The returned string carries nothing; the result
            // travels in spannedText.
            if(EmojiParser.matchesEmoji(message.title)) {
                spannedText = EmojiParser.toEmojiSpannable(message.title);
            } else {
                spannedText = new SpannableStringBuilder(message.title);
            }
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            view.show(spannedText, message.subtitle);
        }
    }

    public class BroadcastMessage {
        public String title;
        public String subtitle;
        public String route;
    }

}
