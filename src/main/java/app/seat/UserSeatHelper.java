package app.seat;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

/**
 * Statistics of a room manager's actions on a user from the mic-seat menu: kick out, mute, report.
 */
public abstract class UserSeatHelper {
    private static void send(ClickElement element, int uid, int roomId) {
        Tracker.track(EventBuilder.create()
                .withCategory(Section.RoomMember)
                .withPage(PageName.ActionToUserPage)
                .withAction(element)
                .withType(EventAction.Click)
                .putParam("fuid", uid)
                .putParam("roomId", roomId)
                .build());
    }

    public static void removeFromRoom(int uid, int roomId) {
        send(ClickElement.Kick, uid, roomId);
    }

    public static void muteUser(int uid, int roomId) {
        send(ClickElement.Block, uid, roomId);
    }

    public static void reportUser(int uid, int roomId) {
        send(ClickElement.Report, uid, roomId);
    }
}
