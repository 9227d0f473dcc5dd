package com.alsania.show.bean;

/**
 * The banner above a gift in the gift panel: an icon, two lines of text and a background, built
 * from the gift's banner template. url is the link of the background image.
 */
public class GiftBannerBean {
    private int giftId;
    private String avatar;
    private CharSequence upperText;
    private CharSequence lowerText;
    private String bg;
    private String url;

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public CharSequence getUpperText() {
        return upperText;
    }

    public void setUpperText(CharSequence upperText) {
        this.upperText = upperText;
    }

    public CharSequence getLowerText() {
        return lowerText;
    }

    public void setLowerText(CharSequence lowerText) {
        this.lowerText = lowerText;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
