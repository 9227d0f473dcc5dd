package stats;

import app.event.EventBuilder;
import app.event.Tracker;

/**
 * Statistics events of refused voice and video calls.
 */
public class CallStats {

    public static void audioRefused() {
        Tracker.report(EventBuilder.create().withCategoryName("CallStats.audioRefused")
                .build());
    }

    public static void videoRefused() {
        Tracker.report(EventBuilder.create().withCategoryName("CallStats.videoRefused")
                .build());
    }
}

