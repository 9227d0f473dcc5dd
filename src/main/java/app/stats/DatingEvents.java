/*
 * Reports clicks on the match page of the speed dating and video dating sections to the tracker.
 * Each method builds one event with EventBuilder, setting section, page, clicked element and
 * action type, and then hands the built event to Tracker.track. The methods share no state and can
 * be called in any order.
 */
package app.stats;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

public abstract class DatingEvents {

    /**
     * 在速配匹配页点击聊天统计
     */
    public static void reportSpeedDatingChatClick() {
        // Only the section and the clicked element set this apart from the video calling report;
        // all three methods use the Match page and the Click type.
        Tracker.track(
                EventBuilder.create()
                        .withCategory(Section.SpeedDating)
                        .withPage(PageName.Match)
                        .withAction(ClickElement.Chat)
                        .withType(EventAction.Click)
                        .build());
    }

    /**
     * 在速配匹配页点击不感兴趣统计
     */
    public static void reportSpeedDatingUninterestedClick() {
        Tracker.track(
                EventBuilder.create()
                        .withCategory(Section.SpeedDating)
                        .withPage(PageName.Match)
                        .withAction(ClickElement.Uninterested)
                        .withType(EventAction.Click)
                        .build());
    }

    /**
     * 在视频匹配页点击呼叫统计
     */
    public static void reportVideoDatingCallingClick() {
        Tracker.track(
                EventBuilder.create()
                        .withCategory(Section.VideoDating)
                        .withPage(PageName.Match)
                        .withAction(ClickElement.Calling)
                        .withType(EventAction.Click)
                        .build());
    }
}
