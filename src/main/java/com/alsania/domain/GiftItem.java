package com.alsania.domain;

import java.util.Date;

/**
 * A gift: in the shop its id, name, image, price, the beauty and gold beans it brings, how long it
 * is valid and the VIP level it needs; in the received-gift list who sent how many and when, with
 * the message. Members read under several names share one field.
 */
public class GiftItem {
    public int gid;
    public String name;
    public String image;
    public int price;
    public int count;
    public int badgeId;
    public int expireDays;
    public int beauty;
    public int goldBeans;
    public String info;
    public int vipLevel;
    public int userId;
    public String nickname;
    public String avatar;
    public Date time;
    public String message;
    public String defaultMessage;

    public int getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public String getGiftName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getImageUrl() {
        return image;
    }

    public String getIconUrl() {
        return image;
    }

    public int getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public int getGiftCount() {
        return count;
    }

    public int getTimes() {
        return count;
    }

    public int getBadgeId() {
        return badgeId;
    }

    public int getExpireDays() {
        return expireDays;
    }

    public int getValid() {
        return expireDays;
    }

    public int getBeauty() {
        return beauty;
    }

    public int getGoldBeans() {
        return goldBeans;
    }

    public String getInfo() {
        return info;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatar;
    }

    public Date getTime() {
        return time;
    }

    public String getMessage() {
        return message;
    }

    public String getDefaultMessage() {
        return defaultMessage;
    }
}
