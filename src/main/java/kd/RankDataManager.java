package kd;

import android.app.Activity;

import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.ContributionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.response.ApiClient;
import app.response.ApiConstants;

/**
 * 本场贡献榜：分页拉取直播间的贡献用户（v2/yrooms/{roomId}/fansrank），每页 20 条。
 * 加载状态：0 空闲，1 加载中，2 没有更多。
 */
public class RankDataManager {
    public static final int PAGE_SIZE = 20;
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_NO_MORE = 2;

    private final Activity activity;
    private final RankCallback callback;
    private final int pkId;
    private final int roomId;
    private final ArrayList<ContributionInfo> items = new ArrayList<>();
    private boolean loading;
    private boolean hasMore = true;

    public RankDataManager(Activity activity, RankCallback callback, int pkId, int roomId) {
        this.activity = activity;
        this.callback = callback;
        this.pkId = pkId;
        this.roomId = roomId;
    }

    public ArrayList<ContributionInfo> getItems() {
        return items;
    }

    public void refresh() {
        load(0);
    }

    public void loadMore() {
        if (hasMore) {
            load(items.size());
        }
    }

    private void load(final int start) {
        if (loading) {
            return;
        }
        loading = true;
        callback.onItemClick(STATE_LOADING);
        HashMap<String, Object> query = new HashMap<>();
        query.put("pkId", pkId);
        query.put("startindex", start);
        query.put("recordnum", PAGE_SIZE);
        String url = ApiClient.getInstance().buildUrlWithParams(String.format(ApiConstants.fansRankPath, roomId), query);
        new HttpRequestTask(url, new RequestParams2(), new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE), activity)
                .sendGet((task, result) -> onLoaded(start, (JSONObject) result));
    }

    private void onLoaded(int start, JSONObject result) {
        loading = false;
        JSONObject data = result == null || result.optInt(ApiConstants.statusCodeKey, -1) != 0
                ? null : result.optJSONObject("data");
        if (data != null) {
            if (start == 0) {
                items.clear();
            }
            JSONArray list = data.optJSONArray("fansRanks");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject o = list.optJSONObject(i);
                ContributionInfo info = new ContributionInfo();
                info.nickname = o.optString("nickname");
                info.avatar = o.optString("avatar");
                info.value = o.optLong("value");
                info.grade = o.optInt("userLevel");
                items.add(info);
            }
            hasMore = data.optBoolean("hasNext") && list != null && list.length() > 0;
            callback.onDataUpdated();
        }
        callback.onItemClick(hasMore ? STATE_IDLE : STATE_NO_MORE);
        if (start == 0) {
            callback.onEmpty();
        }
    }
}
