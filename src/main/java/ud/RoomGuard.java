package ud;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

/**
 * Statistics of entering a room from a private chat card: the user's voice room or live show.
 */
public abstract class RoomGuard {
    private static void send(String type) {
        Tracker.track(EventBuilder.create()
                .withCategory(Section.Chat)
                .withPage(PageName.ChatPage)
                .withAction(ClickElement.EnterRoom)
                .withType(EventAction.Click)
                .putParam("type", type)
                .build());
    }

    public static void checkAudio() {
        send("audio");
    }

    public static void checkLive() {
        send("live");
    }
}
