/*
 * Builds a serializable shop item from one JSON object string. parseMallItem copies each of mid,
 * num, image, title and descr that is present and not null through the setters. mid has a setter
 * but no getter, so it is read through the public field.
 */
package com.alsania.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品信息
 */
public class MallItem implements Serializable {

    public int mid;
    public String num;
    public String image;
    public String title;
    public String descr;

    public static MallItem parseMallItem(String result) {
        MallItem mallItem = null;
        // Null input returns null; any other input returns an instance, possibly with no fields
        // set.
        if (result != null) {
            mallItem = new MallItem();
            try {
                JSONObject roomJsonObject = new JSONObject(result);
                if (!roomJsonObject.isNull("mid")) {
                    // mid is parsed from its string form into an int; a non-numeric value throws
                    // NumberFormatException, which escapes the JSONException catch below.
                    mallItem.setMid(Integer.parseInt(roomJsonObject.getString("mid")));
                }
                if (!roomJsonObject.isNull("num")) {
                    // num stays a string, unlike mid.
                    mallItem.setNum(roomJsonObject.getString("num"));
                }
                if (!roomJsonObject.isNull("image")) {
                    mallItem.setImage(roomJsonObject.getString("image"));
                }
                if (!roomJsonObject.isNull("title")) {
                    mallItem.setTitle(roomJsonObject.getString("title"));
                }
                if (!roomJsonObject.isNull("descr")) {
                    mallItem.setDescr(roomJsonObject.getString("descr"));
                }


            } catch (JSONException e) {
                // A JSON error is only logged, leaving the fields already copied in place.
                e.printStackTrace();
            }
        }
        return mallItem;
    }

    public String getDescr() {
        return descr;
    }

    public String getImage() {
        return image;
    }

    public String getNum() {
        return num;
    }

    public String getTitle() {
        return title;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
