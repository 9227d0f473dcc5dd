/*
 * Reports clicks from the social section to the tracker: the confession wall entry, the Screen
 * entry and the check button on the Screen page. Each method builds one Social-section Click event
 * and passes it to Tracker.track, with no parameters and no shared state.
 */
package app.stats;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

public abstract class SocialEvents {

    /**
     * 在社交页点击表白墙统计
     */
    public static void reportConfessionWallClick() {
        Tracker.track(
                EventBuilder.create()
                        .withCategory(Section.Social)
                        .withPage(PageName.ConfessionWall)
                        .withAction(ClickElement.ConfessionWall)
                        .withType(EventAction.Click)
                        .build());
    }

    /**
     * 在社交页点击Screen统计
     */
    public static void reportScreenClick() {
        // This shares its page with the check report. The element, Screen versus Check, is what
        // tells entering the page apart from a click inside it.
        Tracker.track(
                EventBuilder.create()
                        .withCategory(Section.Social)
                        .withPage(PageName.Screen)
                        .withAction(ClickElement.Screen)
                        .withType(EventAction.Click)
                        .build());
    }

    /**
     * 在Screen页点击查看统计
     */
    public static void reportCheckScreenClick() {
        Tracker.track(
                EventBuilder.create()
                        .withCategory(Section.Social)
                        .withPage(PageName.Screen)
                        .withAction(ClickElement.Check)
                        .withType(EventAction.Click)
                        .build());
    }
}
