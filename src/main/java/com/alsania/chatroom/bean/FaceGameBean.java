/*
 * Mutable holder for one face-game entry, with a numeric id, duration, tag and category plus note,
 * code and two URL strings; it has no logic, and each setter stores its argument unchanged.
 */
package com.alsania.chatroom.bean;

import java.io.Serializable;

/**
 * Serializable so that a MicroBean, which is itself Serializable and can hold one of these in its
 * faceGameBean field, can still be serialized while that field is set.
 */
public class FaceGameBean implements Serializable {
    private int id;
    private String note;
    private int duration;
    private int tag;
    private int category;
    private String code;
    private String url;
    private String staticUrl;

    public int getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }

    public int getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public String getStaticUrl() {
        return staticUrl;
    }

    public int getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setStaticUrl(String staticUrl) {
        this.staticUrl = staticUrl;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
