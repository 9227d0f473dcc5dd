package com.alsania.domain;

import com.alsania.basehttp.ResponseParser;
import com.alsania.show.bean.TeamGroupBean;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.response.ApiConstants;

/**
 * The joinable armies (getarmygrouplist.do): status plus data.list as TeamGroupBean under
 * "armyGroupList".
 */
public class ArmyGroupListRequest extends ResponseParser {

    public ArmyGroupListRequest() {
        super(2);
    }

    @Override
    public HashMap parseResponseToHashMap() {
        HashMap result = super.parseResponseToHashMap();
        if (result == null || !Integer.valueOf(ApiConstants.resultSuccess).equals(result.get(ApiConstants.statusCodeKey))) {
            return result;
        }
        try {
            JSONObject data = new JSONObject(mResponse).optJSONObject(DATA_KEY);
            JSONArray list = data == null ? null : data.optJSONArray("list");
            ArrayList<TeamGroupBean> groups = new ArrayList<>();
            if (list != null) {
                Gson gson = new Gson();
                for (int i = 0; i < list.length(); i++) {
                    groups.add(gson.fromJson(list.getJSONObject(i).toString(), TeamGroupBean.class));
                }
            }
            result.put("armyGroupList", groups);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
