/*
 * Serializable notice record with a full constructor, a no-argument constructor and setters for
 * single fields.
 */
package com.alsania.domain;

import java.io.Serializable;

public class NoticeInfo implements Serializable {

    public long createTime;// 创建时间

    public String desc;// 描述

    public long startTime;// 开始时间

    public long endTime;// 结束时间

    public int status;// 状态
    public int type;// 类型

    public String url;// 链接

    public String tag;// 标签

    public long updateTime;// 更新时间

    public String name;// 标题
    public int level;
    public String image;// 封面图

    /**
     * Sets every field except type, which stays 0 until setType is called. level comes first in
     * the argument list even though it is declared near the end of the fields, so callers must
     * pass it in that position.
     */
    public NoticeInfo(int level, String image, String name, String desc, long startTime, long endTime, int status, String tag, String url, long createTime, long updateTime) {
        this.image = image;
        this.name = name;
        this.desc = desc;
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
        this.tag = tag;
        this.url = url;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Leaves all fields at Java defaults: null strings and zero numbers, including type and level.
     */
    public NoticeInfo() {

    }
}
