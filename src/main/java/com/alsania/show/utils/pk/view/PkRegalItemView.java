/*
 * Draws one ranked avatar slot. bindRank stores the row flag (selected) and the zero-based rank;
 * these pick the frame, border and badge styles, and the badge shows rank + 1. bindData loads the
 * avatar from a PkRegalBean or clears it, and shows a fixed MVP badge when the bean reports one.
 * resetRank clears the avatar and restores the numbered badge from the stored fields. A click
 * reports the row flag that was given to setListener.
 */
package com.alsania.show.utils.pk.view;

import app.binding.PkRegalItemBinding;
import app.drawable.DrawableFactory;
import drawable.DrawableUtils;
import app.util.DensityUtils;
import app.util.ImageLoadListener;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.ui.bean.PkRegalBean;

public class PkRegalItemView extends ConstraintLayout {
    public PkRegalItemBinding binding;

    public ImageLoader imageLoader;

    public boolean selected;
    public int rank;

    public PkRegalBean bean;

    public PkRegalItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.room_pk_regal_item_layout,
                this,
                true
        );
        imageLoader = ImageLoader.getInstance(context);
    }

    public void bindRank(boolean selected, int rank) {
        this.selected = selected;
        this.rank = rank;
        // The plain view tag holds the row flag as a Boolean.
        setTag(selected);

        binding.frameView.setBackgroundResource(
                selected
                    ? R.drawable.e9
                    : R.drawable.g9
        );

        // Half the layout width gives a circular stroke. This needs a fixed pixel width, because
        // MATCH_PARENT and WRAP_CONTENT are negative constants.
        float radius = binding.borderView.getLayoutParams().width / 2f;
        binding.borderView.setBackground(
                DrawableFactory.createRoundStroke(
                        (int) radius,
                        "",
                        selected ? "" : "",
                        DensityUtils.dp2px(1f)
                )
        );

        binding.rankText.setBackground(getRankDrawable());
        // rank is zero-based; for example, rank 2 shows "3".
        binding.rankText.setText((1 + rank) + "");
    }

    public void resetRank() {
        binding.avatar.setImageDrawable(null);
        // Restores the numbered badge that the MVP branch of bindData may have replaced.
        binding.rankText.setBackground(getRankDrawable());
        binding.rankText.setText((1 + rank) + "");
    }

    public void bindData(PkRegalBean bean, int size) {
        this.bean = bean;
        if (bean == null) {
            // A null bean clears only the avatar; the badge keeps whatever an earlier bind left.
            binding.avatar.setImageDrawable(null);
        }
        else {
            imageLoader.displayImage(
                    bean.getAvatar(),
                    binding.avatar,
                    R.drawable.G7,
                    new ImageLoadListener(binding.avatar)
            );
            if (bean.isWinnerMvp()) {
                binding.rankText.setText(null);
                binding.rankText.setBackgroundResource(R.drawable.h9);
            }
            else {
                binding.rankText.setText((1 + rank) + "");
                binding.rankText.setBackground(getRankDrawable());
            }
        }
        // The keyed tag stores the row size under this view's id. Android throws
        // IllegalArgumentException for keys that are not resource ids, so the item needs an id
        // from the layout.
        setTag(getId(), size);
    }

    private Drawable getRankDrawable() {
        return DrawableUtils.createRoundedDrawable(selected ? "" : "", 2.5f);
    }

    public void setListener(PkRegalsView.OnRegalClickListener listener, boolean selected) {
        // selected is captured when the listener is set, separately from the field set by
        // bindRank.
        setOnClickListener(v -> listener.onClick(v, selected));
    }
}
