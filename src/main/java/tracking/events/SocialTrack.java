/*
 * Reports Social section events from the social list page: a view and a flip-down against the
 * Social element, and clicks on the LantaRen, room, user page and chat elements. Each method sends
 * one event with fixed fields and no parameters through Tracker.report.
 */
package tracking.events;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

public abstract class SocialTrack {

    /**
     * The view and flip-down events share the Social element and differ only in event type.
     */
    public static void trackSocialView() {
        Tracker.report(EventBuilder.create()
                .withCategory(Section.Social)
                .withPage(PageName.SocialList)
                .withAction(ClickElement.Social)
                .withType(EventAction.View)
                .build());
    }

    /**
     * FlipDown is the only event type here that is neither View nor Click.
     */
    public static void trackSocialFlipDown() {
        Tracker.report(EventBuilder.create()
                .withCategory(Section.Social)
                .withPage(PageName.SocialList)
                .withAction(ClickElement.Social)
                .withType(EventAction.FlipDown)
                .build());
    }

    /**
     * VoiceTrack also reports LantaRen clicks; section and page tell them apart.
     */
    public static void trackSocialLantaRenClick() {
        Tracker.report(EventBuilder.create()
                .withCategory(Section.Social)
                .withPage(PageName.SocialList)
                .withAction(ClickElement.LantaRen)
                .withType(EventAction.Click)
                .build());
    }

    /**
     * The room, user page and chat clicks carry no room or user id, so the event records only
     * which element was tapped.
     */
    public static void trackSocialRoomClick() {
        Tracker.report(EventBuilder.create()
                .withCategory(Section.Social)
                .withPage(PageName.SocialList)
                .withAction(ClickElement.Room)
                .withType(EventAction.Click)
                .build());
    }

    /**
     * Same shape as the room click, with only the UserPage element differing.
     */
    public static void trackSocialUserPageClick() {
        Tracker.report(EventBuilder.create()
                .withCategory(Section.Social)
                .withPage(PageName.SocialList)
                .withAction(ClickElement.UserPage)
                .withType(EventAction.Click)
                .build());
    }

    public static void trackSocialChatClick() {
        Tracker.report(EventBuilder.create()
                .withCategory(Section.Social)
                .withPage(PageName.SocialList)
                .withAction(ClickElement.Chat)
                .withType(EventAction.Click)
                .build());
    }

}
