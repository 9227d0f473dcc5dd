/*
 * Holds one activity banner built from server JSON by one of two factory methods. fromJson takes a
 * JSON string and reads snake_case keys, including the activity dates, status and app URL.
 * fromJsonObject takes an already parsed object and reads startDate/endDate instead. It also turns
 * comma-separated room id strings into the two room id lists. Fields are public and also reachable
 * through getters and setters, and the class is Serializable.
 */
package com.alsania.domain;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBanner implements Serializable {
    public int activityId;

    public String imageUrl;//大图链接

    public String refHtml;//大图对应h5页面

    public int displayOrder;

    public String title;//Banner标题

    public int hasBanner;

    public long startDate;
    public long endDate;


    public String refBannerHtml;// banner webview H5

    public int status; // 活动状态
    public String appUrl;  //活动跳转到app的配置 url

    /**
     * Raw lists of Integer room ids. Only fromJsonObject fills them, so after fromJson both stay
     * null.
     */
    public ArrayList includedRoomIds;
    public ArrayList excludedRoomIds;


    public ActivityBanner()
    {
    }

    public static ActivityBanner fromJson(String jsonStr)
    {
        // A null string yields null. Malformed JSON fails at the JSONObject constructor and is
        // only printed, so the banner returned then keeps every field at its default (0 or null).
        if (jsonStr != null)
        {
            ActivityBanner banner = new ActivityBanner();
            JSONObject json;
            try
            {
                json = new JSONObject(jsonStr);
                // Each opt call falls back to 0 or an empty string for a missing or unconvertible
                // key, so a sparse object still gives a banner instead of an exception.
                banner.setActivityId(json.optInt("id"));
                banner.setImageUrl(json.optString("image"));
                banner.setRefHtml(json.optString("ref_html"));
                banner.setDisplayOrder(json.optInt("display_order"));
                banner.setTitle(json.optString("title"));
                // Dates are copied as raw longs with no unit conversion. This method reads
                // activity_start_date/activity_end_date, whereas fromJsonObject reads
                // startDate/endDate.
                banner.setStartDate(json.optLong("activity_start_date"));
                banner.setEndDate(json.optLong("activity_end_date"));
                banner.setStatus(json.optInt("activity_status"));
                banner.setAppUrl(json.optString("app_url"));
                banner.setRefBannerHtml(json.optString("ref_banner_html"));
                banner.setHasBanner(json.optInt("has_banner"));

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            return banner;
        }
        else
        {
            return null;
        }
    }

    /**
     * Requires a non-null object. Unlike fromJson it does not set status or appUrl. It always sets
     * both room lists, empty when the key is missing or empty.
     */
    public static ActivityBanner fromJsonObject(JSONObject jsonobject){

        ActivityBanner bean = new ActivityBanner();

        bean.setActivityId(jsonobject.optInt("id"));
        bean.setImageUrl(jsonobject.optString("image"));
        bean.setTitle(jsonobject.optString("title"));
        bean.setStartDate(jsonobject.optLong("startDate"));
        bean.setEndDate(jsonobject.optLong("endDate"));
        bean.setRefHtml(jsonobject.optString("ref_html"));
        bean.setDisplayOrder(jsonobject.optInt("display_order"));
        bean.setHasBanner(jsonobject.optInt("has_banner"));
        bean.setRefBannerHtml(jsonobject.optString("ref_banner_html"));
        // Example: "12,34" becomes [12, 34]. Each piece goes through Integer.parseInt, so a blank
        // piece or a space as in "12, 34" throws NumberFormatException, which is not caught here
        // and reaches the caller.
        String excludedRooms = jsonobject.optString("excludedRooms");
        ArrayList normalRooms = new ArrayList();
        if (!TextUtils.isEmpty(excludedRooms)) {
            //the excludedRooms is not empty
            String[] excluded = excludedRooms.split(",");
            for (int i = 0; i < excluded.length; i++) {
                int roomId = Integer.parseInt(excluded[i]);
                normalRooms.add(roomId);
            }
        }

        // Parsed exactly like the excluded ids, with the same NumberFormatException rule for bad
        // pieces.
        String includedRooms = jsonobject.optString("includedRooms");
        ArrayList goodRooms = new ArrayList();
        if (!TextUtils.isEmpty(includedRooms)) {
            //the includedRooms is not empty
            String[] included = includedRooms.split(",");
            for (int j = 0; j < included.length; j++) {
                int roomId = Integer.parseInt(included[j]);
                goodRooms.add(roomId);
            }
        }

        // normalRooms carries the excluded ids and goodRooms the included ids.
        bean.setExcludedRoomIds(normalRooms);
        bean.setIncludedRoomIds(goodRooms);

        return bean;
    }
    public int getDisplayOrder() {
        return displayOrder;
    }

    public ArrayList getExcludedRoomIds() {
        return excludedRoomIds;
    }

    public int getHasBanner() {
        return hasBanner;
    }
    public int getActivityId() {
        return activityId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList getIncludedRoomIds() {
        return includedRoomIds;
    }

    public String getRefBannerHtml() {
        return refBannerHtml;
    }

    public String getRefHtml() {
        return refHtml;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAppUrl(String appUrl)
    {
        this.appUrl = appUrl;
    }
    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setExcludedRoomIds(ArrayList excludedRoomIds) {
        this.excludedRoomIds = excludedRoomIds;
    }

    public void setHasBanner(int hasBanner) {
        this.hasBanner = hasBanner;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIncludedRoomIds(ArrayList includedRoomIds) {
        this.includedRoomIds = includedRoomIds;
    }

    public void setRefBannerHtml(String refBannerHtml) {
        this.refBannerHtml = refBannerHtml;
    }

    public void setRefHtml(String refHtml) {
        this.refHtml = refHtml;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
