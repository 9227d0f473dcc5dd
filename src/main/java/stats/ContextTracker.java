/*
 * Keeps a static stack of named parameter snapshots, keyed by the top entry of
 * BaseActivity.activityList, and merges them into the query strings of outgoing URLs. loadContext
 * reads a JSON response's context object: on the login or loading screen it resets the stack to
 * one base entry, and elsewhere it merges the keys into the current activity's snapshot.
 * saveContext merges a given map under a given name. collectParams flattens the stack bottom to
 * top, and appendParams adds the result to a URL. loadContext, saveContext, removeTopContext and
 * collectParams are synchronized on the class.
 */
package stats;

import android.text.TextUtils;

import com.alsania.ui.BaseActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.login.LoginListActivity;

import app.util.UrlSigner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class ContextTracker {
    /**
     * Used as a stack: the last element is the top, and it is popped and pushed back whenever the
     * current screen's values change.
     */
    public static ArrayList contexts = new ArrayList();

    public ContextTracker() {
    }

    public static synchronized HashMap collectParams() {
        LinkedHashMap result = new LinkedHashMap();
        int i = 0;
        while (i < contexts.size()) {
            // Every stored snapshot has params set by loadContext or saveContext; keys and values
            // must be Strings or the casts throw.
            Iterator iterator = ((ContextSnapshot) contexts.get(i)).getParams().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                // A later snapshot's value replaces an earlier one: {a=1} then {a=2} gives a=2.
                // LinkedHashMap keeps each key where it first appeared.
                result.put(key, value);
            }
            i += 1;
        }
        return result;
    }

    /**
     * Copies every key of the context object with no filtering, unlike loadContext, and returns an
     * empty map when json or that object is null.
     */
    public static HashMap parseContext(JSONObject json) {
        HashMap params = new HashMap();
        JSONObject contextJson;
        if ((json != null) && ((contextJson = json.optJSONObject("context")) != null)) {
            Iterator iterator = contextJson.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                params.put(key, contextJson.optString(key));
            }
        }
        return params;
    }

    public static synchronized void loadContext(String response) {
        try {
            // Invalid JSON throws into the catch below, which prints it and leaves the stack
            // unchanged.
            JSONObject contextJson = new JSONObject(response).optJSONObject("context");
            if (contextJson != null) {
                ContextSnapshot snapshot;
                // On the login or loading screen, the whole stack is replaced by one snapshot
                // named ShowselfApp, dropping earlier screens' values.
                if (isLoginScreen()) {
                    contexts.clear();
                    snapshot = new ContextSnapshot();
                    snapshot.setName("ShowselfApp");
                    HashMap params = new HashMap();
                    Iterator iterator = contextJson.keys();
                    String key;
                    while (iterator.hasNext()) {
                        key = (String) iterator.next();
                        // Keys containing CT-E are not stored.
                        if (!(key.contains("CT-E"))) {
                            params.put(key, contextJson.optString(key));
                        }
                    }
                    snapshot.setParams(params);
                } else {
                    String activityName = getCurrentActivityName();
                    // With no activity in the list, the response is ignored.
                    if (!(TextUtils.isEmpty(activityName))) {
                        // If the top snapshot already belongs to this activity, it is popped and
                        // reused, so its old keys survive and new ones overwrite them; it is
                        // pushed back at the end.
                        snapshot = getTopContext();
                        if ((snapshot != null) && (snapshot.getName().equals(activityName))) {
                            removeTopContext(activityName);
                        } else {
                            snapshot = null;
                        }
                        if (snapshot == null) {
                            snapshot = new ContextSnapshot();
                        }
                        HashMap params = snapshot.getParams();
                        if (params == null) {
                            params = new HashMap();
                        }
                        Iterator iterator = contextJson.keys();
                        String key;
                        while (iterator.hasNext()) {
                            key = (String) iterator.next();
                            if (!(key.contains("CT-E"))) {
                                params.put(key, contextJson.optString(key));
                            }
                        }
                        snapshot.setName(activityName);
                        snapshot.setParams(params);
                    } else {
                        snapshot = null;
                    }
                }
                if (snapshot != null) {
                    contexts.add(snapshot);
                    return;
                }
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Fully qualified class name of the last activity in BaseActivity.activityList, or null when
     * the list is null or empty.
     */
    public static String getCurrentActivityName() {
        String name = null;
        ArrayList activities = BaseActivity.activityList;
        if ((activities != null) && (activities.size() > 0)) {
            BaseActivity topActivity = (BaseActivity) activities.get(activities.size() - 1);
            name = topActivity.getClass().getName();
        }
        return name;
    }

    public static ContextSnapshot getTopContext() {
        ContextSnapshot top = null;
        if (contexts.size() > 0) {
            int i = contexts.size();
            top = (ContextSnapshot) contexts.get(i - 1);
        }
        return top;
    }

    /**
     * True only when the last activity is a LoginListActivity or a LoadingActivity.
     */
    public static boolean isLoginScreen() {
        boolean result = false;
        ArrayList activities = BaseActivity.activityList;
        if ((activities != null) && (activities.size() > 0)) {
            BaseActivity topActivity = (BaseActivity) activities.get(activities.size() - 1);
            if ((topActivity instanceof LoginListActivity) || (topActivity instanceof LoadingActivity)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Pops the top only when its name equals name, so a mismatch leaves the stack untouched.
     */
    public static synchronized void removeTopContext(String name) {
        if (contexts.size() > 0) {
            ContextSnapshot top = getTopContext();
            if ((top != null) && (top.getName().equals(name))) {
                contexts.remove(contexts.size() - 1);
            }
        }
    }

    /**
     * Merges params into the top snapshot when it is named name, otherwise into a new one, and
     * pushes the result. Nothing happens when there is no current activity or params is null.
     * Unlike loadContext, it matches on the given name rather than the activity name, and keeps
     * every key.
     */
    public static synchronized void saveContext(HashMap params, String name) {
        String activityName = getCurrentActivityName();
        if ((!(TextUtils.isEmpty(activityName))) && (params != null)) {
            ContextSnapshot snapshot = getTopContext();
            if (snapshot == null || (!(snapshot.getName().equals(name)))) {
                snapshot = new ContextSnapshot();
            } else {
                removeTopContext(name);
            }
            HashMap snapshotParams = snapshot.getParams();
            if (snapshotParams == null) {
                snapshotParams = new HashMap();
            }
            Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                snapshotParams.put((String) entry.getKey(), (String) entry.getValue());
            }
            snapshot.setParams(snapshotParams);
            snapshot.setName(name);
            contexts.add(snapshot);
        }
    }

    /**
     * Adds each collected pair as key=value, the value URL-encoded. It uses "?" first unless url
     * already has one, then "&". For example, "a?x=1" with {k=v} becomes "a?x=1&k=v". A null or
     * empty url is returned as is.
     */
    public static String appendParams(String url) {
        if (!(TextUtils.isEmpty(url))) {
            HashMap params = collectParams();
            String separator = "?";
            if (url.contains("?")) {
                separator = "&";
            }
            Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                StringBuilder sb = new StringBuilder();
                sb.append(url);
                sb.append(separator);
                sb.append((String) entry.getKey());
                sb.append("=");
                // Only values pass through UrlSigner.urlEncode; keys are appended as they are.
                sb.append(UrlSigner.urlEncode((String) entry.getValue()));
                url = sb.toString();
                separator = "&";
            }
        }
        return url;
    }
}
