package statistics;

import tracking.ClickElement;
import tracking.PageName;

/**
 * Statistics of the room's audience list.
 */
public class AudienceStatistics {
    public static void onVisitorClick(int userId, int roomId, int type, int tabType) { StatsEvents.send("audienceClick", "uid", userId, "roomId", roomId, "type", type, "tab", tabType); }
    public static void onElementClick(int userId, int roomId, int type, PageName page, ClickElement element) { StatsEvents.send("audienceElementClick", "uid", userId, "roomId", roomId, "type", type, "page", page, "element", element); }
}
