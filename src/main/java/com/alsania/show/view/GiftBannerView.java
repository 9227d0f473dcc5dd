package com.alsania.show.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsania.show.bean.GiftBannerBean;
import com.alsania.utils.Utils;
import com.android.volley.toolbox.ImageLoader;

/**
 * The banner at the top of the gift panel. It shows the selected gift's banner when the gift has
 * one, else the room's own banner (only to users who never recharged). A tap opens the link of
 * what is shown.
 */
public class GiftBannerView extends FrameLayout {
    private final ImageView background;
    private final ImageView icon;
    private final TextView upperText;
    private final TextView lowerText;
    private boolean userCharged;
    private String bannerUrl;
    private String bannerImg;
    private GiftBannerBean giftBanner;

    public GiftBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background = new ImageView(context);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, 0, padding, 0);
        icon = new ImageView(context);
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        row.addView(icon, new LinearLayout.LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        upperText = new TextView(context);
        upperText.setTextColor(Color.WHITE);
        lowerText = new TextView(context);
        lowerText.setTextColor(Color.WHITE);
        texts.addView(upperText);
        texts.addView(lowerText);
        row.addView(texts);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBannerInfo(boolean userCharged, String bannerUrl, String bannerImg) {
        this.userCharged = userCharged;
        this.bannerUrl = bannerUrl;
        this.bannerImg = bannerImg;
    }

    /** The selected gift's banner; null goes back to the room's banner. */
    public void setGiftBannerData(GiftBannerBean banner) {
        giftBanner = banner;
        refreshBanner();
    }

    public void refreshBanner() {
        ImageLoader loader = ImageLoader.getInstance(getContext());
        if (giftBanner != null) {
            loader.displayImage(giftBanner.getBg(), background);
            loader.displayImage(giftBanner.getAvatar(), icon);
            icon.setVisibility(TextUtils.isEmpty(giftBanner.getAvatar()) ? GONE : VISIBLE);
            upperText.setText(giftBanner.getUpperText());
            lowerText.setText(giftBanner.getLowerText());
            setVisibility(VISIBLE);
        } else if (!userCharged && !TextUtils.isEmpty(bannerImg)) {
            loader.displayImage(bannerImg, background);
            icon.setVisibility(GONE);
            upperText.setText(null);
            lowerText.setText(null);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /** Opens the link of the banner shown; false when it has none. */
    public boolean handleClick() {
        String url = giftBanner != null ? giftBanner.getUrl() : (userCharged ? null : bannerUrl);
        if (TextUtils.isEmpty(url) || getVisibility() != VISIBLE) {
            return false;
        }
        Utils.handleDeepLink(url, getContext());
        return true;
    }
}
