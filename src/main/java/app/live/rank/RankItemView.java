/*
 * One row of the contribution ranking: a divider bar, nickname, score text, avatar and grade image
 * filled from one ContributionInfo. setData picks the bar's width and background from the
 * highlight flag, sets both texts, then starts both image loads through the ImageLoader kept by
 * the row.
 */
package app.live.rank;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.ContributionInfo;
import com.alsania.utils.Utils;

import app.AppConfig;

import app.util.ImageLoadListener;
import app.util.ConfirmViewHolder;
import app.util.DensityUtils;

import app.binding.ImagePairBaseBinding;

/**
 * 排行榜条目
 */
public class RankItemView extends ConstraintLayout {

    public ImagePairBaseBinding binding;
    public ImageLoader imageLoader;

    public RankItemView(Context context) {
        super(context);
        // Obtained once in the constructor and reused on every setData call.
        imageLoader = ImageLoader.getInstance(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = DataBindingUtil.inflate(inflater, R.layout.S7, this, true);
    }

    /**
     * 绑定排行榜数据
     */
    public void setData(ContributionInfo data) {
        // A null entry leaves the row showing whatever it last held.
        if (data != null) {
            if (data.isHighlight()) {
                binding.divider.setBackgroundResource(R.drawable.i9);
                // Width is written into the existing layout params: 162.5 dp for highlighted
                // entries against 91.5 dp otherwise, each converted to pixels.
                binding.divider.getLayoutParams().width = DensityUtils.dpToPx(162.5f);
            } else {
                binding.divider.getLayoutParams().width = DensityUtils.dpToPx(91.5f);
                binding.divider.setBackgroundResource(R.drawable.f9);
            }
            binding.bottomText.setText(data.getNickname());
            // Score and suffix are concatenated, e.g. a score of 120 shows "120贡献值".
            binding.topText.setText(data.getScore() + "贡献值");
            imageLoader.displayImage(data.getAvatarUrl(), binding.leftImage, new ImageLoadListener(binding.leftImage));
            String levelUrl = AppConfig.getUserGradeHighlightImage(data.getGrade());
            // The grade image URL from AppConfig passes through Utils.addBigSuffix;
            // ConfirmViewHolder gets the target view and 13 dp in pixels.
            imageLoader.displayImage(Utils.addBigSuffix(levelUrl), binding.rightImage, new ConfirmViewHolder(binding.rightImage, DensityUtils.dpToPx(13f)));
        }
    }

}
