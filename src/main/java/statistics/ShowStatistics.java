package statistics;

import tracking.ClickElement;
import tracking.PageName;

/**
 * Statistics of the room's visitor and fan lists.
 */
public class ShowStatistics {
    public static void reportClick(int userId, int roomId, int type, PageName page, ClickElement element) { StatsEvents.send("visitorListClick", "uid", userId, "roomId", roomId, "type", type, "page", page, "element", element); }
    public static void reportProfileShow(int userId, int roomId, int type, int source) { StatsEvents.send("visitorProfileShow", "uid", userId, "roomId", roomId, "type", type, "source", source); }
}
