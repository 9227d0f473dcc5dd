/*
 * Turns one category JSON string into a CategoryDetail. Scalar fields are read with opt calls, so
 * missing keys give 0 or an empty string. The persons array becomes a list of UserInfo3 entries,
 * and the index argument marks the first category of a sequence as primary. rank has a setter, but
 * parseCategoryDetail never sets it, so it stays 0 unless a caller assigns it.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryDetail implements Serializable {

    public int category;
    public String categoryName;
    public int rank;
    public List<UserInfo3> persons;
    public int styleType;
    public int subcategory;
    public boolean primary;
    public String categoryImage;
    public String titleImage;

    public static CategoryDetail parseCategoryDetail(String result, int index) {
        CategoryDetail categoryDetail = null;
        // Null input returns null; otherwise an instance is always returned, even after a parse
        // error.
        if (result != null) {
            categoryDetail = new CategoryDetail();
            try {
                JSONObject categoryDetailJsonObject = new JSONObject(result);

                categoryDetail.setTitleImage(categoryDetailJsonObject.optString("titleimage"));
                categoryDetail.setCategory(categoryDetailJsonObject.optInt("category"));
                categoryDetail.setSubcategory(categoryDetailJsonObject.optInt("subcategory"));
                categoryDetail.setCategoryName(categoryDetailJsonObject.optString("category_name"));
                categoryDetail.setStyleType(categoryDetailJsonObject.optInt("style_type"));
                // Only index 0 is primary: parsing three categories with indexes 0, 1 and 2 gives
                // primary true, false and false.
                if (index == 0) {
                    categoryDetail.setPrimary(true);
                } else {
                    categoryDetail.setPrimary(false);
                }
                categoryDetail.setCategoryImage(categoryDetailJsonObject.optString("category_image"));

                // Without a persons array the persons field stays null rather than an empty list.
                JSONArray persons = categoryDetailJsonObject.optJSONArray("persons");
                if (persons != null) {
                    List<UserInfo3> users = new ArrayList<>();
                    UserInfo3 userInfo3 = null;
                    int len = persons.length();
                    // Each element is converted back to a string and reparsed by UserInfo3,
                    // keeping array order.
                    for (int i = 0; i < len; i++) {
                        userInfo3 = UserInfo3.parseUserInfo(persons.optJSONObject(i).toString());
                        if (userInfo3 != null) {
                            users.add(userInfo3);
                        }
                    }
                    categoryDetail.setPersons(users);
                }
            } catch (JSONException e) {
                // A JSON error is logged, and the partly filled object is still returned.
                e.printStackTrace();
            }
        }
        return categoryDetail;
    }

    public int getCategory() {
        return category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getRank() {
        return rank;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setPersons(List<UserInfo3> persons) {
        this.persons = persons;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public void setSubcategory(int subcategory) {
        this.subcategory = subcategory;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }
}
