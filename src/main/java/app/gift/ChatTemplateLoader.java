/*
 * Fetches chat shortcut and private-message template data for one target user and fills two public
 * lists from the first entity of the reply. loadTemplates sends a GET whose callback acts only
 * while it is still the one stored in requestCallback, so cancel or a newer load makes earlier
 * replies be ignored. For each JSON reply that passes that check, the lists are cleared, refilled
 * when statuscode is 0, and listener.onFinish is called; onResult and onError are not called here.
 */
package app.gift;

import android.content.Context;

import app.response.ApiClient;

import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import live.room.events.ChatShortcut;
import live.room.events.RoomMemberInfo;

/**
 * 私聊模板加载
 */
public class ChatTemplateLoader {

    //目标用户ID
    public int uid;
    public Context context;
    /**
     * Holds the callback of the latest loadTemplates call; a reply whose callback no longer
     * matches this field is dropped.
     */
    public HttpCallback requestCallback;

    //快捷回复内容与链接
    public ArrayList<ChatShortcut> topEntries = new ArrayList<>();
    //分类私信模板
    public ArrayList<RoomMemberInfo> templateEntries = new ArrayList<>();

    //UI事件处理
    public ChatEventListener listener;

    public ChatTemplateLoader(Context context, int uid,
                              ChatEventListener listener) {
        this.context = context;
        this.uid = uid;
        this.listener = listener;
    }

    public void loadTemplates() {
        Map<String, Object> params = new HashMap<String, Object>();
        // The target uid goes into the template URL as the toUid query parameter.
        params.put("toUid", uid);
        String url = ApiClient.getInstance().buildUrl("v2/users/chat/template", params);
        RequestParams2 requestParams = new RequestParams2();
        ResponseParser parser = new ResponseParser(1);
        HttpRequestTask task = new HttpRequestTask(url, requestParams,
                parser, context);
        // The new callback is assigned before sending so that it becomes the current one, and
        // replies to any earlier request fail the identity check below.
        task.sendGet(requestCallback = new HttpCallback() {

            @Override
            public void onRequestFinish(HttpRequestTask requestTask,
                                        Object responseObj) {
                // Stale or cancelled request: the lists are left untouched and the listener is not
                // notified.
                if (requestCallback != this) return;
                // 响应不一定是JSONObject，不能强制转化
                if (!(responseObj instanceof JSONObject)) return;
                // Clearing happens on every JSON reply, so a non-zero statuscode or missing data
                // leaves both lists empty rather than holding older results.
                topEntries.clear();
                templateEntries.clear();
                JSONObject result = (JSONObject) responseObj;
                int code = result.optInt("statuscode");
                if (code == 0) {
                    JSONObject data = result.optJSONObject("data");
                    if (data != null) {
                        JSONArray entities = data.optJSONArray("entities");
                        if (entities != null && entities.length() > 0) {
                            // Only the first entity is read; any further entities are ignored.
                            JSONObject sub = entities.optJSONObject(0);
                            if (sub != null) {
                                JSONArray top = sub.optJSONArray("top");
                                if (top != null) {
                                    for (int i = 0; i < top.length(); i++) {
                                        JSONObject hot = top
                                                .optJSONObject(i);
                                        if (hot != null) {
                                            // Each top item becomes a shortcut built from its chat
                                            // text and its url; optString gives an empty string
                                            // for a missing key, and non-object items are skipped.
                                            topEntries.add(new ChatShortcut(hot
                                                    .optString("chat"), hot
                                                    .optString("url")));
                                        }
                                    }
                                }
                                JSONObject templates = sub
                                        .optJSONObject("privateMsgTemplate");
                                if (templates != null) {
                                    // Each key of privateMsgTemplate names a category whose array
                                    // holds template strings; keys whose value is not an array add
                                    // no entry.
                                    Iterator<String> it = templates.keys();
                                    while (it.hasNext()) {
                                        String key = it.next();
                                        JSONArray array = templates
                                                .optJSONArray(key);
                                        if (array != null) {
                                            ArrayList<String> sample = new ArrayList<>();
                                            for (int i = 0; i < array.length(); i++) {
                                                sample.add(array.optString(i));
                                            }
                                            templateEntries
                                                    .add(new RoomMemberInfo(
                                                            key,
                                                            sample));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached for any JSON reply that passed the callback check, whether or not
                // statuscode was 0 or any data was found.
                listener.onFinish();
            }
        });
    }

    public void cancel() {
        // Only clears the reference so that the pending reply is ignored; this method does not
        // stop the HTTP request itself.
        requestCallback = null;
    }
}
