package statistics;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

/**
 * Statistics of the room's panels: the treasure box and game box, fans and guards, vehicles, gift
 * notices and packs, the prop and renew popups, and the room list's refreshes.
 */
public abstract class BoxStatistics {

    private static void send(Section section, PageName page, ClickElement element, EventAction action, Object... params) {
        EventBuilder builder = EventBuilder.create()
                .withCategory(section)
                .withPage(page)
                .withAction(element)
                .withType(action);
        for (int i = 0; i + 1 < params.length; i += 2) {
            builder.putParam(String.valueOf(params[i]), params[i + 1]);
        }
        Tracker.track(builder.build());
    }

    public static void reportFansList(Object type, int userId, String fans) {
        send(Section.Room, PageName.Room, ClickElement.FanList, EventAction.View, "type", type, "uid", userId, "fans", fans);
    }

    public static void reportFanClick(Object type, int userId, int fanUid, int roomId) {
        send(Section.Room, PageName.Room, ClickElement.FanList, EventAction.Click, "type", type, "uid", userId, "fuid", fanUid, "roomId", roomId);
    }

    public static void reportItemClick(int roomId, Object codeKey) {
        send(Section.TreasureBox, PageName.RoomTreasureBox, ClickElement.TreasureBox, EventAction.Click, "roomId", roomId, "codeKey", codeKey);
    }

    public static void reportGameClick(int roomId, Object gameCode, String text) {
        send(Section.GameBox, PageName.RoomTreasureBox, ClickElement.GameBox, EventAction.Click, "roomId", roomId, "gameCode", gameCode, "text", text);
    }

    public static void reportBoxPanelShow(int roomId) {
        send(Section.TreasureBox, PageName.RoomTreasureBox, ClickElement.TreasureBox, EventAction.View, "roomId", roomId);
    }

    public static void reportGuardListShow(int roomId) {
        send(Section.Ward, PageName.WardPage, ClickElement.Ward, EventAction.View, "roomId", roomId);
    }

    public static void reportVehicleListShow(int roomId) {
        send(Section.Room, PageName.VehiclePage, ClickElement.Vehicle, EventAction.View, "roomId", roomId);
    }

    public static void reportRechargeClick(int roomId) {
        send(Section.Room, PageName.Room, ClickElement.Recharge, EventAction.Click, "roomId", roomId);
    }

    public static void reportStarPanelClick(int roomId) {
        send(Section.Room, PageName.Room, ClickElement.Gift, EventAction.Click, "roomId", roomId);
    }

    public static void reportArmyJoinClick(int roomId) {
        send(Section.Army, PageName.Room, ClickElement.Army, EventAction.Click, "roomId", roomId);
    }

    public static void reportArmySendMassClick(int roomId) {
        send(Section.Army, PageName.Room, ClickElement.Gather, EventAction.Click, "roomId", roomId);
    }

    public static void reportAvatarClick(int userId, Object fuid) {
        send(Section.Gift, PageName.RoomGift, ClickElement.UserAvatar, EventAction.Click, "uid", userId, "fuid", fuid);
    }

    public static void onGiftNoticeShow(int roomId) {
        send(Section.Gift, PageName.RoomGift, ClickElement.GiftFeed, EventAction.View, "roomId", roomId);
    }

    public static void onGiftPackShow(int roomId) {
        send(Section.Gift, PageName.Bag, ClickElement.GiftList, EventAction.View, "roomId", roomId);
    }

    public static void reportEnterRefresh(Object roomId, Object data) {
        send(Section.RoomPage, PageName.RoomHome, ClickElement.RoomList, EventAction.View, "roomId", roomId, "data", data);
    }

    public static void reportDropdownRefresh(Object roomId, Object data) {
        send(Section.RoomPage, PageName.RoomHome, ClickElement.RoomList, EventAction.FlipDown, "roomId", roomId, "data", data);
    }

    public static void reportPullUpLoading(Object roomId, Object data) {
        send(Section.RoomPage, PageName.RoomHome, ClickElement.RoomList, EventAction.FlipUp, "roomId", roomId, "data", data);
    }

    public static void reportAnchorClick(int position, Object roomId) {
        send(Section.RoomPage, PageName.RoomHome, ClickElement.AnchorAvatar, EventAction.Click, "position", position, "roomId", roomId);
    }

    public static void recordBuyClick(int roomId, Object propId) {
        send(Section.Mall, PageName.Room, ClickElement.BuyProperty, EventAction.Click, "roomId", roomId, "pid", propId);
    }

    public static void recordRenewClick(int roomId, Object propId) {
        send(Section.Mall, PageName.Room, ClickElement.Property, EventAction.Click, "roomId", roomId, "pid", propId);
    }

    public static void recordRenewConfirm(int roomId, Object propId) {
        send(Section.Mall, PageName.Room, ClickElement.ConfirmBuyVehicle, EventAction.Confirm, "roomId", roomId, "pid", propId);
    }

    public static void recordRenewGuardConfirm(int roomId, Object propId) {
        send(Section.Ward, PageName.WardPage, ClickElement.ConfirmBuyWard, EventAction.Confirm, "roomId", roomId, "pid", propId);
    }

    public static void recordRenewCancel(int roomId, Object propId) {
        send(Section.Mall, PageName.Room, ClickElement.CancelBuyVehicle, EventAction.Cancel, "roomId", roomId, "pid", propId);
    }

    public static void recordRenewGuardCancel(int roomId, Object propId) {
        send(Section.Ward, PageName.WardPage, ClickElement.CancelBuyWard, EventAction.Cancel, "roomId", roomId, "pid", propId);
    }

    public static void recordClosePropPopup(int roomId) {
        send(Section.Mall, PageName.Room, ClickElement.PropertyList, EventAction.Exit, "roomId", roomId);
    }

    public static void recordCloseRenewPopup(int roomId) {
        send(Section.Mall, PageName.Room, ClickElement.Property, EventAction.Exit, "roomId", roomId);
    }
}
