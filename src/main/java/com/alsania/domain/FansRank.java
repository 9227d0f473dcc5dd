package com.alsania.domain;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A fans rank entry of v2/yrooms/{uid}/fansrank, read from one element of data.fansRanks.
 */
public class FansRank extends RankUserInfo {

    /** Null when the text is not a JSON object. */
    public static FansRank parseFansRank(String json) {
        try {
            JSONObject object = new JSONObject(json);
            FansRank rank = new FansRank();
            rank.uid = object.optInt("uid");
            rank.avatar = object.optString("avatar");
            rank.nickname = object.optString("nickname");
            rank.levelUrl = object.optString("levelUrl");
            rank.animationUrl = object.optString("animationUrl");
            rank.description = object.optString("desc");
            JSONArray badges = object.optJSONArray("badges");
            for (int i = 0; badges != null && i < badges.length() && i < rank.badges.length; i++) {
                rank.badges[i] = badges.optString(i);
            }
            return rank;
        } catch (Exception e) {
            return null;
        }
    }
}
