/*
 * A recommended-room card for search results. The constructor inflates the data-bound layout,
 * sizes the corner-mark image from the screen width and sets a font on the member count.
 * bindRoomInfo fills the avatar, corner mark, member count, level icon and nickname from a
 * ShowRoomInfo, stores that room as the view's tag and attaches the click listener. A null room
 * hides the card instead.
 */
package com.alsania.show.view;

import app.binding.SearchRecommendationBinding;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.utils.Utils;

import app.ImageUtils;
import app.AppConfig;

import java.text.DecimalFormat;

import app.util.ConfirmViewHolder;
import app.util.DensityUtils;

/**
 * 搜索结果的推荐房间
 */
public class SearchRecommendationView extends RelativeLayout {

    public SearchRecommendationBinding binding;
    public Context context;
    public ImageLoader imageLoader;

    public SearchRecommendationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        imageLoader = ImageLoader.getInstance(context);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.layout_search_recommend_view, this, true);
        int screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        // The corner mark is a square 180/750 of the screen width, e.g. 1080*180/750 = 259 px
        // after integer division.
        int itemWidth = screenWidth * 180/750;
        binding.ivCornerMark.getLayoutParams().width = itemWidth;
        binding.ivCornerMark.getLayoutParams().height = itemWidth;
        Typeface typeFace = Typeface.createFromAsset(
                context.getAssets(),"fonts/OSWALDREGULAR.TTF");
        binding.tvMemberNum.setTypeface(typeFace);
    }

    public void bindRoomInfo(ShowRoomInfo recommendationRoom, OnClickListener onRecommendationClickListener) {
        if(recommendationRoom == null) {
            // INVISIBLE keeps the card's space in the layout, and clearing the listener makes taps
            // on the hidden card do nothing.
            setVisibility(INVISIBLE);
            setOnClickListener(null);
            return;
        }
        setVisibility(VISIBLE);
        ImageUtils.loadRoundedImageWithError(context, recommendationRoom.avatar, DensityUtils.dp2px(10.0F), R.drawable.default_room_avatar, R.drawable.default_room_avatar, binding.ivAvatar);
        String cornerMarkUrl = Utils.getCornerMarkUrl(recommendationRoom.cornerMark);
        // An empty corner-mark URL hides the image rather than leaving an old one visible.
        if (!TextUtils.isEmpty(cornerMarkUrl)) {
            imageLoader.displayImage(cornerMarkUrl, binding.ivCornerMark);
            binding.ivCornerMark.setVisibility(VISIBLE);
        } else {
            binding.ivCornerMark.setVisibility(GONE);
        }
        int memberNumber = AppConfig.toIntegerOrZero(recommendationRoom.member_num);
        // Counts of 10000 and above are shown in units of 万 with one decimal, e.g. 12345 → 1.2345
        // → "1.2万"; smaller counts show the original member_num string unchanged.
        if (memberNumber >= 10000) {
            float number = (float) memberNumber / 10000;
            DecimalFormat decimalFormat = new DecimalFormat(".0");
            String s = decimalFormat.format(number);
            binding.tvMemberNum.setText(s + "万");
        } else {
            binding.tvMemberNum.setText(recommendationRoom.member_num);
        }
        imageLoader.displayImage(recommendationRoom.level_url, binding.ivLevel, new ConfirmViewHolder(binding.ivLevel, DensityUtils.dp2px(13.0F)));
        binding.tvNickname.setText(recommendationRoom.nickname);
        // The room is stored as the tag so the click listener can read it back from the clicked
        // view.
        setTag(recommendationRoom);
        setOnClickListener(onRecommendationClickListener);
    }
}
