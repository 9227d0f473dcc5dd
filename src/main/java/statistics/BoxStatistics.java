package statistics;

/**
 * Statistics of the room's box, prop, fan and gift-notice panels.
 */
public class BoxStatistics {
    public static void reportBoxPanelShow(int roomId) { StatsEvents.send("boxPanelShow", "roomId", roomId); }
    public static void reportItemClick(int roomId, int codeKey) { StatsEvents.send("boxItemClick", "roomId", roomId, "codeKey", codeKey); }
    public static void reportGameClick(int roomId, int gameCode, String name) { StatsEvents.send("boxGameClick", "roomId", roomId, "gameCode", gameCode, "name", name); }
    public static void reportGuardListShow(int roomId) { StatsEvents.send("guardListShow", "roomId", roomId); }
    public static void reportVehicleListShow(int roomId) { StatsEvents.send("vehicleListShow", "roomId", roomId); }
    public static void reportRechargeClick(int roomId) { StatsEvents.send("boxRechargeClick", "roomId", roomId); }
    public static void reportStarPanelClick(int roomId) { StatsEvents.send("starPanelClick", "roomId", roomId); }
    public static void reportArmyJoinClick(int roomId) { StatsEvents.send("armyJoinClick", "roomId", roomId); }
    public static void reportArmySendMassClick(int roomId) { StatsEvents.send("armySendMassClick", "roomId", roomId); }
    public static void reportAvatarClick(int userId, int fuid) { StatsEvents.send("giftNoticeAvatarClick", "uid", userId, "fuid", fuid); }
    public static void reportFansList(String type, int userId, String fans) { StatsEvents.send("fansList", "type", type, "uid", userId, "fans", fans); }
    public static void reportFanClick(String type, int userId, int fanUid, int roomId) { StatsEvents.send("fanClick", "type", type, "uid", userId, "fuid", fanUid, "roomId", roomId); }
    public static void reportEnterRefresh(int roomId, String data) { StatsEvents.send("roomListEnterRefresh", "roomId", roomId, "data", data); }
    public static void reportDropdownRefresh(int roomId, String data) { StatsEvents.send("roomListDropdownRefresh", "roomId", roomId, "data", data); }
    public static void reportPullUpLoading(int roomId, String data) { StatsEvents.send("roomListPullUpLoading", "roomId", roomId, "data", data); }
    public static void reportAnchorClick(int position, int roomId) { StatsEvents.send("themeAnchorClick", "position", position, "roomId", roomId); }
    public static void recordBuyClick(int roomId, int propId) { StatsEvents.send("propBuyClick", "roomId", roomId, "propId", propId); }
    public static void recordRenewClick(int roomId, int propId) { StatsEvents.send("propRenewClick", "roomId", roomId, "propId", propId); }
    public static void recordRenewConfirm(int roomId, int propId) { StatsEvents.send("propRenewConfirm", "roomId", roomId, "propId", propId); }
    public static void recordRenewCancel(int roomId, int propId) { StatsEvents.send("propRenewCancel", "roomId", roomId, "propId", propId); }
    public static void recordRenewGuardConfirm(int roomId, int propId) { StatsEvents.send("guardRenewConfirm", "roomId", roomId, "propId", propId); }
    public static void recordRenewGuardCancel(int roomId, int propId) { StatsEvents.send("guardRenewCancel", "roomId", roomId, "propId", propId); }
    public static void recordClosePropPopup(int roomId) { StatsEvents.send("propPopupClose", "roomId", roomId); }
    public static void recordCloseRenewPopup(int roomId) { StatsEvents.send("renewPopupClose", "roomId", roomId); }
    public static void onGiftNoticeShow(int roomId) { StatsEvents.send("giftNoticeShow", "roomId", roomId); }
    public static void onGiftPackShow(int roomId) { StatsEvents.send("giftPackShow", "roomId", roomId); }
}
