package stats;

import app.event.EventBuilder;
import app.event.Tracker;

/**
 * Statistics events of the room tabs and users.
 */
public class RoomStatsHelper {

    public static void onUserClick(int uid, int roomId) {
        Tracker.report(EventBuilder.create().withCategoryName("RoomStatsHelper.onUserClick")
                .putParam("uid", uid)
                .putParam("roomId", roomId)
                .build());
    }

    public static void trackTabSelect(int userId, int roomId, int currentTab, int arg3) {
        Tracker.report(EventBuilder.create().withCategoryName("RoomStatsHelper.trackTabSelect")
                .putParam("userId", userId)
                .putParam("roomId", roomId)
                .putParam("currentTab", currentTab)
                .putParam("arg3", arg3)
                .build());
    }

    public static void trackTabShow(int userId, int roomId, int currentTab) {
        Tracker.report(EventBuilder.create().withCategoryName("RoomStatsHelper.trackTabShow")
                .putParam("userId", userId)
                .putParam("roomId", roomId)
                .putParam("currentTab", currentTab)
                .build());
    }
}

