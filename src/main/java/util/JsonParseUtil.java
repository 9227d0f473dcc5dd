package util;

import com.alsania.show.bean.ShowRoomInfo;

import org.json.JSONObject;

import java.util.HashMap;

import app.response.ApiConstants;
import response.ParseUtils;

/**
 * Room list replies: status plus the rooms of data[key] as ShowRoomInfo, under the same key.
 */
public class JsonParseUtil {

    public static HashMap parseRoomInfo(String response, String key) {
        HashMap result = ParseUtils.parseStatusOnly2(response);
        if (result == null || !Integer.valueOf(ApiConstants.resultSuccess).equals(result.get(ApiConstants.statusCodeKey))) {
            return result;
        }
        try {
            JSONObject data = new JSONObject(response).optJSONObject("data");
            if (data != null) {
                result.put(key, ShowRoomInfo.json2Bean(data, key, false, null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
