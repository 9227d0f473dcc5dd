package stats;

import app.event.EventBuilder;
import app.event.Tracker;

/**
 * Statistics events of the friends' rooms list.
 */
public class FriendRoomStats {

    public static void chatListStatus2Click() {
        Tracker.report(EventBuilder.create().withCategoryName("FriendRoomStats.chatListStatus2Click")
                .build());
    }

    public static void chatListStatus3Click() {
        Tracker.report(EventBuilder.create().withCategoryName("FriendRoomStats.chatListStatus3Click")
                .build());
    }

    public static void cpListStatus2Click() {
        Tracker.report(EventBuilder.create().withCategoryName("FriendRoomStats.cpListStatus2Click")
                .build());
    }

    public static void cpListStatus3Click() {
        Tracker.report(EventBuilder.create().withCategoryName("FriendRoomStats.cpListStatus3Click")
                .build());
    }
}

