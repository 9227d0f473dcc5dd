package app.tracker;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

/**
 * Events of the half-screen web dialog that can send the user into a room: the room entered from
 * it, and the dialog closed.
 */
public abstract class JumpRoomTracker {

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
