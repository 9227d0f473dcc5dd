/*
 * Holds one poster entry and builds a list of them from a JSON array. Only objects whose app_type
 * reads as 0 are kept. A missing app_type also counts, because optInt returns 0 for an absent key.
 * Each kept entry gets newImage, backColor and action, while image is set only through its setter.
 */
package com.alsania.show.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PosterBean {
    private String newImage;
    private String backColor;
    private String action;
    private String image;


    /**
     * Never returns null: a null or empty array gives an empty list, and elements that are not
     * JSON objects are skipped. For example, [{app_type:0}, {app_type:1}, "x"] yields one bean
     * whose three strings are empty.
     */
    public static ArrayList<PosterBean> jsonToBean(JSONArray data) {
        ArrayList<PosterBean> posterBeanArrayList = new ArrayList<>();
        if (data != null && data.length() > 0) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.optJSONObject(i);
                if (o != null) {
                    int appType = o.optInt("app_type");
                    if (appType == 0) {
                        PosterBean posterBean = new PosterBean();
                        posterBean.setNewImage(o.optString("newImage"));
                        posterBean.setBackColor(o.optString("backColor"));
                        posterBean.setAction(o.optString("action"));
                        posterBeanArrayList.add(posterBean);
                    }
                }
            }
        }
        return posterBeanArrayList;
    }

    public String getAction() {
        return action;
    }

    public String getBackColor() {
        return backColor;
    }

    public String getImage() {
        return image;
    }

    public String getNewImage() {
        return newImage;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNewImage(String newImage) {
        this.newImage = newImage;
    }
}
