package com.alsania.domain;

import com.alsania.basehttp.ResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.response.ApiConstants;

/**
 * The rooms a user manages (serv_get_manage_rooms_shall.php, serv_interact_shall.php action 45):
 * status plus "manage_room_num" and the rooms of data.manage_rooms as RoomInfo3 under
 * "manage_rooms".
 */
public class BannerView extends ResponseParser {

    public BannerView() {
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
            if (data != null) {
                result.put("manage_room_num", data.optInt("manage_room_num"));
                JSONArray rooms = data.optJSONArray("manage_rooms");
                ArrayList<RoomInfo3> list = new ArrayList<>();
                if (rooms != null) {
                    for (int i = 0; i < rooms.length(); i++) {
                        list.add(RoomInfo3.fromJson(rooms.getJSONObject(i).toString(), null));
                    }
                }
                result.put("manage_rooms", list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
