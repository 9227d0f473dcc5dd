/*
 * Holds one gift event from the catch feature, plus the fields for its flip-in banner, all as
 * public mutable fields. copyFrom overwrites the identity and display fields with values from
 * another instance. equals and hashCode both use giftId, giftCount, fromUid and toUid, so equal
 * instances always hash alike.
 */
package com.alsania.domain;

import java.util.List;
import java.util.Objects;

/**
 * 捞金的礼物
 */
public class CatchGiftData {
    /**
     * 连击个数
     */
    public int comboCount;
    /**
     * 礼物ID
     */
    public int giftId;
    /**
     * 来自昵称
     */
    public String nickname;
    /**
     * 礼物个数
     */
    public int giftCount;
    /**
     * 发送礼物用户
     */
    public int fromUid;
    /**
     * 接收礼物用户
     */
    public int toUid;
    /**
     * 捞金ID
     */
    public int catchId;
    /**
     * 礼物图标
     */
    public String giftIcon;
    /**
     * 接收用户名字
     */
    public String toName;
    /**
     * 发送用户名字
     */
    public String fromName;
    /**
     * 礼物名字
     */
    public String giftName;
    /**
     * 等级
     */
    public int level;
    /**
     * 发送者头像
     */
    public String fromAvatar;
    /**
     * 接收者头像
     */
    public String toAvatar;
    public String avatar;
    /**
     * 状态
     */
    public int status;
    /**
     * 捞金奖池数据
     */
    public List luckyGiftReward;


    /**
     * 倍率
     */
    public int multiplier = 1;//倍率倍数默认一倍起算

    /**
     * 价格
     */
    public int rewardRate = 1;//价格

    /**
     * 飘屏（FlipIn）消息：文字、礼物子类、展示类型（1 才展示）、背景、时长（秒）、新背景、宠物名
     */
    public String text;
    public int subcategory;
    public int flipInType;
    public int giftFlipBg;
    public int duration;
    public String newFlipInBg;
    public String petName;



    /**
     * 把另一个礼物数据的字段复制过来（不含 luckyGiftReward、multiplier、rewardRate）
     * @param item
     */
    public void copyFrom(CatchGiftData item){

        // Assigns field by field. The flip-in fields (text, subcategory, flipInType, giftFlipBg,
        // duration, newFlipInBg, petName) are also left unchanged. A null item throws
        // NullPointerException at this first read.
        nickname = item.nickname;
        giftCount = item.giftCount;
        giftId = item.giftId;

        comboCount = item.comboCount;
        fromUid = item.fromUid;
        toUid = item.toUid;
        catchId = item.catchId;
        giftIcon = item.giftIcon;
        toName = item.toName;
        fromName = item.fromName;
        giftName = item.giftName;
        level = item.level;
        fromAvatar = item.fromAvatar;
        toAvatar = item.toAvatar;

        avatar = item.avatar;
        status = item.status;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CatchGiftData catchData = (CatchGiftData) obj;
        // If the other object's giftCount is zero or negative, it never equals a different
        // instance, even when all four keyed fields match. For example, two separate objects that
        // both have giftCount 0 compare unequal, although each still equals itself through the
        // identity check above.
        if (catchData.giftCount<=0) {
            return false;
        }
        if(this.giftId != catchData.giftId || this.giftCount != catchData.giftCount || this.fromUid != catchData.fromUid || this.toUid != catchData.toUid){
            return false;
        }
        return  true;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the four fields compared in equals, so instances that compare equal
        // always produce the same hash.
        return Objects.hash(giftId, giftCount, fromUid, toUid);
    }

    @Override
    public String toString() {
        // Prints only the four key fields and the reward list, under the label CatchData.
        return "CatchData{" +
                "giftId=" + giftId +
                ", giftCount=" + giftCount +
                ", fromUid=" + fromUid +
                ", toUid=" + toUid +
                ", luckyGiftReward=" + luckyGiftReward +
                '}';
    }

}
