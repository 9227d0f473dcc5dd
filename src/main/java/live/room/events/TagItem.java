package live.room.events;

/**
 * A quick-chat tag: its text and icon.
 */
public class TagItem {
    public String text;
    public String iconUrl;

    public TagItem(String text, String iconUrl) {
        this.text = text;
        this.iconUrl = iconUrl;
    }

    public String getText() {
        return text;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
