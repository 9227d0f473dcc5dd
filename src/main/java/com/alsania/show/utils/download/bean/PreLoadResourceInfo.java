package com.alsania.show.utils.download.bean;

/**
 * A resource the server asks to preload (v2/users/setting, userResources).
 */
public class PreLoadResourceInfo {
    public int id;
    public String url;
    public String code;
    public int version;
    public int category;
    public int sourceType;
    public int priority;
}
