package app.stats;

import app.event.EventBuilder;
import app.event.Tracker;

/**
 * Statistics events of joining chat rooms.
 */
public class RoomJoinStats {

    public static void recordJoin(Object uid, Object roomId) {
        Tracker.report(EventBuilder.create().withCategoryName("RoomJoinStats.recordJoin")
                .putParam("uid", uid)
                .putParam("roomId", roomId)
                .build());
    }
}

