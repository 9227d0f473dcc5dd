package com.alsania.domain;

/**
 * A gift sender of the visitor list: who, which gift, how many and the money spent.
 */
public class GiftRank {
    public int uid;
    public String nickname;
    public String giftUrl;
    public int giftNum;
    public int spendMoney;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }
}
