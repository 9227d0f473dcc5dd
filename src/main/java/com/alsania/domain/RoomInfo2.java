/*
 * Room entry that carries listing metadata (page, limit, total) along with room identity and
 * display fields. Two instances count as the same room when roomId, uid and type match. equals and
 * hashCode both use exactly those three fields, so the object can serve as a key in hash-based
 * sets and maps. Validity is held as a string and interpreted by isValid.
 */
package com.alsania.domain;

import java.util.Objects;

/**
 * 房间
 */
public class RoomInfo2 {
    public int seatCount;//麦位数量
    public int limit;//返回的数据数量
    public int index;
    public int type;//类型
    public int total;//总数量
    public int pageNo;//页码
    public String content;
    public int roomId;
    public String roomName;
    public int rank;
    public long startTime;
    public int uid;
    public String title;
    public int sort;
    public int version;

    public String name;//名字
    public int width;//宽度
    public String remark;//备注
    public String url;
    public String valid;//是否可用，"1" 为可用
    public int weight;//权重
    public int status;//状态
    public int level;
    public boolean online;//是否在线


    /**
     * Leaves all fields at Java defaults: zero, null and false. Because valid starts as null,
     * isValid returns false.
     */
    public RoomInfo2(){

    }
    /**
     * Sets twelve identity and display fields. limit, index, total, pageNo, content, version,
     * width, remark, url, valid, weight and online keep their defaults until a setter fills them.
     * version has no setter, so it stays 0 unless the field is assigned directly.
     */
    public RoomInfo2(int roomId, int type, String roomName, int rank, int seatCount, long startTime, int uid, String title, int sort, String name, int level, int status) {
        this.status = status;
        this.name = name;
        this.level = level;
        this.roomId = roomId;
        this.type = type;
        this.roomName = roomName;
        this.rank = rank;
        this.seatCount = seatCount;
        this.startTime = startTime;
        this.uid = uid;
        this.title = title;
        this.sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getStatus() {
        return status;
    }

    public int getSort() {
        return sort;
    }

    public String getValid() {
        return valid;
    }

    public int getWeight() {
        return weight;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getContent() {
        return content;
    }

    public int getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getLevel() {
        return level;
    }

    public int getSeatCount() {
        return seatCount;
    }

    public int getLimit() {
        return limit;
    }

    public int getIndex() {
        return index;
    }

    public int getType() {
        return type;
    }

    public int getRank() {
        return rank;
    }

    public int getUid() {
            return uid;
    }
    public String getRemark() {
        return remark;
    }
    public boolean isOnline() {
        return online;
    }
    /**
     * Only the exact string "1" counts as valid; "true", " 1" and null all return false. Putting
     * the literal first means a null valid returns false instead of throwing NullPointerException.
     */
    public boolean isValid() {
        return "1".equals(valid);
    }
    public void setOnline(boolean online) {
        this.online = online;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        RoomInfo2 roomInfo = (RoomInfo2) obj;
        // Compares only roomId, uid and type; name, status, online and the other fields are
        // ignored. A refreshed copy of the same room with a new status therefore equals the old
        // one.
        return this.roomId == roomInfo.roomId && this.uid == roomInfo.uid && this.type == roomInfo.type;
    }
    @Override
    public int hashCode() {
        // Built from the same three fields as equals, so equal rooms always produce the same hash.
        return Objects.hash(roomId, uid, type);
    }
}
