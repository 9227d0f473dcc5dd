/*
 * Builds a ranking result from JSON. The top-level object is parsed as the main GiftRankUser, and
 * each element of its "subRankDataList" array becomes a sub-entry. Both go through
 * GiftRankUser.parseUser with the same resHashMap.
 */
package com.alsania.domain;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankResult {

    /**
     * 个人排行数据
     */
    public GiftRankUser rankData = new GiftRankUser();
    /**
     * 子排行数据列表
     */
    public ArrayList<GiftRankUser> subRankDataList = new ArrayList<>();

    /**
     * Returns null when the input is null or parsing throws. Otherwise it returns a result whose
     * fields keep their initial values, an empty GiftRankUser and an empty list, wherever
     * parseUser returns null or the array is absent.
     */
    public static RankResult fromJson(JSONObject resultJson, HashMap resHashMap){
        if(resultJson!=null){
            try{
                RankResult rankResult = new RankResult();
                GiftRankUser user = GiftRankUser.parseUser(resultJson,resHashMap);
                if(user!=null){
                    rankResult.setRankData(user);
                }
                JSONArray subRankDataJsonArray = resultJson.optJSONArray("subRankDataList");
                if(subRankDataJsonArray!=null){
                    ArrayList<GiftRankUser> subRankDataList = new ArrayList<>();
                    for(int i = 0;i<subRankDataJsonArray.length();i++){
                        JSONObject subRankDataJson = subRankDataJsonArray.optJSONObject(i);
                        GiftRankUser subRankData = GiftRankUser.parseUser(subRankDataJson,resHashMap);
                        // Entries for which parseUser returns null are dropped, so list positions
                        // need not match array indices. For a three-element array whose middle
                        // entry fails, the list holds two users.
                        if(subRankData!=null){
                            subRankDataList.add(subRankData);
                        }
                    }
                    // Replaces the initial list with the new one even when it ends up empty.
                    rankResult.setSubRankDataList(subRankDataList);
                }
                return rankResult;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    public GiftRankUser getRankData() {
        return rankData;
    }

    public ArrayList getSubRankDataList() {
        return subRankDataList;
    }

    public void setRankData(GiftRankUser rankData) {
        this.rankData = rankData;
    }

    public void setSubRankDataList(ArrayList subRankDataList) {
        this.subRankDataList = subRankDataList;
    }
}
