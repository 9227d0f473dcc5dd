/*
 * Reports views and flips of the ranking list, in the Ranking section on the RankingList page. Two
 * builders do the work, and the six wrappers fix the event type to FlipDown, FlipUp or View. Each
 * event carries `rankTypeId`, `subtype` and a string of visible ids under "rooms" or "users".
 */
package app.stat.track;

import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

import app.event.EventBuilder;
import app.event.Tracker;

public abstract class RankingFlipTracker {

    /**
     * The event type comes from the caller, unlike the fixed Click in RankingClickTracker.
     */
    public static void reportRoomRanking(EventAction eventAction, int id, int type, String ids) {
        Tracker.report(EventBuilder.create()
                .withCategory(Section.Ranking)
                .withPage(PageName.RankingList)
                .withAction(ClickElement.RoomList)
                .withType(eventAction)
                .putParam("rankTypeId", id)
                .putParam("subtype", type)
                .putParam("rooms", ids)
                .build());

    }

    /**
     * The action is ClickElement.RoomList here too, so the two builders differ only in the "users"
     * key versus "rooms".
     */
    public static void reportUserRanking(EventAction eventAction, int id, int type, String ids) {
        Tracker.report(EventBuilder.create()
                .withCategory(Section.Ranking)
                .withPage(PageName.RankingList)
                .withAction(ClickElement.RoomList)
                .withType(eventAction)
                .putParam("rankTypeId", id)
                .putParam("subtype", type)
                .putParam("users", ids)
                .build());

    }


    /**
     * Each wrapper only fixes the EventAction and passes the other arguments through unchanged.
     */
    public static void reportFlipDownRooms(int id, int type, String ids) {
        reportRoomRanking(EventAction.FlipDown, id, type, ids);
    }


    public static void reportFlipDownUsers(int id, int type, String ids) {
        reportUserRanking(EventAction.FlipDown, id, type, ids);
    }

    public static void reportFlipUpRooms(int id, int type, String ids) {
        reportRoomRanking(EventAction.FlipUp, id, type, ids);
    }


    public static void reportFlipUpUsers(int id, int type, String ids) {
        reportUserRanking(EventAction.FlipUp, id, type, ids);
    }

    public static void reportViewRooms(int id, int type, String ids) {
        reportRoomRanking(EventAction.View, id, type, ids);
    }

    public static void reportViewUsers(int id, int type, String ids) {
        reportUserRanking(EventAction.View, id, type, ids);
    }
}
