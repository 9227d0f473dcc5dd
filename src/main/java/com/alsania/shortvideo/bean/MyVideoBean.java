package com.alsania.shortvideo.bean;

/**
 * One of my uploaded videos. status: 0 处理中, 1 审核中, 2 已精选, 3 审核不通过; selectStatus: 0 not
 * selecting, 1 selectable, 2 selected.
 */
public class MyVideoBean {
    public int id;
    public String thumbUrl;
    public int status;
    public int selectStatus;
}
