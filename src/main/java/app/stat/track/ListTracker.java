/*
 * Sends click events for the army rank list page. All events are tagged with the Army section, the
 * ArmyRankList page and the Click type. The two dispatchers map `targetType` 0 to army daily, 1 to
 * army total, 2 to room this week and 3 to room last week; any other value sends nothing. The list
 * variants send a string of ids, and the single variants send one int id.
 */
package app.stat.track;

import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.ParamKey;
import tracking.Section;
import tracking.ShareChannel;

import app.event.EventBuilder;
import app.event.Tracker;

public abstract class ListTracker {

    /**
     * For example, trackListClick(1, ids) sends ArmyList under the "armies" key with the Total
     * channel.
     */
    public static void trackListClick(int targetType, String ids) {
        switch (targetType) {
            case 3:
                trackRoomListLastWeek(ids);
                break;
            case 2:
                trackRoomListThisWeek(ids);
                break;
            case 1:
                trackArmyListTotal(ids);
                break;
            case 0:
                trackArmyListDaily(ids);
                break;
        }
    }

    /**
     * For example, trackIdClick(2, 5) sends Room with roomId = 5 and the ThisWeek channel.
     */
    public static void trackIdClick(int targetType, int id) {
        switch (targetType) {
            case 3:
                trackRoomLastWeek(id);
                break;
            case 2:
                trackRoomThisWeek(id);
                break;
            case 1:
                trackArmyTotal(id);
                break;
            case 0:
                trackArmyDaily(id);
                break;
        }
    }

    /**
     * The id parameter's name is key.toString(), and the channel goes in as the "type" parameter
     * using channel.toString(). The id object is put as given, whether it is an Integer or a
     * String.
     */
    public static void sendEvent(ClickElement element, ParamKey key, Object id, ShareChannel channel) {
        Tracker.report(EventBuilder.create()
                .withCategory(Section.Army)
                .withPage(PageName.ArmyRankList)
                .withAction(element)
                .withType(EventAction.Click)
                .putParam(key.toString(), id)
                .putParam("type", channel.toString())
                .build());
    }


    public static void trackArmyDaily(int id) {
        sendEvent(ClickElement.Army, ParamKey.army, id, ShareChannel.Daily);
    }

    public static void trackRoomLastWeek(int id) {
        sendEvent(ClickElement.Room, ParamKey.roomId, id, ShareChannel.LastWeek);
    }

    public static void trackArmyListDaily(String ids) {
        sendEvent(ClickElement.ArmyList, ParamKey.armies, ids, ShareChannel.Daily);
    }

    public static void trackRoomListLastWeek(String ids) {
        sendEvent(ClickElement.RoomList, ParamKey.rooms, ids, ShareChannel.LastWeek);
    }

    public static void trackRoomListThisWeek(String ids) {
        sendEvent(ClickElement.RoomList, ParamKey.rooms, ids, ShareChannel.ThisWeek);
    }

    public static void trackArmyListTotal(String ids) {
        sendEvent(ClickElement.ArmyList, ParamKey.armies, ids, ShareChannel.Total);
    }


    public static void trackRoomThisWeek(int id) {
        sendEvent(ClickElement.Room, ParamKey.roomId, id, ShareChannel.ThisWeek);
    }

    public static void trackArmyTotal(int id) {
        sendEvent(ClickElement.Army, ParamKey.army, id, ShareChannel.Total);
    }


}
