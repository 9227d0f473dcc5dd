/*
 * Reports clicks related to viewing records, with the clicked element chosen by the caller. The
 * room variant files its click under the Following section on the record room list page and adds
 * the room id.
 */
package tracking.events;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

public abstract class RecordTrack {

    /**
     * Filed under ViewRecord on the Home page, with no extra parameters.
     */
    public static void trackHomeRecordClick(ClickElement clickElement) {
        Tracker.report(EventBuilder.create()
                .withCategory(Section.ViewRecord)
                .withPage(PageName.Home)
                .withAction(clickElement)
                .withType(EventAction.Click)
                .build());
    }

    public static void trackRoomRecordClick(ClickElement clickElement, int roomId) {
        Tracker.report(EventBuilder.create()
                .withCategory(Section.Following)
                .withPage(PageName.RecordRoomList)
                .withAction(clickElement)
                .withType(EventAction.Click)
                .putParam("roomId", roomId)
                .build());
    }

}
