/*
 * Parses a wallet response. publicParse fills the shared keys and returns the data object, from
 * which money, a charged flag and two banner strings are added to the map.
 */
package com.alsania.domain;

import java.util.HashMap;

import org.json.JSONObject;

import com.alsania.basehttp.ResponseParser;

/**
 * 钱包
 */
public class WalletInfoResponse extends ResponseParser {

    public WalletInfoResponse() {
        super(2);
    }

    @Override
    public HashMap parseResponseToHashMap() {
        // Returns null when no response text is held.
        if (mResponse != null)
            return parseWalletInfo(mResponse);
        else
            return null;
    }

    public HashMap parseWalletInfo(String response) {
        HashMap<String, Object> resultMap = new HashMap<String, Object>();
        JSONObject dataJson = publicParse(resultMap, response);
        // If publicParse returns null, the map holds only what publicParse put there.
        if (dataJson != null) {
            try {
                resultMap.put("money", dataJson.optInt("money"));
                // isUserCharged is true only for the value 1; 0, 2 or a missing key give false.
                resultMap.put("isUserCharged", dataJson.optInt("isUserCharged") == 1);
                resultMap.put("bannerUrl", dataJson.optString("bannerUrl"));
                resultMap.put("bannerImg", dataJson.optString("bannerImg"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resultMap;
    }

}
