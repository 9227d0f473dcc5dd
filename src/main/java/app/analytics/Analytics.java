package app.analytics;

import app.event.EventBuilder;
import app.event.Tracker;

/**
 * Statistics events of the close-friends list: the list shown, a friend's chat opened from it.
 */
public class Analytics {

    public static void trackView() {
        Tracker.report(EventBuilder.create().withCategoryName("Analytics.trackView")
                .build());
    }

    public static void trackChat() {
        Tracker.report(EventBuilder.create().withCategoryName("Analytics.trackChat")
                .build());
    }
}
