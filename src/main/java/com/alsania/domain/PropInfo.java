/*
 * Describes one prop parsed from a JSON string, with fields for its id, name, images, price,
 * validity, unit, category pair, VIP level and owned and recent counts. fromJson fills every field
 * through the setters and accepts two alternative keys each for price and VIP level. equals and
 * hashCode use the same thirteen fields, so two instances with matching values are equal and hash
 * alike.
 */
package com.alsania.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PropInfo implements Serializable{
    public int adminPid;
    public String name;
    public String imageUrl;
    public int money;
    public String description;//道具描述
    public int valid;//道具有效时间
    public String unit;//道具单位
    public int category;
    public int subCategory;
    public int vipLevel;
    public int ownNum;
    /**
     * Kept as the raw string from recent_num, unlike ownNum, which is read as an int.
     */
    public String recentNum;
    public String previewImage;

    public PropInfo()
    {
    }

    public static PropInfo fromJson(String jsonStr)
    {
        // Null input returns null. A parse failure is printed, and the returned PropInfo keeps its
        // defaults: 0 for the ints and null for the strings.
        if (jsonStr != null)
        {
            PropInfo result = new PropInfo();
            JSONObject json;
            try
            {
                json = new JSONObject(jsonStr);
                result.setAdminPid(json.optInt("admin_pid"));
                result.setName(json.optString("name"));
                result.setImageUrl(json.optString("image"));
                // isNull is true both when money is absent and when it is JSON null, and in either
                // case the price comes from spend. If spend is also absent, optInt gives 0.
                // Example: {"spend":50} sets money to 50, while {"money":30,"spend":50} sets it to
                // 30.
                if(json.isNull("money")){
                    result.setMoney(json.optInt("spend"));
                }else{
                    result.setMoney(json.optInt("money"));
                }

                result.setDescription(json.optString("descr"));
                result.setValid(json.optInt("valid"));
                result.setUnit(json.optString("unit"));
                result.setCategory(json.optInt("category"));
                result.setSubCategory(json.optInt("sub_category"));
                // Same fallback for the VIP level: vip_level wins when present and non-null,
                // otherwise vip_allowed is used.
                if(json.isNull("vip_level")){
                    result.setVipLevel(json.optInt("vip_allowed"));
                }else{
                    result.setVipLevel(json.optInt("vip_level"));
                }
                result.setOwnNum(json.optInt("own_num"));
                result.setRecentNum(json.optString("recent_num"));
                result.setPreviewImage(json.optString("preview_image"));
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

    public int getAdminPid()
    {
        return adminPid;
    }

    public int getCategory()
    {
        return category;
    }

    public String getDescription()
    {
        return description;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public int getOwnNum()
    {
        return ownNum;
    }

    public String getPreviewImage()
    {
        return previewImage;
    }

    public String getRecentNum()
    {
        return recentNum;
    }

    public String getName()
    {
        return name;
    }

    public int getMoney()
    {
        return money;
    }

    public String getUnit()
    {
        return unit;
    }

    public int getValid()
    {
        return valid;
    }

    public int getVipLevel()
    {
        return vipLevel;
    }

    public void setAdminPid(int adminPid)
    {
        this.adminPid = adminPid;
    }

    public void setCategory(int category)
    {
        this.category = category;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setOwnNum(int ownNum)
    {
        this.ownNum = ownNum;
    }

    public void setPreviewImage(String previewImage)
    {
        this.previewImage = previewImage;
    }

    public void setRecentNum(String recentNum)
    {
        this.recentNum = recentNum;
    }

    public void setMoney(int money)
    {
        this.money = money;
    }

    public void setSubCategory(int subCategory)
    {
        this.subCategory = subCategory;
    }

    public void setUnit(String unit)
    {
        this.unit = unit;
    }

    public void setValid(int valid)
    {
        this.valid = valid;
    }

    public void setVipLevel(int vipLevel)
    {
        this.vipLevel = vipLevel;
    }

    /**
     * Requires an exact class match, so a subclass instance never equals a PropInfo. Strings are
     * compared null-safely: two nulls match, and a null never matches a non-null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PropInfo other = (PropInfo) obj;
        if (adminPid != other.adminPid)
            return false;
        if (category != other.category)
            return false;
        if (description == null) {
            if (other.description != null)
                return false;
        } else if (!description.equals(other.description))
            return false;
        if (imageUrl == null) {
            if (other.imageUrl != null)
                return false;
        } else if (!imageUrl.equals(other.imageUrl))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (ownNum != other.ownNum)
            return false;
        if (previewImage == null) {
            if (other.previewImage != null)
                return false;
        } else if (!previewImage.equals(other.previewImage))
            return false;
        if (recentNum == null) {
            if (other.recentNum != null)
                return false;
        } else if (!recentNum.equals(other.recentNum))
            return false;
        if (money != other.money)
            return false;
        if (subCategory != other.subCategory)
            return false;
        if (unit == null) {
            if (other.unit != null)
                return false;
        } else if (!unit.equals(other.unit))
            return false;
        if (valid != other.valid)
            return false;
        if (vipLevel != other.vipLevel)
            return false;
        return true;
    }

    /**
     * Mixes the same thirteen fields as equals, so equal objects share a hash. Example: starting
     * at 1, adminPid 5 gives 31*1+5 = 36, then category 2 gives 31*36+2 = 1118; later steps may
     * overflow int, which simply wraps. The fields are public and mutable, so changing one after
     * storing the object in a hash-based collection changes its hash and it can no longer be found
     * there.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + adminPid;
        result = prime * result + category;
        result = prime * result
                + ((description == null) ? 0 : description.hashCode());
        result = prime * result
                + ((imageUrl == null) ? 0 : imageUrl.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ownNum;
        result = prime * result
                + ((previewImage == null) ? 0 : previewImage.hashCode());
        result = prime * result
                + ((recentNum == null) ? 0 : recentNum.hashCode());
        result = prime * result + money;
        result = prime * result + subCategory;
        result = prime * result + ((unit == null) ? 0 : unit.hashCode());
        result = prime * result + valid;
        result = prime * result + vipLevel;
        return result;
    }
}
