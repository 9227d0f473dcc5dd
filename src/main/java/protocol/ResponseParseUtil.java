package protocol;

import com.alsania.domain.MessageBean;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.response.ApiConstants;
import response.ParseUtils;

/**
 * The home tags reply: status plus data.tag as MessageBean (title, content, tag, total, code)
 * under "tag".
 */
public class ResponseParseUtil {

    public static HashMap<String, Object> parseTags(String response) {
        HashMap<String, Object> result = ParseUtils.parseStatusOnly2(response);
        if (result == null || !Integer.valueOf(ApiConstants.resultSuccess).equals(result.get(ApiConstants.statusCodeKey))) {
            return result;
        }
        try {
            JSONObject data = new JSONObject(response).optJSONObject("data");
            JSONArray tags = data == null ? null : data.optJSONArray("tag");
            if (tags != null) {
                ArrayList<MessageBean> list = new ArrayList<>();
                Gson gson = new Gson();
                for (int i = 0; i < tags.length(); i++) {
                    list.add(gson.fromJson(tags.getJSONObject(i).toString(), MessageBean.class));
                }
                result.put("tag", list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
