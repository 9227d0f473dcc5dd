/*
 * Builds a show-room member profile from one JSON object. It extends the base user identity (uid,
 * nickname, avatar, role) with level, rank, noble, army, contribution and medal display data.
 * json2Bean is the single entry point that reads the object, and it stores most values as given.
 * The exceptions are the credit and contribute levels, which are turned into image URLs through
 * Utils. The fields stay public and mutable, so callers read or overwrite them directly after
 * parsing.
 */
package com.alsania.show.bean;

import com.alsania.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowMember extends UserBean {
    /**
     * 房间id
     */
    public int roomid;
    /**
     * 房间管理员
     */
    public int family;
    /**
     * json2Bean never reads this, so it stays false unless a caller sets it.
     */
    public boolean open;
    /**
     * 用户等级
     */
    public int level;
    public String level_icon;
    /**
     * 贵宾等级
     */
    public int rank;
    public String rank_icon;
    /**
     * Stays null unless the JSON carries a contribute_level above 0; see json2Bean.
     */
    public String rank_mask;
    /**
     * 贵族.
     */
    public int noble;
    public String noble_icon;
    public int vehicle;
    public String vehicle_url;
    /**
     * 贤者称号
     */
    public int wand;
    public String wand_icon;
    /**
     * 金色贤者
     */
    public int gold_vip;
    public String vip_icon;
    /**
     * 社区身份
     */
    public String role_icon;
    /**
     * 用户在线状态
     */
    public int online;

    /**
     * 邮票地址
     */
    public String stamp_url;
    /**
     * 贡献用户称号
     */
    public String credit_url;
    /**
     * Taken from has_medal as given, separately from the medals array that fills medal_urls.
     */
    public int has_medal;
    /**
     * 勋章详情
     */
    public ArrayList<String> medal_urls;
    /**
     * 靓号
     */
    public String luck_num;
    /**
     * 军团等级
     */
    public int army_level;
    /**
     * 军团头牌图标
     */
    public String badge_url;
    /**
     * 军团名称
     */
    public String army_name;
    public String army_title;
    /**
     * 警徽值
     */
    public int rankValue;
    /**
     * 今日贡献
     */
    public int day_contribute;
    /**
     * 日贡献图标
     */
    public String contribute_url;
    /**
     * 头像框
     */
    public String avatarFrameUrl;
    /**
     * 靓号
     */
    public String luckNumberUrl;
    /**
     * 星特拉
     */
    public String newRegisterUrl;
    /**
     * Returns null for a null object. Otherwise any absent key falls back to the org.json
     * defaults, 0 for ints and an empty string for strings, so a sparse object still yields a
     * member with zero or empty values.
     */
    public static ShowMember json2Bean(JSONObject js) {
        if (js == null) return null;
        ShowMember member = new ShowMember();
        member.roomid = js.optInt("roomid");
        member.setAvatar(js.optString("avatar"));
        member.setUid(js.optInt("uid"));
        member.setNickname(js.optString("nickname"));
        member.family = js.optInt("family");
        member.setRole(js.optInt("role"));
        member.level = js.optInt("level");
        member.level_icon = js.optString("level_url");
        member.rank = js.optInt("rank");
        member.rank_icon = js.optString("rank_url");
        member.noble = js.optInt("noble");
        member.noble_icon = js.optString("noble_url");
        member.wand = js.optInt("wand");
        member.gold_vip = js.optInt("gold_vip");
        member.vehicle = js.optInt("vehicle");
        member.vehicle_url = js.optString("vehicle_url");
        member.wand_icon = js.optString("wand_url");
        member.vip_icon = js.optString("vip_url");
        member.role_icon = js.optString("role_url");
        // The credit value itself is not stored. It only selects credit_url here and, together
        // with the contribute level, rank_mask below.
        int creditLevel = js.optInt("credit");
        member.credit_url = Utils.getUserGradeHighlightImage(creditLevel);
        member.has_medal = js.optInt("has_medal");
        member.luck_num = js.optString("luck_number");
        member.online = js.optInt("online");
        member.stamp_url = js.optString("stamp_url");
        int contributeLevel = js.optInt("contribute_level");
        // A contribute_level of 0 or a missing key skips this and leaves rank_mask null, so views
        // must handle null as well as a URL.
        if (contributeLevel > 0) {
            String levelMark = Utils.getCreditLevelImage(creditLevel, contributeLevel);
            member.rank_mask = levelMark;
        }
        member.army_level = js.optInt("army_level");
        member.badge_url = js.optString("badge_url");
        member.army_name = js.optString("army_name");
        member.army_title = js.optString("army_title_url");
        member.rankValue = js.optInt("rankValue");
        member.day_contribute = js.optInt("day_contribute");
        member.contribute_url = js.optString("contribute_url");
        member.avatarFrameUrl = js.optString("avatarFrameUrl");
        member.luckNumberUrl = js.optString("luckNumberUrl");
        member.newRegisterUrl = js.optString("newRegisterUrl");
        JSONArray medals = js.optJSONArray("medals");
        // When the array is missing or empty, medal_urls is left null rather than set to an empty
        // list. Otherwise each entry adds its medal_url in array order.
        if (medals != null && medals.length() > 0){
            ArrayList<String> urls = new ArrayList<>();
            for (int i = 0; i < medals.length(); i++) {
                JSONObject medalObj = medals.optJSONObject(i);
                String md = medalObj.optString("medal_url");
                urls.add(md);
            }
            member.medal_urls = urls;
        }
        return member;
    }
}
