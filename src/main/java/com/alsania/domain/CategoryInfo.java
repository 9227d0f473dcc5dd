/*
 * Holds one category's id, name, display count and type, read from a JSON string by fromJson and
 * exposed through public fields and accessors.
 */
package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryInfo
{
    public int categoryId;
    public String categoryName;
    public int displayNum;
    public int type;

    public CategoryInfo()
    {
    }

    public static CategoryInfo fromJson(String jsonStr)
    {
        // Null input yields null. A JSON parse failure is printed and leaves all four fields at 0
        // or null rather than failing the call.
        if (jsonStr != null)
        {
            CategoryInfo result = new CategoryInfo();
            JSONObject json;
            try
            {
                json = new JSONObject(jsonStr);
                result.setCategoryId(json.optInt("category_id"));
                result.setCategoryName(json.optString("category_name"));
                // The JSON keys carry a category_ prefix that the fields drop: category_displaynum
                // feeds displayNum and category_type feeds type.
                result.setDisplayNum(json.optInt("category_displaynum"));
                result.setType(json.optInt("category_type"));
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            return result;
        }
        else
        {
            return null;
        }
    }

    public int getDisplayNum()
    {
        return displayNum;
    }


    public int getCategoryId()
    {
        return categoryId;
    }

    public String getCategoryName()
    {
        return categoryName;
    }

    public int getType()
    {
        return type;
    }

    public void setDisplayNum(int displayNum)
    {
        this.displayNum = displayNum;
    }

    public void setCategoryId(int categoryId)
    {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName)
    {
        this.categoryName = categoryName;
    }

    public void setType(int type)
    {
        this.type = type;
    }


}
