/*
 * Turns a folder of image frames into a timed sequence of RtcEvents carrying each frame's path,
 * position and scale. A show MagicPropEvent loads and sorts the folder's files, sizes a draggable
 * MoveImageView from the first frame, and starts a Timer that sends a tick every 600 ms to the
 * Handler. The Handler then posts the current frame. Frames are centered until a drag is released,
 * then placed at the last offsets. The Timer thread reaches the Handler only through the handler
 * field, which release nulls to stop delivery.
 */
package app.audio.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.talrivan.live.R;
import com.media.beauty.MoveImageView;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import live.room.events.MagicPropEvent;
import live.room.events.RtcEvent;

import model.CommentItem;

/**
 * 魔法道具弹窗
 */
public class MagicPropView {

    private float offsetX, offsetY, scale;
    private RelativeLayout magicLayout;
    private MoveImageView moveImage;

    private View rootView;
    private Timer timer;

    private int imageWidth; // 图片大小
    private int imageHeight;//图片大小

    /**
     * availableHeight is screen height minus the status bar; it is used for vertical centering and
     * as the drag area height.
     */
    private int screenWidth, screenHeight, availableHeight;//全屏大小

    /**
     * A no-argument Handler binds to the looper of the thread that constructs this view, so frame
     * ticks from the Timer thread are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 111:
                    // While a finger is down, ticks are dropped without advancing index, so
                    // playback pauses on the current frame.
                    if (dragging) {
                        return;
                    }
                    if (moved) {
                        if (paths.size() > 0 && index < paths.size()) {
                            EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.SHOW_MAGIC_PROP, new RtcEvent.RtcEventPayload(
                                    paths.get(index), offsetX, offsetY, scale, 0.0f, 0.8f)));
                        }
                    } else {
                        if (paths.size() > 0) {
                            // Before any drag the frame is centered: the left edge as a fraction
                            // of width is (screenWidth - imageWidth) / (2 * screenWidth), e.g.
                            // 1080 and 400 give 680 / 2160, about 0.31; the top uses
                            // availableHeight the same way.
                            EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.SHOW_MAGIC_PROP, new RtcEvent.RtcEventPayload(
                                    paths.get(index), (screenWidth - imageWidth) / (2f * screenWidth), (availableHeight - imageHeight) / (2f * availableHeight),
                                    scale, 0.0f, 0.8f)));
                        }
                    }
                    // Wraps around: with 5 frames index goes 4, then 5, then back to 0.
                    index++;
                    if (index >= paths.size()) {
                        index = 0;
                    }
                    break;
            }
        }
    };

    private int index = 0;
    private ArrayList<String> paths = new ArrayList<>();
    private ArrayList<CommentItem> entries = new ArrayList<>();

    /**
     * moved means a drag has set custom offsets; dragging means a finger is currently down.
     */
    private boolean moved = false;
    private boolean dragging = false;

    public MagicPropView(TelraFenActivity contextWeakReference, ViewGroup parent) {
        rootView = View.inflate(contextWeakReference, R.layout.layout_audio_magic, parent);
        // Inflates into parent and registers with EventBus; release must be called to unregister.
        initViews();
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread; for a show action, args[0] must be the folder path as a
     * String.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMagicPropEvent(MagicPropEvent event) {
        Object[] args;
        switch (event.getAction()) {
            case SHOW_MAGIC_PROP:
                args = event.getArgs();
                String folder = (String) args[0];
                loadDirectory(folder);
                break;
            case HIDE_MAGIC_PROP:
                hideMagicProp();
                break;
        }
    }

    /**
     * Nulling the handler makes pending Timer tasks return without sending, cancelling the Timer
     * stops the ticks, and unregistering ends event delivery.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        EventBus.getDefault().unregister(this);
    }

    private View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Hides the overlay, tells the RTC side to hide the prop and stops ticks; unlike release it
     * keeps the handler, so a later show can start again.
     */
    public void hideMagicProp() {
        if (magicLayout != null) {
            magicLayout.setVisibility(View.GONE);
        }
        EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.HIDE_MAGIC_PROP));
        if (timer != null) timer.cancel();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }


    private void initViews() {
        magicLayout = (RelativeLayout) findView(R.id.fl_rtc_magic_prop_parent);
        magicLayout.setVisibility(View.GONE);
        moveImage = (MoveImageView) findView(R.id.iv_rtc_bg_float);
        WindowManager windowManager = (WindowManager) ShowSelfApp.getInstance2().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        availableHeight = screenHeight - Utils.getStatusBarHeight();
    }

    private void scheduleFrames() {
        // Needs the timer created by loadDirectory; the first tick fires at once, then one every
        // 600 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Copied to a local so that a release nulling the field between the check and the
                // send cannot cause a NullPointerException.
                Handler h = handler;
                if (h == null)
                    return;
                Message msg = new Message();
                msg.what = 111;
                h.sendMessage(msg);
            }
        }, 0, 600);// 每0.6s一帧
    }

    /**
     * 加载文件夹里面的所有图片
     */
    private void loadDirectory(String folder) {
        // A cancelled java.util.Timer cannot take new tasks, so each load creates a fresh one.
        if (timer != null) timer.cancel();
        timer = new Timer();
        paths.clear();
        entries.clear();
        index = 0;
        moved = false;
        File directory = new File(folder);
        File[] files = directory.listFiles();
        // listFiles returns null when the path is not a readable directory; the load then stops
        // with nothing scheduled.
        if (files == null) {
            return;
        }
        if (files.length > 0) {
            int i;
            for (File file : files) {
                String path = file.getAbsolutePath();
                paths.add(path);
                try {
                    i = Integer.parseInt(path.substring(path.lastIndexOf("_") + 1, path.lastIndexOf("@")));
                    entries.add(new CommentItem(i, file.getAbsolutePath()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // When any name parsed, paths is rebuilt from the sorted entries, so unparsed files
            // are dropped; when none parsed, listFiles order is kept.
            if (entries.size() > 0) {
                Collections.sort(entries, new Comparator<CommentItem>() {

                    @Override
                    public int compare(CommentItem one, CommentItem two) {
                        return one.sortKey > two.sortKey ? 1 : (one.sortKey < two.sortKey ? -1 : 0);
                    }
                });
                paths.clear();
                for (CommentItem commentItem :
                        entries) {
                    paths.add(commentItem.path);
                }
            }
            String first = paths.get(0);
            magicLayout.setVisibility(View.VISIBLE);
            moveImage.screenWidth = screenWidth;
            moveImage.screenHeight = availableHeight;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the first frame's size without loading its pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(first, options);
            // The view is twice the frame size, e.g. a 200 by 300 frame gives 400 by 600, and
            // scale becomes 400 / 1080 on a 1080-wide screen.
            imageWidth = options.outWidth * 2;
            imageHeight = options.outHeight * 2;
            moveImage.getLayoutParams().height = imageHeight;
            moveImage.getLayoutParams().width = imageWidth;
            moveImage.setViewSize(moveImage.getLayoutParams().width, moveImage.getLayoutParams().height);
            scale = imageWidth / (float) screenWidth;
            Bitmap bitmap = BitmapFactory.decodeFile(first);
            moveImage.setImageBitmap(bitmap);
            // The local image stays transparent and shows only while touched, since onTouchDown
            // sets alpha to 1.
            moveImage.setAlpha(0f);
            // 显示出第一张图
            EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.SHOW_MAGIC_PROP, new RtcEvent.RtcEventPayload(
                    first, (screenWidth - imageWidth) / (2f * screenWidth), (availableHeight - imageHeight) / (2f * availableHeight),
                    imageWidth / (float) screenWidth, 0.0f, 0.8f)));
            moveImage.setTouchEvent(new MoveImageView.TouchListener() {

                @Override
                public void onTouchUp(float offsetX, float offsetY, float imagePostion, float imagePostionVertical, float touchSecond) {
                    MagicPropView.this.offsetX = offsetX;
                    MagicPropView.this.offsetY = offsetY;
                    moved = true;
                    dragging = false;
                    if (paths.size() > 0 && index < paths.size()) {
                        EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.SHOW_MAGIC_PROP, new RtcEvent.RtcEventPayload(
                                paths.get(index), MagicPropView.this.offsetX, MagicPropView.this.offsetY, MagicPropView.this.scale, 0.0f, 0.8f)));
                        index++;
                        if (index == paths.size()) {
                            index = 0;
                        }
                    }
                    moveImage.setAlpha(0f);
                }

                @Override
                public void onTouchDown() {
                    moveImage.setAlpha(1f);
                    EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.HIDE_MAGIC_PROP));
                    dragging = true;
                }
            });
            scheduleFrames();
        }
    }
}
