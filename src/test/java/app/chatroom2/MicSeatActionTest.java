package app.chatroom2;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

/**
 * The mic-seat actions the room posts (v2/yrooms/audio/seat/action): each carries only the fields
 * its action needs, the others going out as -1 or "".
 */
public class MicSeatActionTest {

    private static void assertAction(Map<String, Object> body, int roomId, int seatNum, int actionType,
                                     int targetUid, String applyId, String inviteId) {
        assertEquals(roomId, body.get("roomId"));
        assertEquals(seatNum, body.get("seatNum"));
        assertEquals(actionType, body.get("actionType"));
        assertEquals(targetUid, body.get("targetUid"));
        assertEquals(applyId, body.get("applyId"));
        assertEquals(inviteId, body.get("inviteId"));
    }

    @Test
    public void applyingForASeatSendsTheSeatButNoTargetOrIds() {
        assertAction(ChatRoomAction.FACTORY.createActionType0(88, 3).toMap(), 88, 3, 0, -1, "", "");
    }

    @Test
    public void acceptingAnApplySendsTheApplyId() {
        assertAction(ChatRoomAction.FACTORY.createActionType3(88, 5, "a-17").toMap(), 88, 5, 3, -1, "a-17", "");
    }

    @Test
    public void mutingASeatSendsTheTargetUser() {
        assertAction(ChatRoomAction.FACTORY.createActionType11(88, 2, 4242).toMap(), 88, 2, 11, 4242, "", "");
    }

    @Test
    public void acceptingAnInviteSendsOnlyTheInviteId() {
        assertAction(ChatRoomAction.FACTORY.createActionType8(88, "i-9").toMap(), 88, -1, 8, -1, "", "i-9");
    }

    @Test
    public void switchingTheOwnMicSendsTheRoomOnly() {
        assertAction(ChatRoomAction.FACTORY.createActionType10(88).toMap(), 88, -1, 10, -1, "", "");
    }
}
