package com.alsania.domain;

/**
 * The chest shown by the newbie chest view: type 1 has a gift, whose picture is chestGiftPic.
 */
public class NewbieChestInfo {
    public int chestType;
    public String chestGiftPic;

    public int getChestType() {
        return chestType;
    }

    public String getChestGiftPic() {
        return chestGiftPic;
    }
}
