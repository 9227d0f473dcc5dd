package response;

import com.alsania.show.bean.ArmyApproveAddBean;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.response.ApiConstants;

/**
 * The join applications of an army (armyGroupMemberApply.do): status plus the list under
 * "armyapproveadd", read from data.list.
 */
public class ResponseParser {

    public static HashMap parseArmyApproveAdd(String response) {
        HashMap result = ParseUtils.parseStatusOnly2(response);
        if (result == null || !Integer.valueOf(ApiConstants.resultSuccess).equals(result.get(ApiConstants.statusCodeKey))) {
            return result;
        }
        try {
            JSONObject data = new JSONObject(response).optJSONObject("data");
            JSONArray list = data == null ? null : data.optJSONArray("list");
            if (list != null) {
                ArrayList<ArmyApproveAddBean> applies = new ArrayList<>();
                Gson gson = new Gson();
                for (int i = 0; i < list.length(); i++) {
                    applies.add(gson.fromJson(list.getJSONObject(i).toString(), ArmyApproveAddBean.class));
                }
                result.put("armyapproveadd", applies);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
