/*
 * Builds a banner item from one JSON object string: parseBannerItem copies lid, image and dsc
 * through the setters when present and not null, and the getters read them back.
 */
package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banner功能图
 */
public class BannerItem {
    public int lid;
    public String image;
    public String dsc;

    public static BannerItem parseBannerItem(String result) {
        BannerItem mallItem = null;
        // Null input returns null; any other input yields an instance, possibly with no fields
        // set.
        if (result != null) {
            mallItem = new BannerItem();
            try {
                JSONObject roomJsonObject = new JSONObject(result);
                if (!roomJsonObject.isNull("lid")) {
                    // lid is parsed from its string form; a non-numeric value throws
                    // NumberFormatException, which the JSONException catch below does not handle.
                    mallItem.setLid(Integer.parseInt(roomJsonObject.getString("lid")));
                }
                if (!roomJsonObject.isNull("image")) {
                    mallItem.setImage(roomJsonObject.getString("image"));
                }
                if (!roomJsonObject.isNull("dsc")) {
                    mallItem.setDsc(roomJsonObject.getString("dsc"));
                }
            } catch (JSONException e) {
                // A JSON error is only logged, and the caller still gets the item with whatever
                // fields were set before it.
                e.printStackTrace();
            }
        }
        return mallItem;
    }

    public String getDsc() {
        return dsc;
    }

    public String getImage() {
        return image;
    }

    public int getLid() {
        return lid;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLid(int lid) {
        this.lid = lid;
    }

}
