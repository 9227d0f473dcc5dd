/*
 * Reports clicks on rooms in the room page's recommend, headlines and girls lists to the tracker.
 * Each method is a parameterless call that builds one RoomPage-section Click event and passes it
 * to Tracker.track. The methods differ only in page and element.
 */
package app.stats;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

public abstract class RoomPageEvents {

    /**
     * 在房间推荐列表中点击语音直播间统计
     */
    public static void reportRecommendLantaRenClick() {
        // This uses the LantaRen element on the Recommend page; the girls report reuses the same
        // element on the Girls page.
        Tracker.track(
                EventBuilder.create()
                        .withCategory(Section.RoomPage)
                        .withPage(PageName.Recommend)
                        .withAction(ClickElement.LantaRen)
                        .withType(EventAction.Click)
                        .build());
    }

    /**
     * 在房间推荐列表中点击直播间统计
     */
    public static void reportRecommendRoomClick() {
        // This differs from reportRecommendLantaRenClick only in the ClickElement, Room versus
        // LantaRen.
        Tracker.track(
                EventBuilder.create()
                        .withCategory(Section.RoomPage)
                        .withPage(PageName.Recommend)
                        .withAction(ClickElement.Room)
                        .withType(EventAction.Click)
                        .build());
    }

    /**
     * 在头条列表中点击直播间统计
     */
    public static void reportHeadlinesRoomClick() {
        // This has the same Room element as the recommend room report and differs from it only in
        // the Headlines page.
        Tracker.track(
                EventBuilder.create()
                        .withCategory(Section.RoomPage)
                        .withPage(PageName.Headlines)
                        .withAction(ClickElement.Room)
                        .withType(EventAction.Click)
                        .build());
    }

    /**
     * 在女生列表中点击语音直播间统计
     */
    public static void reportGirlsLantaRenClick() {
        // The Girls page is the only field that sets this apart from the recommend LantaRen
        // report.
        Tracker.track(
                EventBuilder.create()
                        .withCategory(Section.RoomPage)
                        .withPage(PageName.Girls)
                        .withAction(ClickElement.LantaRen)
                        .withType(EventAction.Click)
                        .build());
    }

}
