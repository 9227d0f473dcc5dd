/*
 * Keeps one shared stack of context snapshots, each a name plus string parameters taken from the
 * "context" object of server responses, and flattens it into one map for request headers or URL
 * query strings. The response observers call addContextData after every reply. On a login or
 * loading screen it resets the stack to a single root entry; on other screens it merges into the
 * top entry when that entry belongs to the current activity, or pushes a new entry. addCTEContext
 * merges caller-supplied pairs in the same way, and getHeadMap reads the stack from bottom to top.
 * Methods that change or read the whole stack are synchronized on the class.
 */
package com.taltatec.request.header.contextdata;

import stats.ContextSnapshot;

import android.text.TextUtils;

import com.taltatec.TaltaTecEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class TaltaTecContextUtil {

    /**
     * Bottom of the stack is index 0 and the top is the last index; it is static, so every caller
     * shares it.
     */
    private static ArrayList<ContextSnapshot> mContextStack = new ArrayList<>();

    /**
     * Unparsable text, or a reply with no "context" object, leaves the stack unchanged; any
     * exception is caught and printed.
     */
    public synchronized static void addContextData(String response) {
        try {

            JSONObject contextJson = new JSONObject(response).optJSONObject("context");
            if (contextJson != null) {
                ContextSnapshot mContextData = null;
                boolean isLogin = isLoginData();
                // Clearing first means each login or loading reply starts the stack again with
                // only the root entry.
                if (isLogin) {
                    mContextStack.clear();
                    mContextData = new ContextSnapshot();
                    mContextData.setName("ShowselfApp");
                    HashMap<String, String> mHashMap = new HashMap<>();
                    Iterator<String> iterator = contextJson.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // Keys containing "CT-E" are never stored from a server reply here;
                        // addCTEContext applies no such filter.
                        if (key.contains("CT-E")) {
                            continue;
                        }
                        mHashMap.put(key, contextJson.optString(key));
                    }
                    mContextData.setParams(mHashMap);
                } else {

                    String curActivityName = getCurrentActivityName();
                    if (!TextUtils.isEmpty(curActivityName)) {
                        // Reusing and popping the top entry makes the push at the end a merge.
                        // Example: stack [root, A{x=1}], current activity A, context {y=2} gives
                        // [root, A{x=1,y=2}]. If the top belongs to another activity, a new entry
                        // is pushed instead.
                        ContextSnapshot contextData = peek();
                        if (contextData != null && contextData.getName().equals(curActivityName)) {
                            mContextData = contextData;
                            pop(curActivityName);
                        }
                        if (mContextData == null) {
                            mContextData = new ContextSnapshot();
                        }
                        // A reused entry keeps its old pairs; new values overwrite keys that are
                        // already present.
                        HashMap<String, String> mHashMap = mContextData.getParams();
                        if (mHashMap == null) {
                            mHashMap = new HashMap<>();
                        }
                        Iterator<String> iterator = contextJson.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            if (key.contains("CT-E")) {
                                continue;
                            }
                            mHashMap.put(key, contextJson.optString(key));
                        }
                        mContextData.setName(curActivityName);
                        mContextData.setParams(mHashMap);
                    }
                }
                // This is null only when the current activity name is empty, in which case nothing
                // is pushed.
                if (mContextData != null) {
                    mContextStack.add(mContextData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static String addContextDataToUrl(String url){
        if(!TextUtils.isEmpty(url)){
            HashMap<String, String> headMap = getHeadMap();
            String sp="?";
            if(url.contains("?")){
                sp="&";
            }
            for (Map.Entry<String, String> me : headMap.entrySet()) {
                url+=sp+me.getKey()+"="+me.getValue();
                sp="&";
            }
        }
        return url;
    }
    /**
     * Needs a non-empty current activity name and a non-null map, but merges under activityName,
     * which may differ from the current activity. Given pairs overwrite existing ones.
     */
    public synchronized static void addCTEContext(HashMap<String,String> hashMap,String activityName){
        String curActivityName = getCurrentActivityName();
        if (!TextUtils.isEmpty(curActivityName)&&hashMap!=null) {
            ContextSnapshot mContextData=null;
            ContextSnapshot contextData = peek();
            if (contextData != null && contextData.getName().equals(activityName)) {
                mContextData = contextData;
                pop(activityName);
            }
            if (mContextData == null) {
                mContextData = new ContextSnapshot();
            }

            HashMap<String, String> mHashMap = mContextData.getParams();
            if (mHashMap == null) {
                mHashMap = new HashMap<>();
            }
            for (Map.Entry<String, String> me : hashMap.entrySet()) {
                mHashMap.put(me.getKey(),me.getValue());
            }

            mContextData.setParams(mHashMap);
            mContextData.setName(activityName);
            mContextStack.add(mContextData);

        }
    }

    /**
     * Reads a "context" object without touching the stack and keeps every key, "CT-E" ones
     * included; a null input or a missing context gives an empty map.
     */
    public static HashMap<String,String> getContextMapFromJson(JSONObject jsonObject){

        HashMap<String,String> hashMap=new HashMap<>();
        if (jsonObject!=null) {
            JSONObject contextJson = jsonObject.optJSONObject("context");
            if (contextJson!=null){
                Iterator<String> iterator = contextJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    hashMap.put(key,contextJson.optString(key));
                }
            }
        }
        return hashMap;

    }

    /**
     * LoginListActivity LoadingActivity
     *
     * @return
     */
    private static boolean isLoginData() {
        // A null activity name counts as not a login screen.
        return TaltaTecEngine.getInstance().getCurrentActName() != null
                && (TaltaTecEngine.getInstance().getCurrentActName().contains("LoginListActivity")
                || TaltaTecEngine.getInstance().getCurrentActName().contains("LoadingActivity"));
    }

    /**
     * Not synchronized itself; every caller shown holds the class lock.
     */
    private static ContextSnapshot peek() {
        int size = mContextStack.size();
        if (size > 0) {
            return mContextStack.get(size - 1);
        }
        return null;
    }

    /**
     * Removes the top only when its name matches, so a call for an activity that is not on top
     * does nothing.
     */
    public synchronized static void pop(String actName) {
        int size = mContextStack.size();
        if (size > 0 && peek().getName().equals(actName)) {
            mContextStack.remove(size - 1);
        }
    }

    /**
     * Later, upper entries overwrite keys from lower ones, while the LinkedHashMap keeps each key
     * where it was first seen. Example: [root{u=1,c=a}, A{c=b}] gives {u=1,c=b}. Each call builds
     * a new map.
     */
    public synchronized static HashMap<String, String> getHeadMap() {
        HashMap<String, String> headerMap = new LinkedHashMap<>();
        for (int i = 0; i < mContextStack.size(); i++) {
            HashMap<String, String> tempHead = mContextStack.get(i).getParams();
            for (Map.Entry<String, String> me : tempHead.entrySet()) {
                headerMap.put(me.getKey(), me.getValue());
            }
        }
        return headerMap;
    }

    private static String getCurrentActivityName() {
        return TaltaTecEngine.getInstance().getCurrentActName();

    }
}
