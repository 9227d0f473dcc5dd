/*
 * Maps a tab's action string to a click report for the matching tab and sends it to the tracker.
 * navigateToPage is the dispatcher. Each of the four report methods builds one Click event with
 * its own section, page and element and passes it to Tracker.track.
 */
package app.stats;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

public abstract class PageNavigation {

    /***
     * 根据Tab的action进行点击统计
     */
    public static void navigateToPage(String action) {
        // A null action returns early, since a switch on a null String would throw
        // NullPointerException.
        if (action == null) {
            return;
        }
        // Matching is exact and case-sensitive: board, message, me and liveshow each send one
        // event, and any other string falls through every case and sends nothing. For example,
        // "Board" reports nothing.
        switch (action) {
            case "board":
                reportSocialClick();
                break;
            case "message":
                reportChatClick();
                break;
            case "me":
                // The me action goes to reportMineClick, which uses the Mine section and page
                // rather than the Home section used by HomeEvents.reportMeClick.
                reportMineClick();
                break;

            case "liveshow":
                reportRoomClick();
                break;
        }
    }

    /**
     * 点击直播Tab。
     */
    public static void reportRoomClick() {
        Tracker.track(
                EventBuilder.create()
                        .withCategory(Section.Room)
                        .withPage(PageName.RoomPage)
                        .withAction(ClickElement.Room)
                        .withType(EventAction.Click)
                        .build());
    }

    /**
     * 点击社交Tab。
     */
    public static void reportSocialClick() {
        Tracker.track(
                EventBuilder.create()
                        .withCategory(Section.Social)
                        .withPage(PageName.SocialPage)
                        .withAction(ClickElement.Social)
                        .withType(EventAction.Click)
                        .build());
    }

    /**
     * 点击消息Tab。
     */
    public static void reportChatClick() {
        Tracker.track(
                EventBuilder.create()
                        .withCategory(Section.Chat)
                        .withPage(PageName.ChatPage)
                        .withAction(ClickElement.Chat)
                        .withType(EventAction.Click)
                        .build());
    }

    /**
     * 点击我的Tab。
     */
    public static void reportMineClick() {
        Tracker.track(
                EventBuilder.create()
                        .withCategory(Section.Mine)
                        .withPage(PageName.MinePage)
                        .withAction(ClickElement.Mine)
                        .withType(EventAction.Click)
                        .build());
    }
}
