/*
 * Binds gift beans into gift-panel cells for one tab and forwards taps to a GiftSelectionCallback.
 * bindItem hands each bean to bindGift, which fills name, price, owned count, icons and the
 * valid-days label, then styles the cell by whether state equals 1. Selected cells show the define
 * count or the current template count, bounce the icon and use larger text. Unselected cells hide
 * that count, reset the template index to the first positive template and stop the icon animation.
 * Every bind attaches a new GiftClickListener holding the bean and its position.
 */
package app.live.widget;

import app.ImageUtils;
import app.adapter.BindingListAdapter;
import app.audio.popup.GiftSelectionCallback;
import app.binding.DialogBinding;
import app.drawable.DrawableFactory;
import drawable.DrawableUtils;
import app.util.DensityUtils;
import app.util.GiftUtils;
import app.util.VisibilityUtils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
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

import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.live.R;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.bean.GiftTpls;
import com.alsania.utils.Utils;

import java.util.Locale;

public class GiftItemAdapter extends BindingListAdapter<GiftBean, DialogBinding>
{

    public RecyclerView recyclerView;
    public Context context;
    public String tabName;
    private GiftSelectionCallback callback;

    public GiftItemAdapter(Context context, RecyclerView recyclerView, String tabName, GiftSelectionCallback callback)
    {
        this.recyclerView = recyclerView;
        this.context = context;
        this.tabName = tabName;
        this.callback = callback;
    }


    @Override
    public void bindItem(DialogBinding binding, GiftBean giftBean,final int position)
    {
        bindGift(binding, giftBean, position);
    }

    /**
     * Selected cells put the icon at 0 instead of 5dp down, raise the overlay 2dp and grow it from
     * 9dp to 11dp, and enlarge both texts from 11dp to 14dp. closeImage visibility is set from
     * !selected after bindGift's own choice, so this call decides what remains.
     */
    public final void setSelectedStyle(DialogBinding binding, boolean selected){
        if(selected){
            binding.iconImage.setTranslationY(0);
            binding.overlayView.setTranslationY(DensityUtils.dp2px(-2));
            binding.overlayView.getLayoutParams().height = DensityUtils.dp2px(11);
            binding.cancelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            binding.confirmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }else {
            binding.iconImage.setTranslationY(DensityUtils.dp2px(5));
            binding.overlayView.setTranslationY(0);
            binding.overlayView.getLayoutParams().height = DensityUtils.dp2px(9);
            binding.cancelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            binding.confirmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

        }
        binding.closeImage.setVisibility(VisibilityUtils.toVisibility(!selected));
    }

    @Override
    public DialogBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup viewGroup)
    {
        return DialogBinding.inflate(layoutInflater, viewGroup, false);
    }

    public void playBounceAnim(View view) {
        // Starts only when no animation is attached, so rebinding a selected cell does not restart
        // the bounce; the unselected branch of bindGift clears it so the next selection plays
        // again.
        if (view.getAnimation() == null) {
            AnimationSet animationSet = new AnimationSet(view.getContext(), null);

            // Grows to 118% around the view's centre over 100 ms and holds that size.
            Animation scale = new ScaleAnimation(1.0f, 1.18f, 1.0f, 1.18f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(100);
            scale.setFillAfter(true);

            animationSet.addAnimation(scale);

            // Lifts the view by 5% of its own height over 500 ms; the bounce interpolator set
            // below applies to both parts, and fillAfter keeps the end pose.
            Animation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.05f);
            trans.setDuration(500);
            trans.setFillAfter(true);

            animationSet.addAnimation(trans);

            animationSet.setInterpolator(new BounceInterpolator());
            animationSet.setFillAfter(true);

            view.startAnimation(animationSet);

        }
    }

    public void bindGift(DialogBinding binding, GiftBean bean, int position) {
        // The stroke-versus-solid selector is built once per binding and reused when the cell is
        // recycled; setSelected below picks the state.
        if(binding.divider.getBackground() == null) {
            GradientDrawable stroke = DrawableFactory.createStrokeDrawable(4, "#24000000", "#9877ff", 1);
            GradientDrawable solid = DrawableUtils.createRoundedDrawable("#24000000", 4);

            binding.divider.setBackground(DrawableUtils.createSelector(stroke, solid));
        }

        binding.confirmText.setText(bean.getName());
        binding.cancelText.setText(bean.getPrice() +"");
        ImageUtils.loadImageWithPlaceholder(context, bean.getOriginalUrl(), R.drawable.Z0, R.drawable.Z0, binding.iconImage);
        if (bean.getGiftNum() > 0) {
            binding.messageText.setVisibility(View.VISIBLE);
            binding.messageText.setText(bean.getGiftNum()+"");
        }else {
            binding.messageText.setVisibility(View.GONE);
        }
        // The view-URL image appears only for unselected gifts with a non-empty URL; clearing the
        // drawable stops a recycled cell from showing the previous gift's image.
        if(bean.getState() == 1 || TextUtils.isEmpty(bean.getViewUrl())){
            binding.closeImage.setVisibility(View.GONE);
            binding.closeImage.setImageDrawable(null);
        }else {
            binding.closeImage.setVisibility(View.VISIBLE);
            ImageUtils.loadImageNoCache(context,bean.getViewUrl(),binding.closeImage);
        }

        if(bean.getState() == 1){
            // A non-zero define count wins over templates: defineNum 5 shows "5"; otherwise a
            // current template with count 10 shows "x10", and no template hides the label.
            if(bean.getDefineNum() != 0) {
                binding.extraText.setVisibility(View.VISIBLE);
                binding.extraText.setText(String.valueOf(bean.getDefineNum()));
            }else {
                GiftTpls tpls = GiftUtils.getOrNull(bean.getTpls(), bean.getNowTplIndex());

                if(tpls != null) {
                    binding.extraText.setVisibility(View.VISIBLE);
                    binding.extraText.setText(String.format(Locale.getDefault(), "x%d", tpls.count));
                }else {
                    binding.extraText.setVisibility(View.GONE);
                }

            }

            playBounceAnim(binding.iconImage);
        }else {
            binding.extraText.setVisibility(View.GONE);

            // Unselected gifts go back to the first positive template, so the next selection
            // starts from there.
            bean.setNowTplIndex(GiftUtils.indexOfFirstPositive(bean.getTpls()));

            binding.iconImage.clearAnimation();
        }

        setSelectedStyle(binding, bean.getState() == 1);
        binding.divider.setSelected(bean.getState() == 1);

        binding.getRoot().setOnClickListener(new GiftClickListener(bean, position));

        // A validDays of 0 or more shows the label; -1 or lower hides it.
        binding.titleText.setVisibility(bean.getValidDays() > -1 ? View.VISIBLE : View.GONE);
        binding.titleText.setText(bean.getValidDaysShow());
    }




    public class GiftClickListener implements View.OnClickListener {

        public GiftBean gift;
        public int position;

        public GiftClickListener(GiftBean gift,int position) {
            this.gift = gift;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Taps that Utils.isRapidClick reports as too quick are dropped.
            if(Utils.isRapidClick()) return;
            // cancelKey is the gift id only on the 收藏 tab and null on every other tab.
            boolean isCollected = tabName.equals("收藏");
            boolean isProp = tabName.equals("道具");
            String cancelKey = null;
            if (isCollected) {
                cancelKey = this.gift.getGiftid();
            }

            // Integer.parseInt throws NumberFormatException if the gift id is not a decimal
            // integer.
            callback.onGiftSelected(view, this.gift.getName(), this.gift.getOriginalUrl(), Integer.parseInt(this.gift.getGiftid()), "",
                    this.gift.getBannerTemplateId(), this.gift.getGiftNum(), tabName, this.gift.getNote(), isCollected,isProp, position, cancelKey, this.gift);
        }
    }
}
