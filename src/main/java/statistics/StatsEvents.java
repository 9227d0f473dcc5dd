package statistics;

import app.event.EventBuilder;
import app.event.Tracker;

/**
 * Sends one statistics event: its name and key/value pairs.
 */
final class StatsEvents {
    private StatsEvents() {
    }

    static void send(String name, Object... keysAndValues) {
        EventBuilder builder = EventBuilder.create().withCategoryName(name);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            builder.putParam(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        Tracker.track(builder.build());
    }
}
