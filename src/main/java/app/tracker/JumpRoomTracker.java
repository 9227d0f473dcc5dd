package app.tracker;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

/**
 * Events of the popup that invites the user into a room (a half-screen web dialog): shown, the room
 * entered from it, and closed.
 */
public abstract class JumpRoomTracker {

    public static void trackGuidePopShow() {
        Tracker.track(EventBuilder.create()
                .withCategory(Section.Room)
                .withPage(PageName.RoomPopupDialog)
                .withAction(ClickElement.Room)
                .withType(EventAction.Browse)
                .build());
    }

    public static void onRoomEnter() {
        Tracker.track(EventBuilder.create()
                .withCategory(Section.Room)
                .withPage(PageName.RoomHalfHtmlDialog)
                .withAction(ClickElement.EnterRoom)
                .withType(EventAction.Click)
                .build());
    }

    public static void onDialogDismiss() {
        Tracker.track(EventBuilder.create()
                .withCategory(Section.Room)
                .withPage(PageName.RoomHalfHtmlDialog)
                .withAction(ClickElement.Room)
                .withType(EventAction.Exit)
                .build());
    }
}
