/*
 * Binds list rows for comments made on the user's content. Each row shows the nickname, an author
 * mark, the comment text after a fixed label, elapsed time, a round avatar, a thumbnail and a
 * level badge. convert casts each raw item to MyVideoLikeCommentBean and passes it to bindComment,
 * which fills the row and sends avatar and row taps to the listener stored by setListener. Emoji
 * text and the thumbnail arrive asynchronously. The content view's tag ties a late emoji result
 * back to the bean it was started for.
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

public class LikeCommentAdapter extends BaseQuickAdapter {
    /**
     * Context used for every image load made while binding.
     */
    private final Context v;

    private OnLikeCommentListener listener;

    /**
     * backgroundId goes to the base adapter as the row layout resource; data is the initial item
     * list.
     */
    public LikeCommentAdapter(Context ctx, int backgroundId, List data) {
        super(backgroundId, data);
        v = ctx;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewholder, final int position) {
        super.onBindViewHolder(viewholder, position);
    }

    @Override
    public void convert(BaseViewHolder viewholder, Object bean) {
        // Every raw item must be a MyVideoLikeCommentBean, or this cast throws ClassCastException.
        bindComment(viewholder, (MyVideoLikeCommentBean) bean);
    }

    public void bindComment(BaseViewHolder viewholder, final MyVideoLikeCommentBean bean) {
        TextView nickname = (TextView) viewholder.getView(R.id.ET);
        final TextView content = (TextView) viewholder.getView(R.id.BK);
        TextView dateline = (TextView) viewholder.getView(R.id.hT);
        // The nickname is clipped by StringUtils2 with a limit of 8.
        nickname.setText(StringUtils2.truncateToWidth(bean.nickName, 8));

        final ImageView isAuthor = (ImageView) viewholder.getView(R.id.Tf);
        if (bean.isAuthor == 1) isAuthor.setVisibility(View.VISIBLE);
        else isAuthor.setVisibility(View.GONE);


        // The fixed label is prepended before the emoji check and rendering, so it travels the
        // same path as the comment text.
        String commentHtml = "评论了你: " + bean.text;
        if (EmojiParser.matchesEmoji(commentHtml)) {
            // The view is tagged with this bean and its old text is cleared, so a recycled row
            // shows nothing while emoji load. The callback drops its result if the tag has since
            // moved to another bean.
            content.setTag(bean);
            content.setText(null);
            EmojiParser.preloadEmoji(commentHtml, new EmojiParser.LoadCallback() {
                @Override
                public void onSuccess() {
                    if (content.getTag() != bean) return;
                    EmojiTextUpdater.setEmojiText(content, EmojiParser.toEmojiSpannable(commentHtml));
                }
            });
        } else if (!TextUtils.isEmpty(commentHtml)) {
            content.setTag(bean);
            // Newlines become <br> because Html.fromHtml would otherwise collapse them into plain
            // spaces.
            content.setText(Html.fromHtml(commentHtml.replace("\n", "<br>")));
        }

        if (!TextUtils.isEmpty(commentHtml)) {
            content.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(View.GONE);
        }

        // dateline is scaled by 1000 to milliseconds; the 1000L makes the product a long so large
        // values cannot overflow int.
        dateline.setText(Utils.formatTimeAgo(bean.dateline * 1000L));

        ImageView avart = (ImageView) viewholder.getView(R.id.Wj);
        ImageUtils.loadCircleImage(v, bean.avatar, avart);

        final ImageView thumb = (ImageView) viewholder.getView(R.id.Hf);
        // Glide delivers the bitmap later, and the target resizes the thumbnail view to the
        // image's shape before showing it.
        Glide.with(v).asBitmap().load(bean.thumbUrl).into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object o, Transition transition) {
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
                lp.height=DensityUtils.dpToPx(45.0F) *height/width;
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                thumb.setLayoutParams(lp);
                thumb.setImageBitmap(resource);
            }
        });

        // The anchor level badge wins; the credit level URL is used whenever the anchor URL is
        // null or empty.
        String gradeUrl = "";
        if (!TextUtils.isEmpty(bean.anchorLevelUrl)) {
            gradeUrl = bean.anchorLevelUrl;
        } else {
            gradeUrl = bean.creditLevelUrl;
        }

        ImageView grade = (ImageView) viewholder.getView(R.id.Zj);
        ImageSizeListener sizeListener = new ImageSizeListener(grade, 2, v);
        ImageLoader.getInstance(v).displayShowImage(gradeUrl, grade, sizeListener);

        // Both tap handlers report fields of the bean captured in this bind; setListener must have
        // been called before any tap.
        avart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUserClick(bean.uid);
            }
        });

        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCommentClick(bean.videoId, bean.commentId);
            }
        });
    }


    public void setListener(OnLikeCommentListener listener) {
        this.listener = listener;
    }

    public interface OnLikeCommentListener {
        void onUserClick(int userId);

        void onCommentClick(long videoId, int commentId);
    }
}
