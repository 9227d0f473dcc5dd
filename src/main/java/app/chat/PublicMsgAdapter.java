/*
 * Shows public chat messages in a RecyclerView, keeping them in a capped list and using one of two
 * row layouts depending on whether a message is custom. onCreateViewHolder inflates a TextHolder
 * for type 1 and a RichHolder otherwise, and onBindViewHolder casts the holder to match the same
 * type. Both bind paths set text through EmojiTextUpdater, then choose a background. If the
 * message has a background URL, FileLoader fetches or reuses a cached .9.png and decodeNinePatch
 * turns it into a drawable, falling back to R.drawable.r. Rich rows can be expanded or collapsed
 * through toggleRest, which flips the message's flag, tells the listener, rebinds the row and may
 * scroll to it.
 */
package app.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.emoji2.EmojiTextUpdater;

import app.util2.FileLoader;
import app2.App;

import com.sjroomchat.R;
import app.ninepatch.NinePatchChunk;
import app.style.ChatStyle;
import com.sjroomchat.TalkManager;
import com.sjroomchat.domain.PublicMsgInfo;
import com.sjroomchat.view.PublicMsgSubView;
import com.sjroomchat.view.PublicMsgView;

import java.util.ArrayList;

public class PublicMsgAdapter extends RecyclerView.Adapter {

    /**
     * Backing list in display order; addMessage trims the oldest entries from the front.
     */
    public final ArrayList<PublicMsgInfo> messages = new ArrayList<>();
    /**
     * Gates notifyDataSetChanged in addMessage only; clearMessages notifies regardless. Starts
     * false, so callers must enable it to get refreshes on add.
     */
    public boolean notifyOnChange;
    public final RecyclerView recyclerView;
    /**
     * Used only when a message has no background URL and is not marked noBg: true clears the row
     * background instead of applying R.drawable.r.
     */
    public boolean transparentBg = false;
    /**
     * Handed to both text views of every RichHolder and told of expand changes in toggleRest; may
     * be null.
     */
    public final PublicMsgView.MessageListener callback;

    public PublicMsgAdapter(PublicMsgView.MessageListener callback, RecyclerView recyclerView) {
        this.callback = callback;
        this.recyclerView = recyclerView;
    }

    /**
     * Appends the message, and once the list passes 200 entries it drops the oldest 100: the 201st
     * add leaves 101. Returns true only when that trim happened, so the caller can tell that
     * earlier positions have shifted.
     */
    public boolean addMessage(PublicMsgInfo msg) {
        messages.add(msg);
        if (messages.size() > 200) {
            // Clearing the subList view removes those entries from the backing list itself.
            messages.subList(0, 100).clear();
            if (notifyOnChange) notifyDataSetChanged();
            return true;
        } else {
            if (notifyOnChange) notifyDataSetChanged();
        }
        return false;
    }

    public void clearMessages() {
        messages.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The values 1 and 0 must stay in step with onCreateViewHolder and onBindViewHolder, which
        // branch and cast on them.
        if (messages.get(position).isCustomMsg()) {
            return 1;
        }
        return 0;
    }

    public void setTransparentBg(boolean transparentBg) {
        this.transparentBg = transparentBg;
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        this.notifyOnChange = notifyOnChange;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A position past the end of the list binds nothing rather than throwing.
        if (messages.size() > position) {
            PublicMsgInfo msg = messages.get(position);
            if (getItemViewType(position) == 1) {
                bindTextMessage((PublicMsgAdapter.TextHolder) holder, msg);
            } else {
                bindRichMessage((RichHolder) holder, position, msg);
            }
        }
    }

    /**
     * 绑定自定义消息msg
     *
     * @param holder view
     * @param msg    PublicMsgInfo
     */
    public final void bindTextMessage(PublicMsgAdapter.TextHolder holder, PublicMsgInfo msg) {
        // Only the first content entry is shown, so the content list must hold at least one
        // element.
        EmojiTextUpdater.setEmojiText(holder.textView, msg.getContent().get(0));

        if (!TextUtils.isEmpty(msg.getBg_url())) {
            // The container is passed as the view, so deliverResult later calls onViewLoaded with
            // the local file path, or "" if the download left no file.
            new FileLoader(msg.getBg_url(), ".9.png", new FileLoader.ViewLoadListener() {

                @Override
                public void onFileLoaded(String url) {
                }

                @Override
                public void onViewLoaded(String url, View view) {
                    Drawable drawable = null;
                    try {
                        // An empty path makes BitmapFactory.decodeFile return null, so the next
                        // call throws and the finally block applies the default background.
                        drawable = decodeNinePatch(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs whether decoding threw or returned null, so the row always gets
                        // some background.
                        if (drawable == null) {
                            view.setBackgroundResource(R.drawable.r);
                        }
                    }
                    if (drawable != null) {
                        view.setBackground(drawable);
                    }
                }

                @Override
                public void onProgress(int total, int downloadedLength) {

                }
            }, holder.container).load();
        } else {
            // noBg and transparentBg both leave the row without a background; only when neither
            // holds is the default drawable used.
            if (msg.isNoBg()) {
                holder.container.setBackground(null);
            } else if (transparentBg) {
                holder.container.setBackground(null);
            } else {
                holder.container.setBackgroundResource(R.drawable.r);
            }

        }
    }

    /**
     * 绑定富文本消息msg
     *
     * @param holder   view
     * @param position 消息位置
     * @param msg      PublicMsgInfo
     */
    public final void bindRichMessage(RichHolder holder, int position, PublicMsgInfo msg) {
        // Exactly two entries means a main line plus a sub line; any other count shows just the
        // first.
        ArrayList<SpannableStringBuilder> msglist = msg.getContent();

        // Reset to GONE on every bind because holders are recycled; setContent receives the button
        // along with the showRest flag.
        holder.expandButton.setVisibility(View.GONE);
        // The lambda captures the position from bind time, and the next bind replaces it.
        holder.expandButton.setOnClickListener(v -> toggleRest(holder, position, v));

        // Bold setting comes from ChatStyle on each bind, so style changes show on rebind.
        holder.msgView.getPaint().setFakeBoldText(ChatStyle.fakeBold);
        holder.subView.getPaint().setFakeBoldText(ChatStyle.fakeBold);

        if (msglist.size() == 2) {
            // The first argument is false here and true in the single-entry branch.
            holder.msgView.setContent(false, msg.isShowRest(), holder.expandButton);
            EmojiTextUpdater.setEmojiText(holder.msgView, msg.getContent().get(0));

            holder.subView.setVisibility(View.VISIBLE);
            EmojiTextUpdater.setEmojiText(holder.subView, msg.getContent().get(1));
        } else {
            holder.msgView.setContent(true, msg.isShowRest(), holder.expandButton);
            EmojiTextUpdater.setEmojiText(holder.msgView, msg.getContent().get(0));

            holder.subView.setVisibility(View.GONE);
            // Clearing the text keeps a recycled row from holding an earlier sub line.
            holder.subView.setText("");
        }

        // Same background choice as bindTextMessage: URL download, then noBg, then transparentBg,
        // then the default.
        if (!TextUtils.isEmpty(msg.getBg_url())) {
            new FileLoader(msg.getBg_url(), ".9.png", new FileLoader.ViewLoadListener() {
                @Override
                public void onFileLoaded(String url) {
                }

                @Override
                public void onViewLoaded(String url, View view) {
                    Drawable drawable = null;
                    try {
                        drawable = decodeNinePatch(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (drawable == null) {
                            view.setBackgroundResource(R.drawable.r);
                        }
                    }
                    if (drawable != null) {
                        view.setBackground(drawable);
                    }
                }

                @Override
                public void onProgress(int total, int downloadedLength) {

                }
            }, holder.container).load();
        } else {
            if (msg.isNoBg()) {
                holder.container.setBackground(null);
            } else if (transparentBg) {
                holder.container.setBackground(null);
            } else {
                holder.container.setBackgroundResource(R.drawable.r);
            }

        }
    }

    /**
     * 展开或收起消息
     *
     * @param position 消息位置
     */
    private void toggleRest(RichHolder holder, int position, View v) {
        // Clicks are ignored while the button is INVISIBLE.
        if (holder.expandButton.getVisibility() == View.INVISIBLE) {
            return;
        }
        // The flag lives on the stored message, so bindRichMessage reads the new state through
        // isShowRest when the row is rebound.
        messages.get(position).setShowRest(!messages.get(position).isShowRest());
        if (callback != null) {
            // The listener gets true when the message has just been collapsed.
            final boolean isHide = !messages.get(position).isShowRest();
            callback.onRestChanged(isHide);
        }
        // Rebinding the row makes bindRichMessage pass the new showRest value to setContent.
        notifyItemChanged(position);
        // 如果展开了刚好是底部的消息，滚动到底部
        if (recyclerView == null) return;
        // The cast assumes the list uses TalkManager.SmoothScrollLayoutManager; any other manager
        // throws ClassCastException here.
        TalkManager.SmoothScrollLayoutManager layoutManager = (TalkManager.SmoothScrollLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int pos = layoutManager.findLastVisibleItemPosition();
        // Scrolls only when the toggled row is the last visible one, so expanding a row elsewhere
        // leaves the scroll position alone.
        if (pos != position) return;
        // Posted so the scroll runs on a later UI-thread pass, after the rebind requested above
        // has been queued.
        holder.itemView.post(() -> scrollToPosition(position));
    }

    private void scrollToPosition(int pos) {
        recyclerView.scrollToPosition(pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        if (type == 1) {
            // With a null parent the layout_* attributes on the inflated root are not applied.
            return new TextHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.a, null));
        } else {
            return new RichHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.b, null));
        }
    }

    /**
     * Decodes the file as if drawn at 320 dpi and scales it to the screen: density 3.0 gives 480
     * dpi, so the bitmap grows by 1.5. The bitmap's nine-patch chunk is passed to the drawable and
     * also parsed to get its padding.
     */
    public final Drawable decodeNinePatch(String file) {
        // The cast applies after the multiply, so only the product is truncated: 2.75 gives 440
        // dpi.
        int densityDpi = (int) (App.getAppContext().getResources().getDisplayMetrics().density * 160);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = 320;
        options.inTargetDensity = densityDpi;
        options.inScreenDensity = densityDpi;
        Bitmap bitmap = BitmapFactory.decodeFile(file, options);
        byte[] chunk = bitmap.getNinePatchChunk();
        NinePatchChunk patcher = NinePatchChunk.parse(chunk);
        return new NinePatchDrawable(App.getAppContext().getResources(), bitmap, chunk, patcher.padding, null);
    }

    public class TextHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public RelativeLayout container;

        public TextHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.g);
            // Highlight colour 0 hides the tap highlight, while LinkMovementMethod makes link
            // spans in the text clickable.
            textView.setHighlightColor(0);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            container = view.findViewById(R.id.e);
        }
    }

    public class RichHolder extends RecyclerView.ViewHolder {
        public PublicMsgView msgView;
        public PublicMsgSubView subView;
        public RelativeLayout container;
        public View expandButton;

        public RichHolder(View view) {
            super(view);
            msgView = view.findViewById(R.id.h);
            msgView.setHighlightColor(0);
            // Both text views get the adapter's callback; clicks, focus and long presses on the
            // views themselves are turned off below.
            msgView.setCallBack(callback);

            msgView.setClickable(false);
            msgView.setFocusable(false);
            msgView.setLongClickable(false);

            subView = view.findViewById(R.id.i);
            subView.setHighlightColor(0);
            subView.setCallBack(callback);

            subView.setClickable(false);
            subView.setFocusable(false);
            subView.setLongClickable(false);

            container = view.findViewById(R.id.e);
            // Alpha 30 of 255 applies only to the inflated background. A background set later
            // during binding replaces it without this alpha.
            if (container.getBackground() != null)
                container.getBackground().setAlpha(30);
            expandButton = view.findViewById(R.id.k);
        }

    }
}
