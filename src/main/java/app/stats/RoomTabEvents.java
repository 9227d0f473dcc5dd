/*
 * Reports exposure and scrolling of a room tab's list to the tracker. The three methods build the
 * same Navigation, Tabs-page, RoomList event with tabName and rooms parameters. They differ only
 * in the action type: View, FlipUp or FlipDown.
 */
package app.stats;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

public abstract class RoomTabEvents {

    /***
     * 房间楼层tabs曝光
     */
    public static void reportTabView(int tabName, String rooms) {
        // rooms is passed through as given, so the caller decides its format. tabName is an int,
        // not a label.
        Tracker.track(
                EventBuilder.create()
                        .withCategory(Section.Navigation)
                        .withPage(PageName.Tabs)
                        .withAction(ClickElement.RoomList)
                        .withType(EventAction.View)
                        .putParam("tabName",tabName)
                        .putParam("rooms",rooms)
                        .build());
    }

    /***
     * 房间楼层tabs上滑
     */
    public static void reportTabFlipUp(int tabName,String rooms) {
        // Only the FlipUp type sets this apart from the view report, so a scroll up and an
        // exposure of the same tab carry identical parameters.
        Tracker.track(
                EventBuilder.create()
                        .withCategory(Section.Navigation)
                        .withPage(PageName.Tabs)
                        .withAction(ClickElement.RoomList)
                        .withType(EventAction.FlipUp)
                        .putParam("tabName",tabName)
                        .putParam("rooms",rooms)
                        .build());
    }

    /***
     * 房间楼层tabs下滑
     */
    public static void reportTabFlipDown(int tabName,String rooms) {
        Tracker.track(
                EventBuilder.create()
                        .withCategory(Section.Navigation)
                        .withPage(PageName.Tabs)
                        .withAction(ClickElement.RoomList)
                        .withType(EventAction.FlipDown)
                        .putParam("tabName",tabName)
                        .putParam("rooms",rooms)
                        .build());
    }

}
