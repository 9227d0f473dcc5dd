/*
 * Shows a video's comment list in a RecyclerView, one inflated row per comment held by
 * CommentViewHolder. The adapter owns a list of RecommendPublickCommentInfo wrappers. addItems
 * appends, setItems swaps the list, addTopComment puts one comment first, and removeItem drops
 * one; each then redraws everything with notifyDataSetChanged. bindComment unwraps each wrapper's
 * originComment and fills the row. The row shows avatar, praise state and count, nickname, text
 * with async emoji, time with location, author mark and level badge. Praise taps, avatar and
 * nickname taps, and long presses go to the CommentActionListener given at construction, using the
 * row's bind-time position.
 */
package app.video.comment;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.shortvideo.bean.RecommendCommentInfo;
import com.alsania.shortvideo.bean.RecommendPublickCommentInfo;
import com.alsania.utils.Utils;

import java.util.ArrayList;

import app.ImageUtils;
import app.emoji2.EmojiParser;
import app.emoji2.EmojiTextUpdater;
import app.util.ImageSizeListener;
import app.util.StringUtils2;

public class RecommendCommentAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final LayoutInflater inflater;
    private CommentActionListener listener;
    /**
     * Raw list of RecommendPublickCommentInfo wrappers; getItem and bindComment cast each element
     * to that type.
     */
    private ArrayList items = new ArrayList();
    private long highlightPosition;
    /** 当前视频作者的 uid */
    private int authorUid;

    /**
     * The listener given here receives every praise, user and long-press event from the rows.
     */
    public RecommendCommentAdapter(Context context, CommentActionListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the parent supply layout params while
        // RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.v5, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        bindComment(viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItems(ArrayList items) {
        // A null list is ignored; otherwise the items are appended and every row is redrawn.
        if (items == null) return;
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public RecommendPublickCommentInfo getItem(int position) {
        // Casts the wrapper, so every element must be a RecommendPublickCommentInfo.
        return (RecommendPublickCommentInfo) items.get(position);
    }

    public ArrayList getItems() {
        // Returns the live list; changes made through it appear after the next notify.
        return items;
    }

    public void setItems(ArrayList items) {
        // The given list becomes the adapter's storage, so later changes to it by the caller reach
        // the adapter.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setAuthorUid(int uid) {
        this.authorUid = uid;
    }

    public void setHighlightPosition(int position) {
        this.highlightPosition = position;
    }

    /**
     * The bare comment is wrapped, then a new list is built with it at index 0 followed by the old
     * items, so every existing position shifts up by one: old item 0 becomes item 1.
     */
    public void addTopComment(RecommendCommentInfo info) {
        ArrayList list = new ArrayList();
        RecommendPublickCommentInfo wrapped = new RecommendPublickCommentInfo();
        wrapped.originComment = info;
        list.add(wrapped);
        list.addAll(items);
        items = list;
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (items != null) {
            // ArrayList.remove throws IndexOutOfBoundsException for a bad index; later items shift
            // down by one.
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    public void bindComment(final CommentViewHolder viewholder, final int position) {
        // Rows always display the wrapped originComment, never the wrapper's own fields.
        final RecommendCommentInfo comment = ((RecommendPublickCommentInfo) items.get(position)).originComment;

        // 高亮的评论背景由浅灰渐变为白色，只播放一次
        if (comment.isLight) {
            // Clearing the flag on the shared comment object before starting is what stops a
            // rebind after scrolling from replaying the fade.
            comment.isLight = false;
            int bgColor = 0xfff1f1f1;
            int whiteColor = 0xffffffff;
            ObjectAnimator backgroundColorAnimator = ObjectAnimator.ofInt(viewholder.itemView, "backgroundColor", bgColor, whiteColor);
            backgroundColorAnimator.setDuration(2500);
            // ArgbEvaluator blends each colour channel separately; plain int interpolation of
            // packed colours would pass through unrelated hues.
            backgroundColorAnimator.setEvaluator(new ArgbEvaluator());
            backgroundColorAnimator.start();
        } else {
            // Non-highlighted rows are reset to white because a recycled view may still hold
            // another row's colour.
            viewholder.itemView.setBackgroundColor(0xffffffff);
        }

        ImageUtils.loadCircleImage(context, comment.getAvatar(), viewholder.avatar);
        // hasPraised == 1 selects the praised drawable; any other value selects the other.
        viewholder.praiseIcon.setBackgroundResource(comment.getHasPraised() == 1 ? R.drawable.h5 : R.drawable.g5);
        viewholder.nicknameText.setText(StringUtils2.truncateToWidth(comment.getNickName(), 10));

        // Text is cleared and the view tagged with this comment before the async emoji load; the
        // callback compares the tag and skips stale results.
        viewholder.contentText.setText("");
        viewholder.contentText.setTag(comment);
        if (EmojiParser.matchesEmoji(comment.getText())) {
            EmojiParser.preloadEmoji(comment.getText(), new EmojiParser.LoadCallback() {
                @Override
                public void onSuccess() {
                    if (viewholder.contentText.getTag() != comment) return;
                    EmojiTextUpdater.setEmojiText(viewholder.contentText, EmojiParser.toEmojiSpannable(comment.getText()));
                }
            });
        } else if (!TextUtils.isEmpty(comment.getText())) {
            // Newlines become <br> because Html.fromHtml would otherwise collapse them into
            // spaces.
            String commentHtml = comment.getText().replace("\n", "<br>");
            viewholder.contentText.setText(Html.fromHtml(commentHtml));
        }

        // Elapsed time and location are joined with a middle dot; dateline is scaled by 1000 to
        // milliseconds as a long.
        viewholder.timeText.setText(Utils.formatTimeAgo(comment.getCreateDateline() * 1000L) + "·" + comment.getLocation());

        // Listeners are replaced on every bind so they capture this bind's position and comment.
        viewholder.praiseIcon.setOnClickListener((View view) -> onPraiseClick(position, view));
        viewholder.avatar.setOnClickListener((View view) -> onAvatarClick(comment, view));
        viewholder.nicknameContainer.setOnClickListener((View view) -> onNicknameClick(comment, view));

        // 超过 9999 时以“万”为单位显示，为 0 时不显示
        String praiseCountStr = "";
        // For example, 12345 becomes 1.2345 and prints as 1.2 with the unit, while 9999 prints as
        // 9999.
        if (comment.getPraiseCount() > 9999) {
            praiseCountStr = String.format("%.1f", (double) comment.getPraiseCount() / 10000) + "万";
        } else if (comment.getPraiseCount() != 0) {
            // Concatenating onto the empty string turns the count into its decimal text.
            praiseCountStr = praiseCountStr + comment.getPraiseCount();
        }
        viewholder.praiseCountText.setText(praiseCountStr);
        viewholder.authorBadge.setVisibility(comment.getIsAuthor() == 1 ? View.VISIBLE : View.GONE);

        // The anchor level badge wins; the credit level URL is used when the anchor URL is null or
        // empty.
        String levelUrl = TextUtils.isEmpty(comment.getAnchorLevelUrl()) ? comment.getCreditLevelUrl() : comment.getAnchorLevelUrl();
        ImageLoader.getInstance(context).displayShowImage(levelUrl, viewholder.levelBadge, new ImageSizeListener(viewholder.levelBadge, 1, context));

        // The long press reports the comment id, row position and author uid. Returning true
        // consumes the event, so no regular click follows it.
        viewholder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onCommentLongClick(comment.getId(), position, comment.getUid());
                }
                return true;
            }
        });
    }

    private void onPraiseClick(int position, View view) {
        // Passes -1 as the reply position because this adapter binds only the comments themselves,
        // not replies.
        listener.onPraiseClick(position, -1);
    }

    private void onAvatarClick(RecommendCommentInfo comment, View view) {
        // Avatar and nickname taps both report the comment author's uid.
        listener.onUserClick(comment.getUid());
    }

    private void onNicknameClick(RecommendCommentInfo comment, View view) {
        listener.onUserClick(comment.getUid());
    }

    /**
     * Inner class so it can reach the adapter's context; it finds every child view once per holder
     * instead of on each bind.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public ImageView levelBadge;
        public TextView nicknameText;
        public TextView contentText;
        public TextView timeText;
        public TextView shareText;
        public TextView replyCountText;
        public TextView praiseCountText;
        public View praiseIcon;
        public View authorBadge;
        public View actionRow;
        public LinearLayout replyBox;
        public LinearLayout nicknameContainer;
        public RecyclerView repliesList;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.ud);
            levelBadge = itemView.findViewById(R.id.cd);
            nicknameText = itemView.findViewById(R.id.pO);
            contentText = itemView.findViewById(R.id.IK);
            timeText = itemView.findViewById(R.id.hT);
            shareText = itemView.findViewById(R.id.NR);
            replyCountText = itemView.findViewById(R.id.TQ);
            praiseCountText = itemView.findViewById(R.id.vP);
            praiseIcon = itemView.findViewById(R.id.wX);
            authorBadge = itemView.findViewById(R.id.AW);
            actionRow = itemView.findViewById(R.id.nX);
            replyBox = itemView.findViewById(R.id.Rn);
            nicknameContainer = itemView.findViewById(R.id.hn);
            repliesList = itemView.findViewById(R.id.gs);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        }
    }
}
