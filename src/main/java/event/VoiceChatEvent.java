package event;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

/**
 * Statistics of the voice-call invitation bar: answered or refused, inside a room or elsewhere.
 */
public abstract class VoiceChatEvent {
    private static void send(ClickElement element, boolean inRoom) {
        Tracker.track(EventBuilder.create()
                .withCategory(Section.Call)
                .withPage(PageName.PhoneCallFloat)
                .withAction(element)
                .withType(EventAction.Click)
                .putParam("inRoom", inRoom ? 1 : 0)
                .build());
    }

    public static void onReceive() {
        send(ClickElement.Answer, false);
    }

    public static void onReceiveInRoom() {
        send(ClickElement.Answer, true);
    }

    public static void onReject() {
        send(ClickElement.Refuse, false);
    }

    public static void onRejectInRoom() {
        send(ClickElement.Refuse, true);
    }
}
