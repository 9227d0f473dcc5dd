package app.stats;

import app.event.EventBuilder;
import app.event.Tracker;

/**
 * Statistics events of the room chest.
 */
public class ChestTracker {

    public static void reportCollapse(Object currentBean, int roomId) {
        Tracker.report(EventBuilder.create().withCategoryName("ChestTracker.reportCollapse")
                .putParam("currentBean", currentBean)
                .putParam("roomId", roomId)
                .build());
    }

    public static void reportExpand(Object currentBean, int roomId) {
        Tracker.report(EventBuilder.create().withCategoryName("ChestTracker.reportExpand")
                .putParam("currentBean", currentBean)
                .putParam("roomId", roomId)
                .build());
    }
}

