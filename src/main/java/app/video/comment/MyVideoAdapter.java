/*
 * Binds the user's own videos into rows with a scaled thumbnail, a review status label and, in
 * selection mode, a check mark. Each MyVideoBean carries status (0 processing, 1 under review, 2
 * featured, 3 rejected) and selectStatus (0 browsing, 1 selectable but unselected, 2 selected).
 * bindMyVideo sets each view's visibility from the two fields together. A row tap either reports
 * the video to the listener or flips selectStatus on the bean itself and reports onSelect or
 * onDeselect. Because the flip is written to the bean, the item list keeps the selection across
 * rebinds.
 */
package app.video.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrivan.live.R;
import com.alsania.shortvideo.bean.MyVideoBean;

import java.util.List;

import app.util.DensityUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class MyVideoAdapter extends BaseQuickAdapter {
    private final Context v;
    private OnMyVideoActionListener listener;

    /**
     * backgroundId goes to the base adapter as the row layout resource; data is the initial item
     * list.
     */
    public MyVideoAdapter(Context ctx, int backgroundId, List data) {
        super(backgroundId, data);
        v = ctx;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder, position);
    }

    @Override
    public void convert(BaseViewHolder viewholder, Object bean) {
        // Every raw item must be a MyVideoBean, or this cast throws ClassCastException.
        bindMyVideo(viewholder, (MyVideoBean) bean);
    }

    public void bindMyVideo(BaseViewHolder viewholder, final MyVideoBean bean) {
        final ImageView thumb = (ImageView) viewholder.getView(R.id.Hf);
        final RelativeLayout rl = (RelativeLayout) viewholder.getView(R.id.yv);
        final ImageView select = (ImageView) viewholder.getView(R.id.ge);
        final ImageView blueselect = (ImageView) viewholder.getView(R.id.Pk);
        final ImageView rejectIcon = (ImageView) viewholder.getView(R.id.Ke);
        // The reject icon starts hidden on every bind; only a rejected video in browsing mode
        // shows it again.
        rejectIcon.setVisibility(View.GONE);
        final TextView status = (TextView) viewholder.getView(R.id.he);

        // The bitmap arrives asynchronously; the target sizes the thumbnail view from the image
        // before showing it.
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
                lp.width = DensityUtils.dpToPx(165.0F);
                // Multiplying before dividing keeps integer precision. For example, if 165dp is
                // 495px, a 1080x1920 image gives 495*1920/1080 = 880px high.
                lp.height = DensityUtils.dpToPx(165.0F) * height / width;
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                thumb.setLayoutParams(lp);
                thumb.setImageBitmap(resource);
            }
        });

        rejectIcon.setVisibility(View.GONE);
        // The label text follows status: processing, under review, featured, or not approved, and
        // only the last also shows the reject icon.
        if (bean.status == 0) {
            status.setText("处理中");
        } else if (bean.status == 1) {
            status.setText("审核中");
        } else if (bean.status == 2) {
            status.setText("已精选");
        } else if (bean.status == 3) {
            status.setText("审核不通过");
            rejectIcon.setVisibility(View.VISIBLE);
        }

        // Browsing mode: a featured video shows the blue badge instead of its status text, other
        // videos show the text, and the check mark is hidden.
        if (bean.selectStatus == 0) {
            if (bean.status == 2) {
                blueselect.setVisibility(View.VISIBLE);
                status.setVisibility(View.GONE);
            } else {
                blueselect.setVisibility(View.GONE);
                status.setVisibility(View.VISIBLE);
            }
            select.setVisibility(View.GONE);
        } else if (bean.selectStatus == 1) {
            // Selection mode, unselected: a processing video gets no mark because it cannot be
            // picked, while others show the unselected drawable.
            if (bean.status == 0) {
                select.setVisibility(View.GONE);
                blueselect.setVisibility(View.GONE);
            } else {
                blueselect.setVisibility(View.GONE);
                select.setVisibility(View.VISIBLE);
                select.setBackgroundResource(R.drawable.n7);
            }
            status.setVisibility(View.VISIBLE);
            // In both selection modes the reject icon is hidden, even for rejected videos.
            rejectIcon.setVisibility(View.GONE);
        } else if (bean.selectStatus == 2) {
            // Selection mode, selected: same rules as above, but the mark uses the selected
            // drawable.
            if (bean.status == 0) {
                select.setVisibility(View.GONE);
                blueselect.setVisibility(View.GONE);
            } else {
                blueselect.setVisibility(View.GONE);
                select.setVisibility(View.VISIBLE);
                select.setBackgroundResource(R.drawable.m7);
            }
            status.setVisibility(View.VISIBLE);
            rejectIcon.setVisibility(View.GONE);
        }

        // Both views carry the video id; the click handler reads it back from the tapped view.
        select.setTag(bean.id);
        rl.setTag(bean.id);
        // Clearing first removes a listener left by a recycled row, so processing videos (status
        // 0) stay untappable.
        rl.setOnClickListener(null);
        if (bean.status != 0) rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parameter v shadows the Context field; here it is the tapped rl, whose tag
                // holds bean.id.
                int id = (int) v.getTag();
                // selectStatus 为 0 时回调点击，否则在 1 与 2 之间切换
                if (bean.selectStatus == 0) {
                    listener.onVideoClick(id, bean.status);
                } else {
                    // Each branch redraws the mark, notifies the listener, then stores the new
                    // state, so a later rebind draws the same mark.
                    if (bean.selectStatus == 1) {
                        select.setBackgroundResource(R.drawable.m7);
                        listener.onSelect(id);
                        bean.selectStatus = 2;
                    } else {
                        select.setBackgroundResource(R.drawable.n7);
                        listener.onDeselect(id);
                        bean.selectStatus = 1;
                    }
                }
            }
        });
    }


    public void setListener(OnMyVideoActionListener listener) {
        this.listener = listener;
    }

    public interface OnMyVideoActionListener {
        void onVideoClick(int videoId, int videostatus);

        void onSelect(int videoId);

        void onDeselect(int videoId);
    }
}
