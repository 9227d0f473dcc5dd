package com.alsania.show.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The rooms of one day of the watch history.
 */
public class HistoryRecordBean {

    /** One anchor row per room object; entries that are not objects are skipped. */
    public static ArrayList<RecommendAnchorInfo> jsonToBean(JSONArray rooms) {
        ArrayList<RecommendAnchorInfo> list = new ArrayList<>();
        if (rooms == null) {
            return list;
        }
        for (int i = 0; i < rooms.length(); i++) {
            JSONObject room = rooms.optJSONObject(i);
            if (room != null) {
                RecommendAnchorInfo info = new RecommendAnchorInfo();
                info.fill(room);
                list.add(info);
            }
        }
        return list;
    }
}
