/*
 * Binds GiftBean items into grid cells of one gift tab, inflated through data binding, and
 * forwards taps to a GiftSelectionCallback. A gift whose state is 1 is drawn as the selected cell.
 * Its image plays a small bounce-up animation, the cell switches to the compact layout, the tag
 * image is hidden and the background selector enters its selected state. Any other state reverses
 * each of these steps, so a recycled cell does not keep the previous gift's look. Every bind
 * attaches a fresh GiftClickListener holding that gift and its position.
 */
package app.live.widget;

import app.binding.LayoutBaseBinding;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import androidx.viewbinding.ViewBinding;

import app.ImageUtils;
import app.adapter.BindingListAdapter;
import app.audio.popup.GiftSelectionCallback;
import app.util.DateFormatUtil;
import app.util.DensityUtils;
import app.util.VisibilityUtils;

import com.talrivan.live.R;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.utils.GiftPanel;
import com.alsania.utils.Utils;

import app.drawable.DrawableFactory;
import drawable.DrawableUtils;

public class GiftItemAdapter2 extends BindingListAdapter {

    public Context context;
    /**
     * The click listener compares this tab name against two literal names to set the collection
     * and props flags, and it also passes the name on.
     */
    public String tabName;
    /**
     * Combined with GiftPanel.GIFT_COLUMNS to turn a position within this page into an overall
     * index for the click callback.
     */
    public int page;
    public GiftSelectionCallback listener;


    public GiftItemAdapter2(Context context, String tabName, GiftSelectionCallback listener) {
        this.context = context;
        this.tabName = tabName;
        this.page = page;
        this.listener = listener;
    }


    @Override
    public void bindItem(ViewBinding binding, Object data, int position) {
        bindGift((LayoutBaseBinding) binding, (GiftBean) data, position);
    }

    @Override
    public LayoutBaseBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.show_pack_prop_grid_item, parent, false);
    }

    /**
     * Adjusts the existing layout params in place. Compact (selected) removes the image's top
     * margin, gives the expiry text a 4 dp bottom margin and an 11 dp height, and sets the name
     * text to 11. The normal layout uses a 5 dp top margin, no bottom margin, a 9 dp height and a
     * text size of 9. The tag image's visibility is set from the inverse of the flag.
     */
    public final void setCompactLayout(LayoutBaseBinding binding, boolean compact) {
        if (compact) {
            ((ViewGroup.MarginLayoutParams) binding.ivGift.getLayoutParams()).topMargin = 0;
            ((ViewGroup.MarginLayoutParams) binding.tvExpire.getLayoutParams()).bottomMargin = DensityUtils.dp2px(4);
            binding.tvExpire.getLayoutParams().height = DensityUtils.dp2px(11);
            binding.tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        } else {
            ((ViewGroup.MarginLayoutParams) binding.ivGift.getLayoutParams()).topMargin = DensityUtils.dp2px(5);
            ((ViewGroup.MarginLayoutParams) binding.tvExpire.getLayoutParams()).bottomMargin = 0;
            binding.tvExpire.getLayoutParams().height = DensityUtils.dp2px(9);
            binding.tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        }
        binding.ivTag.setVisibility(VisibilityUtils.toVisibility(!compact));
    }

    public void bindGift(LayoutBaseBinding binding, GiftBean gift, int position) {
        // The selector background is built once per cell view and kept across rebinds; setSelected
        // further down switches which of its two drawables shows.
        if (binding.bgContainer.getBackground() == null) {
            binding.bgContainer.setBackground(DrawableUtils.createSelector(DrawableFactory.createStrokeDrawable(4, "#24000000", "#9877ff", 1), DrawableUtils.createRoundedDrawable("#24000000", 4)));
        }
        binding.tvName.setText(gift.getName());
        int placeholder = R.drawable.ic_gift_default;
        ImageUtils.loadImageWithPlaceholder(context, gift.getOriginalUrl(), placeholder, placeholder, binding.ivGift);

        // Expiry text containing "永久" is shown alone. Any other text gets the expiry count and "张"
        // in front, so a count of 3 with formatted text T shows "3张T".
        String expireText = DateFormatUtil.formatExpireTime(gift.getExpireTime());
        if(expireText.contains("永久")) {
            binding.tvExpire.setText(expireText);
        }else {
            binding.tvExpire.setText(gift.getExpireNum() + "张" + expireText);

        }
        // A gift count of zero or less hides the count badge instead of showing a number.
        if (gift.getGiftNum() > 0) {
            binding.tvGiftNum.setVisibility(View.VISIBLE);
            binding.tvGiftNum.setText(gift.getGiftNum() + "");
        } else {
            binding.tvGiftNum.setVisibility(View.GONE);
        }

        // The tag image shows only for an unselected gift that has a view URL. Otherwise the view
        // is hidden and its drawable cleared, so a recycled cell drops its old picture.
        if (gift.getState() != 1 && !TextUtils.isEmpty(gift.getViewUrl())) {
            binding.ivTag.setVisibility(View.VISIBLE);
            ImageUtils.loadImageNoCache(context, gift.getViewUrl(), binding.ivTag);
        } else {
            binding.ivTag.setVisibility(View.GONE);
            binding.ivTag.setImageDrawable(null);
        }
        // Selected cells animate. Other cells have any animation cleared, which also lets
        // playAnimation start again the next time this view is bound as selected.
        if (gift.getState() == 1) {
            playAnimation(binding.ivGift);
        } else {
            binding.ivGift.clearAnimation();
        }
        // This call runs after the tag-image step and sets the tag's visibility once more from the
        // selected flag.
        setCompactLayout(binding, gift.getState() == 1);
        binding.bgContainer.setSelected(gift.getState() == 1);
        binding.getRoot().setOnClickListener(new GiftClickListener(gift, position));
    }

    /**
     * Does nothing while the view still has an animation attached, so rebinding a selected cell
     * does not restart it. The set grows the view to 107% around its center over 100 ms and moves
     * it up by 5% of its own height over 500 ms, both under a bounce interpolator. fillAfter holds
     * the end state until clearAnimation is called.
     */
    public void playAnimation(View view) {
        if (view.getAnimation() == null) {
            AnimationSet animationSet = new AnimationSet(view.getContext(), null);
            Animation scaleAnimation = new ScaleAnimation(1.0f, 1.07f, 1.0f, 1.07f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(100);
            scaleAnimation.setFillAfter(true);
            animationSet.addAnimation(scaleAnimation);
            Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.05f);
            translateAnimation.setDuration(500);
            translateAnimation.setFillAfter(true);
            animationSet.addAnimation(translateAnimation);
            animationSet.setInterpolator(new BounceInterpolator());
            animationSet.setFillAfter(true);
            view.startAnimation(animationSet);
        }
    }


    public class GiftClickListener implements View.OnClickListener {

        public GiftBean gift;
        public int position;

        public GiftClickListener(GiftBean gift, int position) {
            this.gift = gift;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Returns early when Utils.isRapidClick() reports true, which drops repeated taps.
            if (Utils.isRapidClick()) return;
            boolean isCollect = tabName.equals("收藏");
            boolean isProps = tabName.equals("道具");
            // The overall index is page * GiftPanel.GIFT_COLUMNS + position, so page 1 with
            // position 3 gives GIFT_COLUMNS + 3. The gift id is passed a second time only for the
            // collection tab and is null for every other tab.
            listener.onGiftSelected(v, gift.getName(), gift.getOriginalUrl(), 0,
                    gift.getGiftid(), gift.getBannerTemplateId(), gift.getGiftNum(),
                    tabName, gift.getNote(), isCollect, isProps,
                    page * GiftPanel.GIFT_COLUMNS + position,
                    isCollect ? gift.getGiftid() : null,
                    gift);
        }
    }
}
