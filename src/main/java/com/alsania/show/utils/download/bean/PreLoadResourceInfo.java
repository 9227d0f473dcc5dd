package com.alsania.show.utils.download.bean;

/**
 * A resource the server asks to preload (v2/users/setting, userResources). Higher priorities sort
 * first.
 */
public class PreLoadResourceInfo implements Comparable<PreLoadResourceInfo> {
    public int id;
    public String url;
    public String code;
    public int version;
    public int category;
    public int sourceType;
    public int priority;

    @Override
    public int compareTo(PreLoadResourceInfo other) {
        return Integer.compare(other.priority, priority);
    }
}
