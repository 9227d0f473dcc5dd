/*
 * Binds rows for likes on the user's videos and comments. Each row shows the nickname, a label
 * saying whether a comment or the video was liked plus elapsed time, the bean's text, an author
 * mark, a round avatar, a thumbnail and a level badge. convert casts each item to
 * MyVideoLikeCommentBean for bindPraiseComment, which also sends avatar and row taps to the
 * listener from setListener. The emoji text and the thumbnail both load asynchronously. Each of
 * those views is tagged with the bean under its own id key, so a callback that arrives after the
 * row was rebound is dropped.
 */
package app.video.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.talrivan.live.R;
import com.alsania.shortvideo.bean.MyVideoLikeCommentBean;
import com.alsania.utils.Utils;

import java.util.List;

import app.ImageUtils;
import app.emoji2.EmojiParser;
import app.emoji2.EmojiTextUpdater;
import app.util.DensityUtils;
import app.util.ImageSizeListener;
import app.util.StringUtils2;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class PraiseCommentAdapter extends BaseQuickAdapter {
    private final Context v;
    private OnPraiseCommentListener listener;

    /**
     * backgroundId goes to the base adapter as the row layout resource; data is the initial item
     * list.
     */
    public PraiseCommentAdapter(Context ctx, int backgroundId, List data) {
        super(backgroundId, data);
        v = ctx;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder, position);
    }

    @Override
    public void convert(BaseViewHolder viewholder, Object bean) {
        // Every raw item must be a MyVideoLikeCommentBean, or this cast throws ClassCastException.
        bindPraiseComment(viewholder, (MyVideoLikeCommentBean) bean);
    }

    public void bindPraiseComment(BaseViewHolder viewholder, final MyVideoLikeCommentBean bean) {
        TextView nickname = (TextView) viewholder.getView(R.id.ET);
        final TextView time = (TextView) viewholder.getView(R.id.pN);
        final TextView content = (TextView) viewholder.getView(R.id.BK);
        ImageView sign = (ImageView) viewholder.getView(R.id.pe);
        // The nickname is clipped by StringUtils2 with a limit of 8.
        nickname.setText(StringUtils2.truncateToWidth(bean.nickName, 8));

        // A positive commentId marks a liked comment; 0 or less labels the row as a video like.
        // For example, commentId 57 gets the comment label.
        if (bean.commentId > 0) {
            // The label and elapsed time share one text view; dateline is scaled by 1000 to
            // milliseconds in long arithmetic.
            time.setText("赞了你的评论  " + Utils.formatTimeAgo(bean.dateline * 1000L));
        } else {
            time.setText("赞了你的视频  " + Utils.formatTimeAgo(bean.dateline * 1000L));
        }

        // The bean is stored under the R.id.BK key rather than the plain tag, and the callback
        // compares that key to skip stale results.
        if (EmojiParser.matchesEmoji(bean.text)) {
            content.setText("");
            content.setTag(R.id.BK, bean);
            EmojiParser.preloadEmoji(bean.text, new EmojiParser.LoadCallback() {
                @Override
                public void onSuccess() {
                    if (content.getTag(R.id.BK) != bean) return;
                    EmojiTextUpdater.setEmojiText(content, EmojiParser.toEmojiSpannable(bean.text));
                }
            });
        } else if (!TextUtils.isEmpty(bean.text)) {
            content.setTag(R.id.BK, bean);
            // Newlines become <br> because Html.fromHtml would otherwise collapse them into
            // spaces.
            String commentHtml = bean.text.replace("\n", "<br>");
            content.setText(Html.fromHtml(commentHtml));
        }

        // The sign image follows the content: both are shown or hidden together.
        if (!TextUtils.isEmpty(bean.text)) {
            content.setVisibility(View.VISIBLE);
            sign.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(View.GONE);
            sign.setVisibility(View.GONE);
        }

        final ImageView isAuthor = (ImageView) viewholder.getView(R.id.Tf);
        if (bean.isAuthor == 1) isAuthor.setVisibility(View.VISIBLE);
        else isAuthor.setVisibility(View.GONE);

        ImageView avart = (ImageView) viewholder.getView(R.id.Wj);
        ImageUtils.loadCircleImage(v, bean.avatar, avart);

        final ImageView thumb = (ImageView) viewholder.getView(R.id.Hf);
        // The thumbnail is tagged with its bean so a bitmap for a previously bound bean is ignored
        // in onResourceReady.
        thumb.setTag(R.id.Hf, bean);
        Glide.with(v).asBitmap().load(bean.thumbUrl).into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object o, Transition transition) {
                if (thumb.getTag(R.id.Hf) != bean) return;
                Bitmap resource = (Bitmap) o;
                showBitmap(resource, transition);
            }

            // 缩略图固定宽度，高度按原图比例
            public void showBitmap(Bitmap resource, Transition transition) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) thumb.getLayoutParams();
                lp.width = DensityUtils.dpToPx(45.0F);
                // Multiplying before dividing keeps integer precision. For example, if 45dp is
                // 135px, a 720x1280 image gives 135*1280/720 = 240px high.
                lp.height = DensityUtils.dpToPx(45.0F) * height / width;
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                thumb.setLayoutParams(lp);
                thumb.setImageBitmap(resource);
            }
        });
        ImageView grade = (ImageView) viewholder.getView(R.id.Zj);
        String gradeUrl = "";
        // The anchor level badge wins; the credit level URL is used when the anchor URL is null or
        // empty.
        if (!TextUtils.isEmpty(bean.anchorLevelUrl)) {
            gradeUrl = bean.anchorLevelUrl;
        } else {
            gradeUrl = bean.creditLevelUrl;
        }
        ImageSizeListener sizeListener = new ImageSizeListener(grade, 2, v);
        ImageLoader.getInstance(v).displayShowImage(gradeUrl, grade, sizeListener);

        // Both tap handlers use the bean captured here; setListener must have been called before
        // any tap.
        avart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUserClick(bean.uid);
            }
        });

        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a video like, commentId is 0 or less and is passed on unchanged.
                listener.onCommentClick(bean.videoId, bean.commentId);
            }
        });
    }

    public void setListener(OnPraiseCommentListener listener) {
        this.listener = listener;
    }

    public interface OnPraiseCommentListener {
        void onUserClick(int userId);

        void onCommentClick(long videoId, int commentId);
    }
}
