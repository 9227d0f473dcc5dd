package app.statistics;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

/**
 * Statistics of the room's own entries.
 */
public abstract class RoomStatistics {
    public static void reportTaskClick(int roomId) {
        Tracker.track(EventBuilder.create()
                .withCategory(Section.Task)
                .withPage(PageName.Room)
                .withAction(ClickElement.TaskCenter)
                .withType(EventAction.Click)
                .putParam("roomId", roomId)
                .build());
    }
}
