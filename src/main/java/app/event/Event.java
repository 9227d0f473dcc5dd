/*
 * Mutable record of one tracking event: user id, device and session ids, timestamp, a free-form
 * params map, and enum-typed section, click element, page and action type. Getters for the enum
 * fields return the constant's name or an empty string, so they never return null, and toString
 * uses those getters. EventBuilder fills it in.
 */
package app.event;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

public class Event {
    public int uid;
    public String deviceId;
    public String sessionId;
    /**
     * Boxed and null until set; EventBuilder.create stores the current wall-clock milliseconds.
     */
    public Long timestamp;
    /**
     * Created with the object; EventBuilder adds to it through getParams.
     */
    public Map<String, Object> params = new HashMap<>();
    public EventAction type;

    public Section category;
    public ClickElement action;//点击类型
    public PageName page;// 页面名称
    public JSONObject jsonParams;


    public String getType() {
        return type != null ? type.name() : "";
    }

    public void setType(EventAction type) {
        this.type = type;
    }
   /**
    * Used by getCategory only when category is null.
    */
   public String categoryName;
    public void setCategory(Section category) {
        this.category = category;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setAction(ClickElement clickElement) {
        this.action = clickElement;
    }

    public void setPage(PageName pageName) {
        this.page = pageName;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getCategory() {
        // Example: with category null and categoryName "x" this returns "x"; with both null it
        // returns "".
        return category != null ? category.name() :(categoryName!=null?categoryName: "");
    }

    public String getAction() {
        return action != null ? action.name() : "";
    }

    public String getPage() {
        return page != null ? page.name() : "";
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the live map, so puts by callers change this event.
     */
    public Map getParams() {
        return params;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        return "Event{" +
                "uid=" + uid +
                ", deviceId='" + deviceId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", category='" + getCategory()+ '\'' +
                ", page='" +getPage() + '\'' +
                ", action='" +getAction() + '\'' +
                ", type=" + getType() +
                ", timestamp=" + timestamp +
                ", params=" + params +
                ", jsonParams=" + jsonParams +
                '}';
    }
}
