package app.track;

import app.event.EventBuilder;
import app.event.Tracker;

/**
 * Statistics events of gifts sent in rooms.
 */
public class GiftTracker {

    public static void onGiftPanelShow(int uid, int roomId, String arg2, String defaultTabName) {
        Tracker.report(EventBuilder.create().withCategoryName("GiftTracker.onGiftPanelShow")
                .putParam("uid", uid)
                .putParam("roomId", roomId)
                .putParam("arg2", arg2)
                .putParam("defaultTabName", defaultTabName)
                .build());
    }
}

