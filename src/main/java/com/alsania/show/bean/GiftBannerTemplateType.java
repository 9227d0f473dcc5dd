package com.alsania.show.bean;

/**
 * The slots of a gift banner template, named as the template's keys.
 */
public enum GiftBannerTemplateType {
    icon,
    text_up,
    text_down,
    background;

    /** The slot a template key names, or null for an unknown key. */
    public static GiftBannerTemplateType of(String key) {
        for (GiftBannerTemplateType type : values()) {
            if (type.name().equals(key)) {
                return type;
            }
        }
        return null;
    }
}
