package live.room.events;

/**
 * A "top" entry of the chat templates: the chat text and its link.
 */
public class ChatShortcut {
    public String chat;
    public String url;

    public ChatShortcut(String chat, String url) {
        this.chat = chat;
        this.url = url;
    }
}
