package statistics;

/**
 * Statistics of gift sending and of the PK contribution board.
 */
public class GiftStatistics {
    public static void recordGiftShow(int roomId, int anchorId, int userId) { StatsEvents.send("giftShow", "roomId", roomId, "anchorId", anchorId, "uid", userId); }
    public static void recordSendGiftClick(int roomId, int anchorId, int userId) { StatsEvents.send("sendGiftClick", "roomId", roomId, "anchorId", anchorId, "uid", userId); }
    public static void reportContributionShow(int roomId, int pkType, int pkMode, int pkRoomId) { StatsEvents.send("pkContributionShow", "roomId", roomId, "pkType", pkType, "pkMode", pkMode, "pkRoomId", pkRoomId); }
    public static void reportContributionDismiss(int roomId, int pkType, int pkMode, int pkRoomId) { StatsEvents.send("pkContributionDismiss", "roomId", roomId, "pkType", pkType, "pkMode", pkMode, "pkRoomId", pkRoomId); }
    public static void onRankDialogShow(int roomId, int pkId, int pkType, int opponentRoomId) { StatsEvents.send("pkRankShow", "roomId", roomId, "pkId", pkId, "pkType", pkType, "opponentRoomId", opponentRoomId); }
    public static void onRankDialogClose(int roomId, int pkId, int pkType, int opponentRoomId) { StatsEvents.send("pkRankClose", "roomId", roomId, "pkId", pkId, "pkType", pkType, "opponentRoomId", opponentRoomId); }
}
