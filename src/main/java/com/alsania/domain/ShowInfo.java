/*
 * Serializable record of a show entry: timing, price, score, owner, room and display text. Every
 * field has a setter. Getters exist only for timing, price, score, content, url and count, so
 * userId, name, state, rank, roomId and avatar are read through the public fields.
 */
package com.alsania.domain;

import java.io.Serializable;

public class ShowInfo implements Serializable {

    /**
     * Start and end times are plain long values. This class does not check that startTime comes
     * before endTime.
     */
    public long endTime;// 结束时间
    public long startTime;// 开始时间
    public int price;// 单价
    public int userId;// 用户ID
    public String name;// 名字
    public int state;// 状态
    public int score;// 评分
    public String content;// 描述
    public String url;// 链接
    public int count;
    public int rank;
    public int roomId;
    public String avatar;

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getPrice() {
        return price;
    }

    public int getScore() {
        return score;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public int getCount() {
        return count;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
}
