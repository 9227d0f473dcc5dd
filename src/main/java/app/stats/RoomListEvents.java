/*
 * Reports clicks on room lists to the tracker: the more-rooms list, the tab floors and the more
 * button. Each method builds one Navigation-section event, attaches the caller's values as named
 * parameters with putParam, and passes the built event to Tracker.track. Callers pass zero-based
 * ranks, which the three room click reports shift by one before sending.
 */
package app.stats;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

public abstract class RoomListEvents {

    /***
     * 更多直播间列表点击直播间,rank从0开始,上报时加1
     */
    public static void reportMoreRoomClick(int category, int status, int rank, int roomId) {
        // rank + 1 turns the zero-based position into a one-based one, so the first room (rank 0)
        // is sent as cal_rank 1. A rank of Integer.MAX_VALUE would wrap to a negative value.
        Tracker.track(
                EventBuilder.create()
                        .withCategory(Section.Navigation)
                        .withPage(PageName.MoreRoom)
                        .withAction(ClickElement.Room)
                        .withType(EventAction.Click)
                        .putParam("category",category)
                        .putParam("tabName", status)
                        .putParam("cal_rank",rank+1)
                        .putParam("roomId",roomId)
                        .build());
    }

    /***
     * 房间楼层tabs分组直播点击
     */
    public static void reportTabRoomWithVideoClick(int category, int status, int rank, boolean video_playing, int roomId) {
        // This matches the more-room report except that it uses the Tabs page and adds a
        // video_playing flag, which is passed through as given.
        Tracker.track(
                EventBuilder.create()
                        .withCategory(Section.Navigation)
                        .withPage(PageName.Tabs)
                        .withAction(ClickElement.Room)
                        .withType(EventAction.Click)
                        .putParam("category",category)
                        .putParam("tabName",status)
                        .putParam("cal_rank",rank+1)
                        .putParam("video_playing",video_playing)
                        .putParam("roomId",roomId)
                        .build());
    }

    /***
     * 房间楼层tabs点击
     */
    public static void reportTabRoomClick(int status, int rank, int roomId) {
        // Unlike the video variant, this sends no category parameter; tabName, the one-based
        // cal_rank and roomId are its only extras.
        Tracker.track(
                EventBuilder.create()
                        .withCategory(Section.Navigation)
                        .withPage(PageName.Tabs)
                        .withAction(ClickElement.Room)
                        .withType(EventAction.Click)
                        .putParam("tabName",status)
                        .putParam("cal_rank",rank+1)
                        .putParam("roomId",roomId)
                        .build());
    }

    /***
     * 房间楼层点击more统计
     */
    public static void reportMoreClick(int status) {
        // The status argument is sent under the key category, on the Home page with element More.
        Tracker.track(
                EventBuilder.create()
                        .withCategory(Section.Navigation)
                        .withPage(PageName.Home)
                        .withAction(ClickElement.More)
                        .withType(EventAction.Click)
                        .putParam("category",status)
                        .build());
    }

    /***
     * 点击more后房间列表统计
     */
    public static void reportMoreRoomListClick(int category,String rooms) {
        Tracker.track(
                EventBuilder.create()
                        .withCategory(Section.Navigation)
                        .withPage(PageName.MoreRoom)
                        .withAction(ClickElement.RoomList)
                        .withType(EventAction.Click)
                        .putParam("category",category)
                        .putParam("rooms",rooms)
                        .build());
    }

}
