/*
 * Holds one PK invitation in public fields and builds it from a JSON object in a single static
 * call. Absent keys become empty strings or 0 through optString and optInt.
 */
package com.alsania.show.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class RoomPkInviteBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public String anchorLevelUrl; // 级别
    public String avatar; // 头像
    public String nickName; // 昵称
    public int roomId; // 房间号
    public int winTimes;// 总PK胜利次数
    public int pkId; // pk id
    public int pkType;
    public int status; // pk状态
    public int validSeconds; // 有效时长
    public int time; // 时间
    public int initiatorFlag;


    /**
     * Returns null for a null or empty object, so callers must check for it. Any non-empty object
     * gives a bean, even one with none of the expected keys, in which case every string is empty
     * and every int is 0.
     */
    public static RoomPkInviteBean jsonToBean(JSONObject data) {
        if (data != null && data.length() > 0) {
            RoomPkInviteBean roomPkInviteBean = new RoomPkInviteBean();

            roomPkInviteBean.anchorLevelUrl = data.optString("anchorLevelUrl");
            roomPkInviteBean.avatar = data.optString("avatar");
            roomPkInviteBean.nickName = data.optString("nickName");
            roomPkInviteBean.roomId = data.optInt("roomId");
            roomPkInviteBean.winTimes = data.optInt("winTimes");

            roomPkInviteBean.pkId = data.optInt("pkId");
            roomPkInviteBean.pkType = data.optInt("pkType");
            roomPkInviteBean.status = data.optInt("status");
            roomPkInviteBean.validSeconds = data.optInt("validSeconds");
            roomPkInviteBean.time = data.optInt("time");
            roomPkInviteBean.initiatorFlag = data.optInt("initiatorFlag");
            return roomPkInviteBean;
        }
        return null;
    }
}
