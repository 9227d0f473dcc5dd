package bubble;

import app.event.EventBuilder;
import app.event.Tracker;

/**
 * Statistics of the chat bubble pages: one event per visit, with where it was opened from.
 */
public final class BubbleStats {
    private BubbleStats() {
    }

    /** source 1: the Me page's bubble entry. */
    public static void record(int source) {
        Tracker.track(EventBuilder.create().withCategoryName("bubbleEnter").putParam("source", source).build());
    }
}
