/*
 * Holds an area id and name read from a JSON string by fromJson, which maps area_id and area_name
 * onto the two public fields.
 */
package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaInfo
{
    /**
     * 地区id
     */
    public int areaId;
    /**
     * 地区名
     */
    public String areaName;

    public AreaInfo()
    {
    }

    public static AreaInfo fromJson(String jsonStr)
    {

        // Null input gives null. Unparsable JSON is printed and an AreaInfo with id 0 and a null
        // name is returned.
        if (jsonStr != null)
        {
            AreaInfo result = new AreaInfo();
            JSONObject json;
            try
            {
                json = new JSONObject(jsonStr);
                result.setAreaId(json.optInt("area_id"));
                result.setAreaName(json.optString("area_name"));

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

    public int getAreaId()
    {
        return areaId;
    }

    public String getAreaName()
    {
        return areaName;
    }

    public void setAreaId(int areaId)
    {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName)
    {
        this.areaName = areaName;
    }
}
