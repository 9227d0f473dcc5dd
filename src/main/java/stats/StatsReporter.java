package stats;

import app.event.EventBuilder;
import app.event.Tracker;

/**
 * Statistics events of calls and room entries from private chat.
 */
public class StatsReporter {

    public static void audioCallStarted() {
        Tracker.report(EventBuilder.create().withCategoryName("StatsReporter.audioCallStarted")
                .build());
    }

    public static void audioPermissionRequested() {
        Tracker.report(EventBuilder.create().withCategoryName("StatsReporter.audioPermissionRequested")
                .build());
    }

    public static void audioRoomEntered() {
        Tracker.report(EventBuilder.create().withCategoryName("StatsReporter.audioRoomEntered")
                .build());
    }

    public static void liveRoomEntered() {
        Tracker.report(EventBuilder.create().withCategoryName("StatsReporter.liveRoomEntered")
                .build());
    }

    public static void videoCallStarted() {
        Tracker.report(EventBuilder.create().withCategoryName("StatsReporter.videoCallStarted")
                .build());
    }

    public static void videoPermissionRequested() {
        Tracker.report(EventBuilder.create().withCategoryName("StatsReporter.videoPermissionRequested")
                .build());
    }
}

