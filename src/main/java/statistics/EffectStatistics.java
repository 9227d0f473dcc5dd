package statistics;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

/**
 * Statistics of the room's effect switches (entry, gift effects ...): which one, on or off.
 */
public abstract class EffectStatistics {
    public static void reportSwitch(ClickElement element, boolean on, int roomId) {
        Tracker.track(EventBuilder.create()
                .withCategory(Section.TreasureBox)
                .withPage(PageName.RoomTreasureBox)
                .withAction(element)
                .withType(EventAction.Click)
                .putParam("status", on ? 1 : 0)
                .putParam("roomId", roomId)
                .build());
    }
}
