package app.stats;

import app.event.EventBuilder;
import app.event.Tracker;

/**
 * Statistics events of follows in rooms.
 */
public class FollowStatsHelper {

    public static void onUserLinkClick(int userId, int roomId) {
        Tracker.report(EventBuilder.create().withCategoryName("FollowStatsHelper.onUserLinkClick")
                .putParam("userId", userId)
                .putParam("roomId", roomId)
                .build());
    }
}

