/*
 * Shows rich-text flying messages one at a time in an overlay FrameLayout added to the given
 * parent. loadAndShow can first fetch background bitmaps through ResourceLoader; show then builds
 * the text span on a background HandlerThread and sends a RichTextPost to the main-thread handler
 * as message 111. There enqueue either starts a GalveRia animation or queues the post, and each
 * animation's end callback lowers the flying count and pulls the next queued post. clearView drops
 * queued and running messages; release stops the handlers, thread and executor, after which show
 * and loadAndShow return without doing anything.
 */
package app.alsavan;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.talrivan.live.R;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;
import com.sjroomchat.TalkManager;

import app.AppConfig;
import app.data.RichTextPost;
import galveria.GalveRia;
import app.util.DensityUtils;
import app.util.Logger2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AlsaVanManager2 {
    
    private TelraFenActivity activity;
    private FrameLayout container;
    /**
     * Limit on concurrent animations; with 1, only one GalveRia flies at a time and later posts
     * wait in pending in arrival order.
     */
    private int maxCount = 1;
    private int flyingCount = 0;
    private LinkedList pending = new LinkedList();
    private HandlerThread thread;
    private Handler uiHandler;
    private Handler workHandler;
    private float flyHeight;
    private ExecutorService executor;

    public AlsaVanManager2(TelraFenActivity activity, RelativeLayout parent) {
        this.activity = activity;
        // Bound to the main looper so enqueue, view creation and the pending queue are handled on
        // the UI thread; message 111 is the one sent by show.
        uiHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 111:
                        enqueue((RichTextPost)msg.obj);
                        break;
                }
            }
        };
        initContainer(parent);
        thread = new HandlerThread("FlyingScreenThread");
        thread.start();
        workHandler = new Handler(thread.getLooper());
        // Read once here and passed to every GalveRia.
        flyHeight = AppConfig.getFlyMessageSuperRatio();
        // Two-thread pool handed to ResourceLoader for decoding cached background images.
        executor = Executors.newFixedThreadPool(2);
    }

    private void initContainer(RelativeLayout parent) {
        container = new FrameLayout(activity);
        container.setBackgroundResource(R.color.colorRes36);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top margin is the cached item height plus 6dp converted to pixels.
        int margin = Utils.getCachedItemHeight() + DensityUtils.dipToPx(6.0F);
        lp.setMargins(0, margin, 0, 0);
        parent.addView(container, lp);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Quits the worker thread when the manager is garbage-collected; release also quits it.
        thread.quit();
        thread = null;
    }

    public void show(List elements, ArrayList bgImagesJsonStr, String title, String url, Object extra) {
        // Both handlers are null after release, so the call does nothing then.
        if (workHandler != null && uiHandler != null) {
            workHandler.post(new Runnable() {
                private void handleLink(String url) {
                    Utils.handleDeepLink(url, activity);
                }

                @Override
                public void run() {
                    if (elements == null) {
                        return;
                    }
                    // Click targets in the built spans go to handleLink, which passes the url to
                    // Utils.handleDeepLink with the activity.
                    ArrayList<SpannableStringBuilder> sps = TalkManager.buildFragments(false, elements, null, url -> handleLink(url));
                    SpannableStringBuilder spannableStringBuilder = null;
                    // Only the first fragment is shown; with no fragments the description stays
                    // null.
                    if (sps.size() > 0) { // 只用一条
                        spannableStringBuilder = sps.get(0);
                    }
                    Message msg = Message.obtain();
                    msg.what = 111;
                    RichTextPost richTextPost = new RichTextPost();
                    richTextPost.description = spannableStringBuilder;
                    richTextPost.items = bgImagesJsonStr;
                    richTextPost.title = title;
                    richTextPost.url = url;
                    richTextPost.extra = extra;
                    msg.obj = richTextPost;
                    // Reads the field once so the null check and the send use the same reference
                    // even if release clears it in between.
                    Handler handler = uiHandler;
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                }
            });
        }
    }

    public void clearView() {
        if (uiHandler != null) {
            // Removes undelivered 111 messages too, so posts already built on the worker thread do
            // not appear after the clear.
            uiHandler.removeCallbacksAndMessages(null);
        }
        pending.clear();
        // Ends each running animation before its view is removed.
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            if (view instanceof GalveRia) {
                ((GalveRia)view).endFly();
            }
        }
        container.removeAllViews();
    }

    public void release() {
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
            workHandler = null;
        }
        thread.quit();
        container.removeAllViews();
        // shutdownNow interrupts any decoding task still running on the pool.
        executor.shutdownNow();
    }

    /**
     * 加载背景图片并且最终调用 show
     */
    public void loadAndShow(List elements, String resourceKey, String title, String url, Object extra){
        if (workHandler == null || uiHandler == null) {
            return;
        }
        Logger2.log("bgList", "resourceKey:" + resourceKey);
        // An empty key skips loading and shows the message with null backgrounds.
        if(!TextUtils.isEmpty(resourceKey)) {
            ResourceLoader loader = new ResourceLoader(resourceKey);
            loader.setListener(new ResourceLoader.ResultListener() {
                @Override
                public void onResult(ArrayList bitmapList) {
                    Logger2.log("bgList", "setDownloadedListener:" + bitmapList);
                    // Backgrounds come back through the loader's handler and then take the same
                    // worker-thread path as a direct show call.
                    show(elements, bitmapList, title, url, extra);
                }
            });
            loader.load(executor);
        } else {
            show(elements, null, title, url, extra);
        }
    }

    // 同时只有一条飞屏
    private void showNext() {
        // Nothing starts while the limit is reached; onFlyEnd calls this again once a slot frees.
        if (pending.size() == 0 || flyingCount == maxCount) {
            return;
        }
        RichTextPost richTextPost = (RichTextPost) pending.removeFirst();
        showFly(richTextPost);
    }

    private void showFly(RichTextPost richTextPost) {
        // Counted before the animation starts so any post arriving meanwhile is queued.
        flyingCount++;
        GalveRia galveRia = new GalveRia(activity, container, richTextPost, flyHeight);
        galveRia.setFlyListener(new GalveRia.FlyListener() {
            @Override
            public void onFlyEnd(GalveRia galveRia) {
                flyingCount--;
                showNext();
            }
        });
        galveRia.startFly();
    }

    private void enqueue(RichTextPost post) {
        // With maxCount 1 and one message flying, the post is appended to pending and started from
        // showNext when that flight ends.
        if (flyingCount >= maxCount) {
            pending.add(post);
            return;
        }
        showFly(post);
    }

}
