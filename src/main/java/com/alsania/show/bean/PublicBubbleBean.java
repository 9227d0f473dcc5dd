package com.alsania.show.bean;

/**
 * A chat bubble the user may wear.
 */
public class PublicBubbleBean {
    private int adminPropId;
    private String name;
    private String descr;
    private String previewUrl;
    private int duration;
    private int deadline;
    private int status;

    public int getAdminPropId() {
        return adminPropId;
    }

    public void setAdminPropId(int adminPropId) {
        this.adminPropId = adminPropId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDeadline() {
        return deadline;
    }

    public void setDeadline(int deadline) {
        this.deadline = deadline;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
