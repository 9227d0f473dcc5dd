package com.alsania.domain;

import com.alsania.basehttp.ResponseParser;

import org.json.JSONObject;

import java.util.HashMap;

import app.response.ApiConstants;

/**
 * The share poster reply: status plus data as a SharePoster under "shareNewInfoBean".
 */
public class ShareNewInfoRequest extends ResponseParser {

    public ShareNewInfoRequest() {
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
                result.put("shareNewInfoBean", SharePoster.parseFromJson(data));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
