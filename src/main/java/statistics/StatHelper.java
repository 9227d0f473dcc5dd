package statistics;

/**
 * Statistics of the room's chat input.
 */
public class StatHelper {
    public static void onChatSend(int roomId, int type) { StatsEvents.send("chatSend", "roomId", roomId, "type", type); }
    public static void onQuickChatSend(int roomId, String text, boolean quickFlag, int type) { StatsEvents.send("quickChatSend", "roomId", roomId, "text", text, "quickFlag", quickFlag, "type", type); }
    public static void onTopicClick(int topic) { StatsEvents.send("chatTopicClick", "topic", topic); }
}
