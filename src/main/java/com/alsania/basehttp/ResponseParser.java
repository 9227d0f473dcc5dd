/*
 * Turns a response string into the result shape chosen at construction. Type 1 gives a JSONObject
 * with status code and message, plus "data" when the code is 0. Type 2 gives a HashMap with code
 * and message. Type 3 returns the raw string, and any other type gives null. The last parsed
 * string is kept in mResponse. publicParse instead fills a map supplied by the caller and returns
 * only the data object.
 */
package com.alsania.basehttp;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.response.ApiConstants;

/**
 * HTTP返回字符串解析器。
 *
 */

public class ResponseParser {
    public final static String DATA_KEY = "data";    //数据节点名
    public final static int HTTP_PARSER_HASH_MAP_TYPE = 2;    //解析器类型：HashMap
    public final static int HTTP_PARSER_JSON_OBJ_TYPE = 1;    //解析器类型：JSONObject
    public final static int HTTP_PARSER_JSON_STR_TYPE = 3;    //解析器类型：JSON String
    public final static String STATUS_KEY = "status";    //状态节点名
    protected String mResponse;
    private int mParserType;
    public ResponseParser(int parserType) {
        mParserType = parserType;
    }

    /**
     * The string is stored first because both parse helpers read mResponse rather than an
     * argument.
     */
    public Object parseResponse(String response) {
        mResponse = response;
        if (mParserType == HTTP_PARSER_JSON_OBJ_TYPE) {
            return parseResponseToJSONObj();
        } else if (mParserType == HTTP_PARSER_HASH_MAP_TYPE) {
            return parseResponseToHashMap();
        } else if (mParserType == HTTP_PARSER_JSON_STR_TYPE) {
            return response;
        } else {
            return null;
        }
    }

    /**
     * getJSONObject throws when "status" is missing, so that case, like any malformed JSON,
     * returns null through the catch. A non-numeric statuscode throws NumberFormatException to the
     * caller.
     */
    public HashMap parseResponseToHashMap() {
        HashMap resDic = new HashMap();
        try {
            JSONObject json = new JSONObject(mResponse);
            JSONObject statusObj = json.getJSONObject(STATUS_KEY);
            if (statusObj == null)
                return null;

            int statusCode = -1;
            // An absent or JSON-null statuscode leaves the code at -1; otherwise its string form
            // is parsed, so both "0" and 0 give 0.
            if (!statusObj.isNull("statuscode")) {
                String codeStr = statusObj.optString("statuscode");
                statusCode = Integer.parseInt(codeStr);
            }
            String message = statusObj.optString("message");
            resDic.put(ApiConstants.statusCodeKey, statusCode);
            resDic.put(ApiConstants.messageKey, message);

        } catch (JSONException e) {
            e.printStackTrace();
            resDic = null;

        }
        return resDic;
    }

    public JSONObject parseResponseToJSONObj() {
        JSONObject resDic = null;
        try {
            // Null or empty input returns null at once, without logging a JSON error.
            if (TextUtils.isEmpty(mResponse)){
                return null;
            }
            JSONObject json = new JSONObject(mResponse);
            JSONObject statusObj = json.optJSONObject(STATUS_KEY);
            if (statusObj == null)
                return null;
            JSONObject result = new JSONObject();
            int statusCode = -1;
            if (!statusObj.isNull("statuscode")) {
                String codeStr = statusObj.optString("statuscode");
                statusCode = Integer.parseInt(codeStr);
            }
            String message = statusObj.optString("message");
            result.put(ApiConstants.statusCodeKey, statusCode);
            result.put(ApiConstants.messageKey, message);
            // Data is copied only on success. For example,
            // {"status":{"statuscode":"0","message":"ok"},"data":{...}} yields code 0, message
            // "ok" and that data object, while code 5 yields just code and message.
            if (statusCode == 0) {
                JSONObject dataObj = json.optJSONObject("data");
                if (dataObj != null)
                    result.put("data", dataObj);
            }
            resDic = result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resDic;
    }

    /**
     * "fail" marks connect=1 in parm and returns null. Any other string sets connect=0 and stores
     * code and message in parm. The data object is returned only when the code is 0; otherwise, or
     * when "status" is missing or the JSON is malformed, the result is null.
     */
    public JSONObject publicParse(HashMap parm, String resultstr) {
        JSONObject json, resDic = null;
        if (resultstr.equals("fail")) {
            parm.put("connect", 1);
        } else {
            parm.put("connect", 0);
            try {
                json = new JSONObject(resultstr);
                JSONObject statusObj = json.optJSONObject(STATUS_KEY);
                if (statusObj == null) {
                    return null;
                }
                int statusCode = -1;
                if (!statusObj.isNull("statuscode")) {
                    String codestr = statusObj.optString("statuscode");
                    statusCode = Integer.parseInt(codestr);
                }
                String message = statusObj.optString("message");
                parm.put(ApiConstants.statusCodeKey, statusCode);
                parm.put(ApiConstants.messageKey, message);
                if (statusCode == 0) {
                    resDic = json.optJSONObject("data");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resDic;
    }
}
