package stats;

import app.event.EventBuilder;
import app.event.Tracker;

/**
 * Statistics events of room animations.
 */
public class AnimationStats {

    public static void recordCancel(int source, int roomId) {
        Tracker.report(EventBuilder.create().withCategoryName("AnimationStats.recordCancel")
                .putParam("source", source)
                .putParam("roomId", roomId)
                .build());
    }

    public static void recordError(int source, int roomId) {
        Tracker.report(EventBuilder.create().withCategoryName("AnimationStats.recordError")
                .putParam("source", source)
                .putParam("roomId", roomId)
                .build());
    }

    public static void recordStart(int source, int roomId) {
        Tracker.report(EventBuilder.create().withCategoryName("AnimationStats.recordStart")
                .putParam("source", source)
                .putParam("roomId", roomId)
                .build());
    }

    public static void recordSuccess(int source, int roomId) {
        Tracker.report(EventBuilder.create().withCategoryName("AnimationStats.recordSuccess")
                .putParam("source", source)
                .putParam("roomId", roomId)
                .build());
    }
}

