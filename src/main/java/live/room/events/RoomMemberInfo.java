/*
 * Pairs a room id with an untyped ArrayList of members; the constructor stores both references
 * directly, and the getters return them.
 */
package live.room.events;

import java.util.ArrayList;

public class RoomMemberInfo {
    public RoomMemberInfo(String roomId, ArrayList members) {
        this.roomId = roomId;
        this.members = members;
    }

    public String roomId;
    public ArrayList members;

    public ArrayList getMembers() {
        return members;
    }

    public String getRoomId() {
        return roomId;
    }
}
