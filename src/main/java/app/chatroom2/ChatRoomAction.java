/*
 * Builds seat and room action requests from six fields and flattens them into a map with the keys
 * roomId, seatNum, actionType, targetUid, applyId and inviteId. Each factory method fixes an
 * action type and passes a mask to the defaulting constructor, which replaces masked ints with -1
 * and masked ids with an empty string. The static helpers hand types 14, 15 and 16 to the shared
 * FACTORY.
 */
package app.chatroom2;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.TuplesKt;
public final class ChatRoomAction {
    public int actionType;
    public String applyId;
    public String inviteId;
    public int roomId;
    public int seatNum;
    public int targetUid;
    public static final Factory FACTORY = new Factory(null);

    /**
     * Rejects a null applyId or inviteId; factory callers pass nulls only for ids whose mask bit
     * is set, so the defaulting constructor has already put empty strings in their place.
     */
    public ChatRoomAction(int roomId, int seatNum, int actionType, int targetUid, String applyId, String inviteId) {
        Intrinsics.checkNotNullParameter(applyId, "applyId");
        Intrinsics.checkNotNullParameter(inviteId, "inviteId");
        this.roomId = roomId;
        this.seatNum = seatNum;
        this.actionType = actionType;
        this.targetUid = targetUid;
        this.applyId = applyId;
        this.inviteId = inviteId;
    }

    public static final ChatRoomAction createActionType14(int roomId) {
        return FACTORY.createActionType14(roomId);
    }

    public static final ChatRoomAction createActionType16(int roomId) {
        return FACTORY.createActionType16(roomId);
    }

    public static final ChatRoomAction createActionType15(int roomId) {
        return FACTORY.createActionType15(roomId);
    }

    public final Map<String, Object> toMap() {
        Map<String, Object> map;
        // Reads the public fields at call time, so changes made to them after construction show up
        // in the map.
        map = MapsKt.mapOf(TuplesKt.to("roomId", Integer.valueOf(this.roomId)), TuplesKt.to("seatNum", Integer.valueOf(this.seatNum)), TuplesKt.to("actionType", Integer.valueOf(this.actionType)), TuplesKt.to("targetUid", Integer.valueOf(this.targetUid)), TuplesKt.to("applyId", this.applyId), TuplesKt.to("inviteId", this.inviteId));
        return map;
    }

    // Replaces each argument whose bit is set in the mask with its default value.
    public ChatRoomAction(int roomId, int seatNum, int actionType, int targetUid, String applyId, String inviteId, int mask, DefaultConstructorMarker marker) {
        // Bits 1, 2, 4 and 8 set roomId, seatNum, actionType and targetUid to -1; bits 16 and 32
        // set applyId and inviteId to an empty string.
        this((mask & 1) != 0 ? -1 : roomId, (mask & 2) != 0 ? -1 : seatNum, (mask & 4) != 0 ? -1 : actionType, (mask & 8) == 0 ? targetUid : -1, (mask & 16) != 0 ? "" : applyId, (mask & 32) != 0 ? "" : inviteId);
    }

    public static final class Factory {
        public Factory() {
        }

        public final ChatRoomAction createActionType0(int roomId, int seatNum) {
            // Mask 56 is 8+16+32: targetUid becomes -1 and both ids empty, so the 0 passed for
            // targetUid is never used. Types 1, 2, 12, 17 and 18 are built the same way.
            return new ChatRoomAction(roomId, seatNum, 0, 0, null, null, 56, null);
        }

        public final ChatRoomAction createActionType1(int roomId, int seatNum) {
            return new ChatRoomAction(roomId, seatNum, 1, 0, null, null, 56, null);
        }

        public final ChatRoomAction createActionType10(int roomId) {
            // Mask 58 is 2+8+16+32, so the 0 passed for the seat also becomes -1. Types 7, 9, 14,
            // 15 and 16 are built the same way.
            return new ChatRoomAction(roomId, 0, 10, 0, null, null, 58, null);
        }

        public final ChatRoomAction createActionType11(int roomId, int seatNum, int targetUid) {
            // Mask 48 defaults only the two ids, so the given targetUid is kept; type 13 matches.
            return new ChatRoomAction(roomId, seatNum, 11, targetUid, null, null, 48, null);
        }

        public final ChatRoomAction createActionType12(int roomId, int seatNum) {
            return new ChatRoomAction(roomId, seatNum, 12, 0, null, null, 56, null);
        }

        public final ChatRoomAction createActionType13(int roomId, int seatNum, int targetUid) {
            return new ChatRoomAction(roomId, seatNum, 13, targetUid, null, null, 48, null);
        }

        public final ChatRoomAction createActionType14(int roomId) {
            return new ChatRoomAction(roomId, 0, 14, 0, null, null, 58, null);
        }

        public final ChatRoomAction createActionType15(int roomId) {
            return new ChatRoomAction(roomId, 0, 15, 0, null, null, 58, null);
        }

        public final ChatRoomAction createActionType16(int roomId) {
            return new ChatRoomAction(roomId, 0, 16, 0, null, null, 58, null);
        }

        public final ChatRoomAction createActionType2(int roomId, int seatNum) {
            return new ChatRoomAction(roomId, seatNum, 2, 0, null, null, 56, null);
        }

        public final ChatRoomAction createActionType3(int roomId, int seatNum, String applyId) {
            Intrinsics.checkNotNullParameter(applyId, "applyId");
            // Mask 40 is 8+32: targetUid becomes -1 and inviteId empty, while the checked applyId
            // is kept; type 4 matches.
            return new ChatRoomAction(roomId, seatNum, 3, 0, applyId, null, 40, null);
        }

        public final ChatRoomAction createActionType4(int roomId, int seatNum, String applyId) {
            Intrinsics.checkNotNullParameter(applyId, "applyId");
            return new ChatRoomAction(roomId, seatNum, 4, 0, applyId, null, 40, null);
        }

        public final ChatRoomAction createActionType7(int roomId) {
            return new ChatRoomAction(roomId, 0, 7, 0, null, null, 58, null);
        }

        public final ChatRoomAction createActionType8(int roomId, String inviteId) {
            Intrinsics.checkNotNullParameter(inviteId, "inviteId");
            // Mask 26 is 2+8+16. Example: createActionType8(5, "x") maps to roomId 5, seatNum -1,
            // actionType 8, targetUid -1, an empty applyId and inviteId x.
            return new ChatRoomAction(roomId, 0, 8, 0, null, inviteId, 26, null);
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final ChatRoomAction createActionType17(int roomId, int seatNum) {
            return new ChatRoomAction(roomId, seatNum, 17, 0, null, null, 56, null);
        }

        public final ChatRoomAction createActionType18(int roomId, int seatNum) {
            return new ChatRoomAction(roomId, seatNum, 18, 0, null, null, 56, null);
        }

        public final ChatRoomAction createActionType9(int roomId) {
            return new ChatRoomAction(roomId, 0, 9, 0, null, null, 58, null);
        }
    }
}
