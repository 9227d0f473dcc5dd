package com.alsania.domain;

import android.content.Context;

/**
 * The unread counts behind the red dots: private chats (updateRoomCount), system notices, the
 * live and reply counts of the message tab, the tab counts and the notice detail. Texts are null
 * when nothing is unread and "99+" past 99.
 */
public class UnreadCountManager {
    private static UnreadCountManager instance;

    /** The four tab counts of the notification box. */
    public static class Counts {
        private int tabOneCount;
        private int tabTwoCount;
        private int tabThreeCount;
        private int tabFourCount;

        public int getTabOneCount() {
            return tabOneCount;
        }

        public void setTabOneCount(int count) {
            tabOneCount = count;
        }

        public int getTabTwoCount() {
            return tabTwoCount;
        }

        public void setTabTwoCount(int count) {
            tabTwoCount = count;
        }

        public int getTabThreeCount() {
            return tabThreeCount;
        }

        public void setTabThreeCount(int count) {
            tabThreeCount = count;
        }

        public int getTabFourCount() {
            return tabFourCount;
        }

        public void setTabFourCount(int count) {
            tabFourCount = count;
        }
    }

    /** The notices of the interaction list. */
    public static class UnreadDetail {
        private int attentionCount;
        private int giftCount;
        private int honorCount;
        private int uploadingCount;

        public int getAttentionCount() {
            return attentionCount;
        }

        public void setAttentionCount(int count) {
            attentionCount = count;
        }

        public int getGiftCount() {
            return giftCount;
        }

        public void setGiftCount(int count) {
            giftCount = count;
        }

        public int getHonorCount() {
            return honorCount;
        }

        public void setHonorCount(int count) {
            honorCount = count;
        }

        public int getUploadingCount() {
            return uploadingCount;
        }

        public void setUploadingCount(int count) {
            uploadingCount = count;
        }

        int total() {
            return attentionCount + giftCount + honorCount + uploadingCount;
        }
    }

    private final Counts counts = new Counts();
    private final UnreadDetail unreadDetail = new UnreadDetail();
    private int roomCount;
    private int systemCount;
    private int liveCount;
    private int replyCount;
    private int tipCount;
    private int unreadCount;
    private int unreadUserNum;

    public static synchronized UnreadCountManager getInstance() {
        if (instance == null) {
            instance = new UnreadCountManager();
        }
        return instance;
    }

    public Counts getCounts() {
        return counts;
    }

    public UnreadDetail getUnreadDetail() {
        return unreadDetail;
    }

    public void updateRoomCount(int count) {
        roomCount = count;
    }

    public void setLiveCount(int count) {
        liveCount = count;
    }

    public void setReplyCount(int count) {
        replyCount = count;
    }

    public int getLiveReplyCount() {
        return liveCount + replyCount;
    }

    public void setTipCount(int count) {
        tipCount = count;
    }

    public void setUnreadCount(int count) {
        unreadCount = count;
    }

    public void setUnreadUserNum(int count) {
        unreadUserNum = count;
    }

    /** System notices are the tab counts and the notice detail. */
    public void refreshSystemCount() {
        systemCount = counts.getTabOneCount() + counts.getTabTwoCount() + counts.getTabThreeCount()
                + counts.getTabFourCount() + unreadDetail.total();
    }

    public void reset() {
        roomCount = systemCount = liveCount = replyCount = tipCount = unreadCount = unreadUserNum = 0;
        counts.setTabOneCount(0);
        counts.setTabTwoCount(0);
        counts.setTabThreeCount(0);
        counts.setTabFourCount(0);
        unreadDetail.setAttentionCount(0);
        unreadDetail.setGiftCount(0);
        unreadDetail.setHonorCount(0);
        unreadDetail.setUploadingCount(0);
    }

    /** Everything unread: chats, system notices, the message tab's counts and tips. */
    public String getTotalText() {
        return format(roomCount + systemCount + getLiveReplyCount() + tipCount + unreadCount + unreadUserNum);
    }

    /** The message tab's dot: chats and system notices, and the chat users' count when asked for. */
    public String getUnreadText(Context context, boolean withUsers) {
        return format(roomCount + systemCount + (withUsers ? unreadUserNum : 0));
    }

    private static String format(int count) {
        if (count <= 0) {
            return null;
        }
        return count > 99 ? "99+" : String.valueOf(count);
    }
}
