package stats;

import app.event.EventBuilder;
import app.event.Tracker;

/**
 * Statistics events of the personal info page.
 */
public class PageStatsHelper {

    public static void trackChatClick() {
        Tracker.report(EventBuilder.create().withCategoryName("PageStatsHelper.trackChatClick")
                .build());
    }

    public static void trackFollowClick() {
        Tracker.report(EventBuilder.create().withCategoryName("PageStatsHelper.trackFollowClick")
                .build());
    }

    public static void trackProfileView() {
        Tracker.report(EventBuilder.create().withCategoryName("PageStatsHelper.trackProfileView")
                .build());
    }
}

