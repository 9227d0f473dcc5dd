/*
 * Parses a fans ranking response into a map. It holds a connect flag, a status code and a message,
 * and on status 0 a list of FansRank entries and a hasNext value. parseResponseToHashMap passes
 * the stored response to the static parseFansRanks, which can also be called directly.
 */
package com.alsania.domain;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.response.ApiConstants;
import com.alsania.basehttp.ResponseParser;

public class FansRankResponse extends ResponseParser {
    public FansRankResponse() {
        super(2);
    }

    @Override
    public HashMap parseResponseToHashMap() {
        if (mResponse != null)
            return parseFansRanks(mResponse);
        else
            return null;
    }

    public static HashMap parseFansRanks(String response) {
        HashMap hashMap = new HashMap();
        // The literal fail means a failed connection: connect is 1 and nothing else is put; any
        // other text sets connect to 0 before parsing.
        if (response.equals("fail")) {
            hashMap.put("connect", 1);
        } else {
            hashMap.put("connect", 0);
            try {
                JSONObject json = new JSONObject(response);
                JSONObject statusJson = json.getJSONObject("status");
                if (statusJson == null)
                    return null;
                // The status code arrives as a string and is parsed into an int before it is
                // stored.
                int statuscode = Integer.parseInt(statusJson.getString("statuscode"));
                String message = statusJson.getString("message");
                hashMap.put(ApiConstants.statusCodeKey, statuscode);
                hashMap.put(ApiConstants.messageKey, message);
                // Only status 0 reads data; other codes leave just connect, status code and
                // message.
                if (statuscode == 0) {
                    JSONObject dataJson = json.getJSONObject("data");
                    if (dataJson != null) {
                        JSONArray fansRankArray = dataJson.optJSONArray("fansRanks");
                        // fansRanks is put only when the array has entries; elements that are not
                        // objects, or parse to null, are skipped.
                        if (fansRankArray != null && fansRankArray.length() > 0) {
                            FansRank fansRank = null;
                            ArrayList<FansRank> fansRanks = new ArrayList<>();
                            for (int i = 0; i < fansRankArray.length(); i++) {
                                JSONObject fansRankJson = fansRankArray.optJSONObject(i);
                                if (fansRankJson != null) {
                                    fansRank = FansRank.parseFansRank(fansRankJson.toString());
                                    if (fansRank != null)
                                        fansRanks.add(fansRank);
                                }
                            }
                            hashMap.put("fansRanks", fansRanks);
                        }
                        // hasNext is put whenever data exists, even without ranks, and is 0 when
                        // absent.
                        hashMap.put("hasNext", dataJson.optInt("hasNext"));
                    }
                }
            } catch (JSONException e) {
                // A JSON error keeps the keys already put; a body that is not JSON leaves connect
                // alone.
                e.printStackTrace();
            }
        }
        return hashMap;
    }
}
