/*
 * Describes one PK match as a Serializable bean, filled from a server JSONObject by fromJson.
 * fromJson copies most keys straight through setters and derives restTime and showTime in
 * milliseconds. It also builds two contribution lists with parseRankList, which turns each array
 * entry into a PkRegalBean tagged with the match's room id. toString lists the fields by name, and
 * the getters hand back the stored values unchanged.
 */
package com.alsania.domain;

import android.text.TextUtils;

import com.alsania.ui.bean.PkRegalBean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PkInfo implements Serializable{
    public int id;
    public String nickname;
    public String avatar;
    public String levelDef;
    public int roomId;
    public int pkType;
    public int globalPk;
    public int quota;
    /**
     * Read from "time". fromJson multiplies it by 60 when it computes restTime.
     */
    public int time;
    /**
     * Read from "dateline" and subtracted, together with time, when restTime is derived.
     */
    public int dateline;
    /**
     * Kept as an int, so optInt turns a fractional JSON number into an int; toMoney is read the
     * same way.
     */
    public int selfMoney;
    public int toMoney;
    public int tubeMoney;
    public int win;
    public int toWin;
    public int dangerousLine;
    public int flashRoomId;
    public int fromStreak;
    public int toStreak;
    public int topUser;
    public String topUserName;
    public String topUserAvatar;
    public int show;
    /**
     * Filled from the JSON key "lastGaspGift", not from "giftId".
     */
    public int giftId;
    public int special;
    public int cmId;
    public int bkPunish;//惩罚类型
    public String bkPunishName;//惩罚名称
    public int countDown;
    public int hostRoomId;
    public int losePunish;
    public String losePunishName;
    public int match;
    public boolean selfDefined;//人为定义
    public boolean prePk;//是否pre-Pk

    public int fromPkPower;
    public int toPkPower;
    public int fromPkGrade;
    public int toPkGrade;
    public int status;
    public int restTime;//Pk剩余时间  服务器下发的值转换成以毫秒为单位的
    public int flashRoomIdAlt;
    public int showTime;//服务器下发的值转换成以毫秒为单位的
    public String animation;
    public String animationType;
    public int addValue;
    /**
     * Read from the key "affectRoomId", without the "ed".
     */
    public int affectedRoomId;
    /**
     * Both first-user values are longs taken with optLong from their same-named keys, defaulting
     * to 0.
     */
    public long firstUserCountDownSeconds;
    public long firstUserDisplaySeconds;
    /**
     * Explicitly 0 here, which is also what fromJson stores when the key is missing.
     */
    public int keepOnRefused = 0;

    public String crossPlatform;//跨平台标识

    /**
     * Builds a PkInfo from one JSON object, or returns null when the object is null. The isPreInfo
     * flag picks the nickname source: true reads "nickname" from the JSON, and false uses the
     * nickname argument, which may be null.
     */
    public static PkInfo fromJson(JSONObject jsonObject, boolean isPreInfo, String nickname) {
        PkInfo pkInfo = null;
        // An empty object is treated like null, so {} yields null rather than a blank PkInfo.
        if (jsonObject == null || jsonObject.length() <= 0)
            return pkInfo;
        pkInfo = new PkInfo();
        pkInfo.setId(jsonObject.optInt("id"));

        if(isPreInfo) {
            pkInfo.setNickname(jsonObject.optString("nickname"));
        }else {
            pkInfo.setNickname(nickname);
        }
        pkInfo.setAvatar(jsonObject.optString("avatar"));
        pkInfo.setLevelDef(jsonObject.optString("levelDef"));
        pkInfo.setDateline(jsonObject.optInt("dateline"));
        // The JSON key is lower-case "roomid". The same value is read again below to tag both rank
        // lists.
        pkInfo.setRoomId(jsonObject.optInt("roomid"));
        pkInfo.setPkType(jsonObject.optInt("pkType"));
        pkInfo.setGlobalPk(jsonObject.optInt("globalPk"));
        pkInfo.setQuota(jsonObject.optInt("quota"));
        pkInfo.setTime(jsonObject.optInt("time"));
        pkInfo.setSelfMoney(jsonObject.optInt("selfMoney"));
        pkInfo.setToMoney(jsonObject.optInt("toMoney"));
        pkInfo.setTubeMoney(jsonObject.optInt("tubeMoney"));
        pkInfo.setWin(jsonObject.optInt("win"));
        pkInfo.setToWin(jsonObject.optInt("toWin"));
        pkInfo.setDangerousLine(jsonObject.optInt("dangerousLine"));
        pkInfo.setFlashRoomId(jsonObject.optInt("flashRoomId"));
        pkInfo.setFromStreak(jsonObject.optInt("fromStreak"));
        pkInfo.setToStreak(jsonObject.optInt("toStreak"));
        pkInfo.setTopUser(jsonObject.optInt("topUser"));
        pkInfo.setTopUserName(jsonObject.optString("topUserName"));
        pkInfo.setTopUserAvatar(jsonObject.optString("topUserAvatar"));
        pkInfo.setShow(jsonObject.optInt("show" ));
        pkInfo.setGiftId(jsonObject.optInt("lastGaspGift"));
        pkInfo.setCmId(jsonObject.optInt("cmId"));
        pkInfo.setSpecial(jsonObject.optInt("special"));
        // Missing punishment names come back as empty strings rather than null.
        pkInfo.bkPunishName = jsonObject.optString("bkPunishName");
        pkInfo.losePunishName = jsonObject.optString("losePunishName");
        pkInfo.setFromPkPower(jsonObject.optInt("fromPkPower"));
        pkInfo.setToPkPower(jsonObject.optInt("toPkPower"));
        pkInfo.setFromPkGrade(jsonObject.optInt("fromPkGrade"));
        pkInfo.setToPkGrade(jsonObject.optInt("toPkGrade"));
        pkInfo.setAddValue(jsonObject.optInt("addValue"));
        pkInfo.setAffectedRoomId(jsonObject .optInt("affectRoomId"));
        pkInfo.setStatus(jsonObject.optInt("status"));
        // restTime is computed as (time * 60 - dateline) * 1000. For example, time 5 and dateline
        // 120 give (300 - 120) * 1000 = 180000. A dateline larger than time * 60 makes the result
        // negative.
        pkInfo.setRestTime((jsonObject.optInt("time")*60 - jsonObject.optInt("dateline"))*1000);
        // showTime is the raw value times 1000, so 8 becomes 8000, and a missing key gives 0.
        pkInfo.setShowTime(jsonObject.optInt("showTime")*1000);
        // optBoolean yields false when prePk is missing.
        pkInfo.setPrePk(jsonObject.optBoolean("prePk"));
        pkInfo.setKeepOnRefused(jsonObject.optInt("keepOnRefused"));
        pkInfo.setAnimationType(jsonObject.optString("animationType"));
        pkInfo.setAnimation(jsonObject.optString("animation"));
        pkInfo.setFirstUserCountDownSeconds(jsonObject.optLong("firstUserCountDownSeconds"));
        pkInfo.setFirstUserDisplaySeconds(jsonObject.optLong("firstUserDisplaySeconds"));
        // Both rank lists are tagged with this match's "roomid", including anotherContributeRank.
        // Each list is null when its key is absent or does not hold an array.
        pkInfo.currentContributeRank = parseRankList(jsonObject, "currentContributeRank", jsonObject.optInt("roomid"));
        pkInfo.anotherContributeRank = parseRankList(jsonObject, "anotherContributeRank", jsonObject.optInt("roomid"));
        // crossPlatform is assigned only for a non-empty value, so the field stays null, not an
        // empty string, when the key is absent.
        String crossPlatform = jsonObject.optString("crossPlatform");
        if (!TextUtils.isEmpty(crossPlatform)){
            pkInfo.setCrossPlatform(crossPlatform);
        }
        return pkInfo;
    }

    /**
     * Lists of PkRegalBean built by parseRankList and stored raw-typed here. Each is null when its
     * source array was missing.
     */
    public ArrayList currentContributeRank;
    public ArrayList anotherContributeRank;

    /**
     * Can return null, so callers must check before iterating; getAnotherContributeRank behaves
     * the same way.
     */
    public ArrayList getCurrentContributeRank() {
        return currentContributeRank;
    }

    public ArrayList getAnotherContributeRank() {
        return anotherContributeRank;
    }

    /**
     * Turns the array under contributionKey into PkRegalBean objects carrying the avatar, an MVP
     * flag and the given room id. It returns null when the object is null or the key holds no
     * array, and an empty list for an empty array. Entries that are not objects are skipped, so
     * the list can be shorter than the array.
     */
    public static ArrayList parseRankList(JSONObject jsonObject, String contributionKey, int roomid) {
        if (jsonObject == null){
            return null;
        }
        JSONArray contributionArr = jsonObject.optJSONArray(contributionKey);
        if (contributionArr != null){
            ArrayList<PkRegalBean> beanList = new ArrayList<>();
            for (int i = 0; i < contributionArr.length(); i++) {
                JSONObject item = contributionArr.optJSONObject(i);
                if (item != null) {
                    PkRegalBean bean = new PkRegalBean();
                    bean.setAvatar(item.optString("avatar"));
                    // Only winMax exactly 1 marks the MVP; 0, 2 or a missing key all give false.
                    bean.setWinnerMvp(item.optInt("winMax") == 1);
                    bean.setRoomId(roomid);
                    beanList.add(bean);
                }
            }
            return beanList;
        }
        return null;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPkType() {
        return pkType;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getToMoney() {
        return toMoney;
    }

    public int getSelfMoney() {
        return selfMoney;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getTopUser() {
        return topUser;
    }

    public void setTopUser(int topUser) {
        this.topUser = topUser;
    }

    public String getTopUserName() {
        return topUserName;
    }

    public void setTopUserName(String topUserName) {
        this.topUserName = topUserName;
    }

    public String getTopUserAvatar() {
        return topUserAvatar;
    }

    public void setTopUserAvatar(String topUserAvatar) {
        this.topUserAvatar = topUserAvatar;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLevelDef(String levelDef) {
        this.levelDef = levelDef;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }

    public void setGlobalPk(int globalPk) {
        this.globalPk = globalPk;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setDateline(int dateline) {
        this.dateline = dateline;
    }

    public void setSelfMoney(int selfMoney) {
        this.selfMoney = selfMoney;
    }

    public void setToMoney(int toMoney) {
        this.toMoney = toMoney;
    }

    public void setTubeMoney(int tubeMoney) {
        this.tubeMoney = tubeMoney;
    }

    public void setWin(int win) {
        this.win = win;
    }

    public void setToWin(int toWin) {
        this.toWin = toWin;
    }

    public void setDangerousLine(int dangerousLine) {
        this.dangerousLine = dangerousLine;
    }

    public void setFlashRoomId(int flashRoomId) {
        this.flashRoomId = flashRoomId;
    }

    public void setFromStreak(int fromStreak) {
        this.fromStreak = fromStreak;
    }

    public void setToStreak(int toStreak) {
        this.toStreak = toStreak;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public int getCmId() {
        return cmId;
    }

    public void setCmId(int cmId) {
        this.cmId = cmId;
    }

    public void setSpecial(int special) {
        this.special = special;
    }

    public int getShow(){
        return this.show;
    }

    public int getFlashRoomId() {
        return flashRoomId;
    }

    public int getToStreak() {
        return toStreak;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Milliseconds as computed in fromJson, and possibly negative.
     */
    public int getRestTime() {
        return restTime;
    }

    public int getWin() {
        return win;
    }

    public int getToWin() {
        return toWin;
    }

    public int getFromStreak() {
        return fromStreak;
    }

    public int getShowTime() {
        return showTime;
    }

    public int getFromPkPower() {
        return fromPkPower;
    }

    public void setFromPkPower(int fromPkPower) {
        this.fromPkPower = fromPkPower;
    }

    public int getToPkPower() {
        return toPkPower;
    }

    public void setToPkPower(int toPkPower) {
        this.toPkPower = toPkPower;
    }

    public int getFromPkGrade() {
        return fromPkGrade;
    }

    public void setFromPkGrade(int fromPkGrade) {
        this.fromPkGrade = fromPkGrade;
    }

    public int getToPkGrade() {
        return toPkGrade;
    }

    public void setToPkGrade(int toPkGrade) {
        this.toPkGrade = toPkGrade;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Takes the already converted millisecond value. The parameter is named time, but it does not
     * touch the time field.
     */
    public void setRestTime(int time) {
        this.restTime = time;
    }

    /**
     * Expects milliseconds, as fromJson supplies them.
     */
    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public void setAnimationType(String animationType) {
        this.animationType = animationType;
    }

    public int getAddValue() {
        return addValue;
    }

    public int getAffectedRoomId() {
        return affectedRoomId;
    }

    public void setAddValue(int addValue) {
        this.addValue = addValue;
    }

    public void setAffectedRoomId(int affectedRoomId) {
        this.affectedRoomId = affectedRoomId;
    }

    public void setPrePk(boolean prePk) {
        this.prePk = prePk;
    }

    public boolean isPrePk() {
        return prePk;
    }

    public void setFirstUserCountDownSeconds(long firstUserCountDownSeconds) {
        this.firstUserCountDownSeconds = firstUserCountDownSeconds;
    }

    /**
     * Returned as read from JSON, with no unit conversion, unlike restTime and showTime.
     */
    public long getFirstUserCountDownSeconds() {
        return firstUserCountDownSeconds;
    }

    public void setFirstUserDisplaySeconds(long firstUserDisplaySeconds) {
        this.firstUserDisplaySeconds = firstUserDisplaySeconds;
    }

    public void setKeepOnRefused(int keepOnRefused){
        this.keepOnRefused = keepOnRefused;
    }

    public int getKeepOnRefused(){
        return keepOnRefused;
    }

    public String getCrossPlatform() {
        return crossPlatform;
    }

    /**
     * Overwrites unconditionally: unlike fromJson, this accepts an empty string or null.
     */
    public void setCrossPlatform(String crossPlatform) {
        this.crossPlatform = crossPlatform;
    }


    /**
     * Prints flashRoomIdAlt under the label flashroomid and currentContributeRank under
     * currentAttributeRank, so logs show those labels rather than the field names.
     */
    @Override
    public String toString() {
        return "PKInfoBean{" +
                "id=" + id +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", levelDef='" + levelDef + '\'' +
                ", roomid=" + roomId +
                ", pkType=" + pkType +
                ", globalPk=" + globalPk +
                ", quota=" + quota +
                ", time=" + time +
                ", dateline=" + dateline +
                ", selfMoney=" + selfMoney +
                ", toMoney=" + toMoney +
                ", tubeMoney=" + tubeMoney +
                ", win=" + win +
                ", toWin=" + toWin +
                ", dangerousLine=" + dangerousLine +
                ", flashRoomId=" + flashRoomId +
                ", fromStreak=" + fromStreak +
                ", toStreak=" + toStreak +
                ", topUser=" + topUser +
                ", topUserName='" + topUserName + '\'' +
                ", topUserAvatar='" + topUserAvatar + '\'' +
                ", show=" + show +
                ", fromPkPower=" + fromPkPower +
                ", toPkPower=" + toPkPower +
                ", fromPkGrade=" + fromPkGrade +
                ", toPkGrade=" + toPkGrade +
                ", status=" + status +
                ", restTime=" + restTime +
                ", flashroomid=" + flashRoomIdAlt +
                ", showTime=" + showTime +
                ", animation='" + animation + '\'' +
                ", animationType='" + animationType + '\'' +
                ", addValue=" + addValue +
                ", affectedRoomId=" + affectedRoomId +
                ", firstUserCountDownSeconds=" + firstUserCountDownSeconds +
                ", firstUserDisplaySeconds=" + firstUserDisplaySeconds +
                ", giftId=" + giftId +
                ", special=" + special +
                ", cmId=" + cmId +
                ", bkPunish=" + bkPunish +
                ", countDown=" + countDown +
                ", hostRoomId=" + hostRoomId +
                ", losePunish=" + losePunish +
                ", match=" + match +
                ", selfDefined=" + selfDefined +
                ", prePk=" + prePk +
                ", keepOnRefused=" + keepOnRefused +
                ", currentAttributeRank=" + currentContributeRank +
                ", anotherContributeRank=" + anotherContributeRank +
                '}';
    }
}
