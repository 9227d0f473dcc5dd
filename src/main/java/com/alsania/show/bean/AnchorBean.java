package com.alsania.show.bean;

/**
 * An anchor of a live room, as the room-entry reply lists it.
 */
public class AnchorBean {
    private int anchor_uid;
    private String anchor_nickname;
    private String anchor_avatar;
    private int grade;
    private String leaveNote;
    private String stampUrl;
    private int stampTime;

    public int getAnchor_uid() {
        return anchor_uid;
    }

    public String getAnchor_nickname() {
        return anchor_nickname;
    }

    public String getAnchor_avatar() {
        return anchor_avatar;
    }

    public int getGrade() {
        return grade;
    }

    public String getLeaveNote() {
        return leaveNote;
    }

    public String getStampUrl() {
        return stampUrl;
    }

    public int getStampTime() {
        return stampTime;
    }
}
