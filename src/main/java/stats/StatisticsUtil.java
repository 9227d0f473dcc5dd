package stats;

import app.event.EventBuilder;
import app.event.Tracker;

/**
 * Statistics events of the settings and app update.
 */
public class StatisticsUtil {

    public static void record() {
        Tracker.report(EventBuilder.create().withCategoryName("StatisticsUtil.record")
                .build());
    }

    public static void reportUpdate() {
        Tracker.report(EventBuilder.create().withCategoryName("StatisticsUtil.reportUpdate")
                .build());
    }
}

