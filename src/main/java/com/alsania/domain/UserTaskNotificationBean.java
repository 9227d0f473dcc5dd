package com.alsania.domain;

import java.util.List;

/**
 * A user task notification (read with Gson): message type, title, image, the page it opens, where
 * it shows, how long it stays (seconds), the button text and up to two rewards.
 */
public class UserTaskNotificationBean {
    public String msgType;
    public String title;
    public String imgUrl;
    public String appUrl;
    public String location;
    public long expire;
    public String status;
    public List<Reward> rewardList;

    public String getMsgType() {
        return msgType;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getLocation() {
        return location;
    }

    public long getExpire() {
        return expire;
    }

    public String getStatus() {
        return status;
    }

    public List<Reward> getRewardList() {
        return rewardList;
    }

    /** A reward: icon, name and amount. */
    public static class Reward {
        public String icon;
        public String name;
        public int amount;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public int getAmount() {
            return amount;
        }
    }
}
