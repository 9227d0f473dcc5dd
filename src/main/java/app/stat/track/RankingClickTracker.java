/*
 * Sends click events on the ranking list page, all in the Ranking section with the Click type.
 * Room and user clicks carry `rankTypeId`, `subtype` and the clicked room or user id. A combobox
 * click carries only `rankTypeId`.
 */
package app.stat.track;

import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

import app.event.EventBuilder;
import app.event.Tracker;

public abstract class RankingClickTracker {

    /**
     * `id` is sent as "rankTypeId" and `type` as "subtype", the same keys RankingFlipTracker uses.
     */
    public static void reportRoomClick(int id, int type, int roomId) {
        Tracker.report(EventBuilder.create()
                .withCategory(Section.Ranking)
                .withPage(PageName.RankingList)
                .withAction(ClickElement.Room)
                .withType(EventAction.Click)
                .putParam("rankTypeId", id)
                .putParam("subtype", type)
                .putParam("roomId", roomId)
                .build());

    }

    /**
     * Only the rank type is attached, with no subtype or target id.
     */
    public static void reportComboboxClick(int rankType) {
        Tracker.report(EventBuilder.create()
                .withCategory(Section.Ranking)
                .withPage(PageName.RankingList)
                .withAction(ClickElement.ComboboxItem)
                .withType(EventAction.Click)
                .putParam("rankTypeId", rankType)
                .build());
    }

    public static void reportUserClick(int id, int type, int uid) {
        Tracker.report(EventBuilder.create()
                .withCategory(Section.Ranking)
                .withPage(PageName.RankingList)
                .withAction(ClickElement.User)
                .withType(EventAction.Click)
                .putParam("rankTypeId", id)
                .putParam("subtype", type)
                .putParam("uid", uid)
                .build());
    }
}
