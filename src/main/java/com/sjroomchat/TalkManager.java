package com.sjroomchat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.PublicMsgAdapter;
import app.emoji2.EmojiTextUpdater;
import app2.App;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.enmoli.themeservice.api.resolver.FragmentType;
import com.enmoli.themeservice.api.resolver.MessageResolver;
import com.enmoli.themeservice.api.resolver.ResolvedMessage;
import com.sjroomchat.domain.PublicMsgInfo;
import com.sjroomchat.view.PublicMsgView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The public chat of a room: a list that shows the room's messages, newest at the bottom. Messages
 * are built from resolved template fragments; they are queued and shown in batches, so a burst of
 * messages does not redraw the list for each one. Taps on links in the messages go to Listener2.
 */
public class TalkManager {
    /** Messages are moved from the queue to the list this often. */
    public static final long FLUSH_INTERVAL_MS = 300;

    /** Hears taps on the chat's links and its messages being opened or closed. */
    public interface Listener2 {
        /** Any link that is neither a user nor a web page. */
        void onLinkClick(String name, String url);

        /** A user's name ("lingxilive://user/<uid>"). */
        default void onUserClick(String name, String url) {
            onLinkClick(name, url);
        }

        /** A web page. */
        default void onUrlClick(String name, String url) {
            onLinkClick(name, url);
        }

        /** A message's rest was closed (true) or opened (false). */
        default void onMuteToggled(boolean open) {
            onLoadingChanged(open);
        }

        default void onLoadingChanged(boolean isLoading) {
        }
    }

    /** Receives the URL of a tapped link in built text. */
    public interface LinkHandler {
        void onLink(String url);
    }

    /** A vertical layout manager whose smooth scroll is quick, for following new messages. */
    public static class SmoothScrollLayoutManager extends LinearLayoutManager {
        public SmoothScrollLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return 50f / displayMetrics.densityDpi;
                }
            };
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }

    private final Activity activity;
    private final Listener2 listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<PublicMsgInfo> pending = new ArrayList<>();
    private int roomId;
    private String themeName;
    private boolean inputEnabled = true;
    private boolean wehubEnabled;
    private boolean scrollEnabled = true;
    private boolean started;
    private RecyclerView recyclerView;
    private SmoothScrollLayoutManager layoutManager;
    private PublicMsgAdapter adapter;
    private Map<String, ? extends List<? extends Map<String, ?>>> resources;
    private MessageResolver resolver;

    private final Runnable flush = new Runnable() {
        @Override
        public void run() {
            flushPending();
            if (started) {
                handler.postDelayed(this, FLUSH_INTERVAL_MS);
            }
        }
    };

    public TalkManager(Activity activity, int roomId, Listener2 listener) {
        this.activity = activity;
        this.roomId = roomId;
        this.listener = listener;
    }

    public View createView() {
        recyclerView = new RecyclerView(activity);
        layoutManager = new SmoothScrollLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return scrollEnabled && super.canScrollVertically();
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new PublicMsgAdapter(isHide -> {
            if (listener != null) {
                listener.onMuteToggled(isHide);
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        // A made view shows the queued messages (the voice room appends after createView alone).
        start();
        return recyclerView;
    }

    public View getView() {
        return recyclerView != null ? recyclerView : createView();
    }

    /** The chat style to use; transparent drops the default message background. */
    public void setThemeName(String themeName, boolean transparent) {
        this.themeName = themeName;
        getView();
        adapter.setTransparentBg(transparent);
    }

    public void setChannel(String themeName, boolean transparent) {
        setThemeName(themeName, transparent);
    }


    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    /** While off, a tap on a user's name does nothing. */
    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
    }

    /** Links to the room's own hub ("wehub") only work for its owner. */
    public void setWehubEnabled(boolean wehubEnabled) {
        this.wehubEnabled = wehubEnabled;
    }

    public void enableStackFromEnd() {
        getView();
        layoutManager.setStackFromEnd(true);
    }

    /** The resource tables and resolver that the room's templates are filled in with. */
    public void setResources(Map<String, ? extends List<? extends Map<String, ?>>> resources, MessageResolver resolver) {
        this.resources = resources;
        this.resolver = resolver;
    }

    public void initResources(Map<String, ? extends List<? extends Map<String, ?>>> resources, MessageResolver resolver) {
        setResources(resources, resolver);
    }

    public void loadPredefinedMessages(Map<String, ? extends List<? extends Map<String, ?>>> resources, MessageResolver resolver) {
        setResources(resources, resolver);
    }



    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /** Messages queued from here on belong to this room. */
    public void setSourceId(int roomId) {
        setRoomId(roomId);
    }


    /** Starts showing queued messages. */
    public void start() {
        getView();
        if (!started) {
            started = true;
            handler.postDelayed(flush, FLUSH_INTERVAL_MS);
        }
    }

    public void loadHistory() {
        start();
    }

    /**
     * Queues a message built from fragments. newLine puts its last fragment on a line of its own;
     * bgUrl is a nine-patch background, noBg drops the background.
     */
    public void appendMessage(boolean newLine, List<ResolvedMessage.Fragment> fragments, String bgUrl, boolean noBg, int type, Object extra) {
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        ArrayList<SpannableStringBuilder> lines = build(newLine, fragments, null, this::onLink);
        synchronized (pending) {
            pending.add(new PublicMsgInfo(lines, bgUrl, noBg, type, false));
        }
    }

    public void addMessage(boolean newLine, List<ResolvedMessage.Fragment> fragments, String bgUrl, boolean noBg, int type, Object extra) {
        appendMessage(newLine, fragments, bgUrl, noBg, type, extra);
    }

    /** Moves the queued messages into the list, following them if the list was at its end. */
    public void flushPending() {
        List<PublicMsgInfo> batch;
        synchronized (pending) {
            if (pending.isEmpty() || adapter == null) {
                return;
            }
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        boolean atEnd = layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2;
        for (PublicMsgInfo info : batch) {
            adapter.addMessage(info);
        }
        adapter.notifyDataSetChanged();
        if (atEnd && adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }



    public void clearMessages() {
        clearPending();
        if (adapter != null) {
            adapter.clearMessages();
        }
    }

    public void clearPending() {
        synchronized (pending) {
            pending.clear();
        }
    }

    public void cancelHandler() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void release() {
        cancelHandler();
        clearPending();
    }

    public void destroy() {
        release();
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
    }

    private void onLink(String name, String url) {
        if (listener == null || TextUtils.isEmpty(url)) {
            return;
        }
        String link = url.replace("showself://", "lingxilive://");
        if (link.startsWith("lingxilive://user/")) {
            if (inputEnabled) {
                listener.onUserClick(name, link);
            }
        } else if (link.startsWith("http://") || link.startsWith("https://")) {
            listener.onUrlClick(name, link);
        } else if (!link.contains("wehub") || wehubEnabled) {
            listener.onLinkClick(name, link);
        }
    }

    /** A tapped link with the text it is on. */
    private interface NamedLinkHandler {
        void onLink(String name, String url);
    }

    /**
     * Text of the fragments: text as it is (a fragment with a "url" is a link, a "color" is used
     * for it, else textColor when given), images from their URL. newLine gives two lines: all but
     * the last fragment, then the last one.
     */
    public static ArrayList<SpannableStringBuilder> buildFragments(boolean newLine, List<ResolvedMessage.Fragment> fragments, Integer textColor, LinkHandler linkHandler) {
        return build(newLine, fragments, textColor, linkHandler == null ? null : (name, url) -> linkHandler.onLink(url));
    }

    private static ArrayList<SpannableStringBuilder> build(boolean newLine, List<ResolvedMessage.Fragment> fragments, Integer textColor, NamedLinkHandler linkHandler) {
        ArrayList<SpannableStringBuilder> lines = new ArrayList<>();
        if (fragments == null) {
            return lines;
        }
        int split = newLine && fragments.size() > 1 ? fragments.size() - 1 : fragments.size();
        SpannableStringBuilder line = new SpannableStringBuilder();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == split) {
                lines.add(line);
                line = new SpannableStringBuilder();
            }
            appendFragment(line, fragments.get(i), textColor, linkHandler);
        }
        lines.add(line);
        return lines;
    }

    private static void appendFragment(SpannableStringBuilder out, ResolvedMessage.Fragment fragment, Integer textColor, NamedLinkHandler linkHandler) {
        Object value = fragment.getValue();
        if (value == null) {
            return;
        }
        int start = out.length();
        if (fragment.getType() == FragmentType.Image) {
            out.append("\uFFFC");
            out.setSpan(new ImageSpan(new UrlDrawable(String.valueOf(value)), ImageSpan.ALIGN_BASELINE),
                    start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (fragment.getType() == FragmentType.Text) {
            out.append(String.valueOf(value));
        } else {
            return;
        }
        Integer color = parseColor(fragment.get("color"));
        if (color == null) {
            color = textColor;
        }
        if (color != null && out.length() > start) {
            out.setSpan(new ForegroundColorSpan(color), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Object url = fragment.getUrl();
        if (url != null && linkHandler != null && out.length() > start && !TextUtils.isEmpty(url.toString())) {
            final String link = url.toString();
            final String name = out.subSequence(start, out.length()).toString();
            out.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    linkHandler.onLink(name, link);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static Integer parseColor(Object color) {
        if (color == null) {
            return null;
        }
        try {
            return android.graphics.Color.parseColor(color.toString());
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            return null;
        }
    }

    /** An image of a chat line, 16dp high, drawn once its bitmap has loaded. */
    static final class UrlDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private Bitmap bitmap;

        UrlDrawable(String url) {
            Context context = App.getAppContext();
            int size = context == null ? 16 : Math.round(16 * context.getResources().getDisplayMetrics().density);
            setBounds(0, 0, size, size);
            if (context != null && !TextUtils.isEmpty(url)) {
                Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        bitmap = resource;
                        Rect b = getBounds();
                        int width = resource.getHeight() == 0 ? b.height()
                                : b.height() * resource.getWidth() / resource.getHeight();
                        setBounds(0, 0, width, b.height());
                        // The line was laid out with the old width: set its text again so the
                        // view lays it out with the loaded one.
                        if (getCallback() instanceof EmojiTextUpdater.InvalidateCallback) {
                            Object host = ((EmojiTextUpdater.InvalidateCallback) getCallback()).viewRef.get();
                            if (host instanceof TextView) ((TextView) host).setText(((TextView) host).getText());
                        }
                        invalidateSelf();
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        bitmap = null;
                    }
                });
            }
        }

        @Override
        public void draw(Canvas canvas) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, getBounds(), paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
