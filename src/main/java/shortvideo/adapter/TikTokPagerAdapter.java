/*
 * Feeds a ViewPager with one page per short video item, keeping the items in a list and reusing
 * destroyed page views from a recycle list. instantiateItem takes a recycled view or inflates a
 * new one. It binds text, avatar, cover and social state through the ViewHolder stored as the
 * view's tag, and queues a video preload in VideoProxyCache. destroyItem removes that preload task
 * and returns the view to the recycle list. The needsRefresh flag, set by setItems and cleared by
 * appendItems, decides whether notifyDataSetChanged rebuilds existing pages or leaves them in
 * place.
 */
package shortvideo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.talrivan.live.R;
import com.alsania.shortvideo.bean.TiktokBean;
import com.alsania.shortvideo.video.TikTokView;
import com.alsania.utils.Utils;

import app.ImageUtils;
import app.util.AppPrefs;
import app.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import videocache.VideoProxyCache;

/**
 * 加了缓存机制的
 */
public class TikTokPagerAdapter extends PagerAdapter {
    /**
     * When true, getItemPosition reports POSITION_NONE, so the pager destroys and re-creates every
     * page on the next notifyDataSetChanged. When false, existing pages keep their views. It
     * starts as true.
     */
    public boolean needsRefresh = true;

    public TikTokPagerAdapter() {
        items = new ArrayList<>();
    }

    /**
     * Null or empty lists are ignored. Appending clears needsRefresh before notifying, so pages
     * already shown are kept and only new pages are added at the end.
     */
    public void appendItems(List<TiktokBean> list) {
        if (list != null && list.size() > 0) {
            needsRefresh = false;
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 列表数据
     */
    public List<TiktokBean> items;

    public TiktokBean getItem(int position) {
        return items.get(position);
    }

    public List<TiktokBean> getItems() {
        return items;
    }

    /**
     * Replaces the contents in place instead of swapping the list, so a list obtained from
     * getItems stays the live list. Setting needsRefresh makes every current page rebuild with the
     * new data. A null argument makes addAll throw after the list has already been cleared.
     */
    public void setItems(List<TiktokBean> items) {
        needsRefresh = true;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The bounds check handles a page destroyed at a position beyond the current list, for
        // example after setItems shrank it; in that case no preload task is removed.
        if (position < items.size()) {
            TiktokBean item = items.get(position);
            VideoProxyCache.getInstance(container.getContext()).removePreloadTask(item.videoUrl);
        }
        // The detached view keeps its ViewHolder tag, so instantiateItem can reuse it without
        // looking up its children again.
        recycledViews.add(view);
    }

    // view的缓存
    public final List<View> recycledViews = new ArrayList<View>();

    /**
     * Caches the child views of one page layout so that rebinding a recycled page skips the
     * lookups. The constructor stores the holder as the root view's tag, which instantiateItem
     * reads back.
     */
    public static class ViewHolder {
        /**
         * 收藏按钮
         */
        public View favoriteButton;
        /**
         * 转发按钮
         */
        public View shareButton;
        /**
         * 点赞按钮
         */
        public View praiseButton;
        /**
         * 点赞数
         */
        public TextView praiseCountText;
        /**
         * 评论数
         */
        public TextView commentCountText;
        /**
         * 关注
         */
        public View followView;
        /**
         * 头像
         */
        public ImageView avatar;
        /**
         * 关注
         */
        public ImageView followButton;
        /**
         * 视频
         */
        public TikTokView videoView;
        /**
         * 视频封面
         */
        public ImageView thumbnail;
        /**
         * 视频播放器容器
         */
        public FrameLayout videoContainer;
        /**
         * 昵称
         */
        public TextView nicknameText;
        /**
         * 文案
         */
        public TextView contentText;
        /**
         * 底部
         */
        public View footerView;
        /*看直播*/
        public ImageView liveBadge;
        public LottieAnimationView livingAnimation;
        public RelativeLayout livingLayout;
        /**
         * 位置
         */
        public int position;

        public ViewHolder(View root) {
            favoriteButton = root.findViewById(R.id.IW);
            shareButton = root.findViewById(R.id.mX);
            praiseButton = root.findViewById(R.id.xX);
            praiseCountText = (TextView) root.findViewById(R.id.LU);
            commentCountText = (TextView) root.findViewById(R.id.CK);
            followView = root.findViewById(R.id.LW);
            avatar = (ImageView) root.findViewById(R.id.ud);
            followButton = (ImageView) root.findViewById(R.id.BM);
            videoView = (TikTokView) root.findViewById(R.id.oB);
            // The cover image is looked up inside the video view, not from the root, so it belongs
            // to that view's hierarchy.
            thumbnail = (ImageView) videoView.findViewById(R.id.Rj);
            videoContainer = (FrameLayout) root.findViewById(R.id.n3);
            nicknameText = (TextView) root.findViewById(R.id.qO);
            contentText = (TextView) root.findViewById(R.id.IK);
            footerView = root.findViewById(R.id.JW);
            liveBadge = (ImageView) root.findViewById(R.id.dd);
            livingAnimation = (LottieAnimationView) root.findViewById(R.id.Vk);
            livingLayout = (RelativeLayout) root.findViewById(R.id.Nt);
            root.setTag(this);
        }
    }

    /**
     * Refreshes the parts of a page that depend on social state: the counts, the praise
     * background, the follow controls and the live indicator. Each count goes through
     * StringUtils2.formatWanCount with its own label argument. The method is safe to repeat on a
     * recycled holder because every branch sets both the shown and the hidden state.
     */
    public void bindItem(ViewHolder holder, TiktokBean item) {
        holder.praiseCountText.setText(StringUtils2.formatWanCount(item.praiseCount, "赞"));
        holder.commentCountText.setText(StringUtils2.formatWanCount(item.commentCount, "抢首评"));
        holder.praiseButton.setBackgroundResource(item.hasPraised == 1 ? R.drawable.a6 : R.drawable.Z5);
        // On the current user's own video both follow controls are hidden. Otherwise a
        // followStatus of 1 shows followButton and hides followView, and any other value does the
        // reverse.
        if (item.uid == AppPrefs.getCurrentUser().getUserId()) {
            holder.followView.setVisibility(View.GONE);
            holder.followButton.setVisibility(View.GONE);
        } else {
            if (item.followStatus == 1) {
                holder.followView.setVisibility(View.GONE);
                holder.followButton.setVisibility(View.VISIBLE);
            } else {
                holder.followView.setVisibility(View.VISIBLE);
                holder.followButton.setVisibility(View.GONE);
            }
        }
        //看直播
        if (item.liveStatus == 1 && item.uid != AppPrefs.getCurrentUser().getUserId()) {
            // The live indicator shows only when liveStatus is 1 and the video belongs to someone
            // else. The Lottie animation is loaded from its asset path and started on each bind.
            holder.livingLayout.setVisibility(View.VISIBLE);
            holder.liveBadge.setVisibility(View.VISIBLE);
            holder.livingAnimation.setAnimation("lottie/room_living.json");
            holder.livingAnimation.playAnimation();
        } else {
            holder.livingLayout.setVisibility(View.GONE);
            holder.liveBadge.setVisibility(View.GONE);
            // Because holders are recycled, stopping here keeps a page reused for a non-live item
            // from continuing the previous item's animation.
            if (holder.livingAnimation.isAnimating()) holder.livingAnimation.cancelAnimation();
        }
    }


    @Override
    public int getCount() {
        // A null list reads as zero pages.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The pager calls this for each existing page after notifyDataSetChanged, and the answer
        // is the same for every page.
        if (needsRefresh) {
            return POSITION_NONE;
        } else {
            return POSITION_UNCHANGED;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Context context = container.getContext();

        View view = null;
        // Takes the first recycled view, if any, and removes it from the list so one view is never
        // attached to two pages.
        if (recycledViews.size() > 0) {
            view = recycledViews.get(0);
            recycledViews.remove(0);
        }
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.F5, container, false);
            holder = new ViewHolder(view);
        } else {
            // A recycled view already carries its holder as its tag, set by the ViewHolder
            // constructor.
            holder = (ViewHolder) view.getTag();
        }

        TiktokBean item = items.get(position);

        // The preload is registered by the item's video URL together with its position;
        // destroyItem removes it by the same URL.
        VideoProxyCache.getInstance(context).addPreloadTask(item.videoUrl, position);

        ImageUtils.loadCircleImage(context, item.avatar, holder.avatar);

        final ViewHolder capturedHolder = holder;
        // The item is stored on the thumbnail under a tag key, so the asynchronous Glide callback
        // can tell whether the view has since been rebound to another item.
        holder.thumbnail.setTag(R.id.Rj, item);
        Glide.with(context)
                .asBitmap()
                .load(item.thumbUrl)
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        // Compares by identity: if the recycled holder now shows a different item,
                        // the late bitmap is dropped instead of overwriting the newer cover.
                        if (capturedHolder.thumbnail.getTag(R.id.Rj) != item) return;
                        showThumbnail((Bitmap) resource, transition);
                    }

                    public void showThumbnail(Bitmap bitmap, Transition transition) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) capturedHolder.thumbnail.getLayoutParams();
                        params.width = Utils.getScreenWidth();
                        // The height keeps the bitmap's aspect ratio at screen width. For example,
                        // a 720x1280 bitmap on a 1080-wide screen gives 1080*1280/720 = 1920.
                        // Multiplying before dividing keeps the integer result exact.
                        params.height = Utils.getScreenWidth() * height / width;
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                        capturedHolder.thumbnail.setLayoutParams(params);
                        capturedHolder.thumbnail.setImageBitmap(bitmap);
                    }
                });
        // Concatenating with an empty string turns a null nickname into the text "null" instead of
        // throwing. The name is truncated with a limit of 8 and prefixed with @.
        holder.nicknameText.setText("@" + StringUtils2.truncateToWidth("" + item.nickName, 8));
        holder.contentText.setText(StringUtils2.truncateToWidth("" + item.text, 30));
        // Null or empty text hides the caption with INVISIBLE, which keeps its layout space.
        holder.contentText.setVisibility(TextUtils.isEmpty(item.text) ? View.INVISIBLE : View.VISIBLE);
        holder.position = position;
        bindItem(holder, item);

        // The same view is both added and returned, which is what isViewFromObject checks by
        // identity.
        container.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
