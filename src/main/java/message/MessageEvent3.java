package message;

/**
 * An event bus message made of one key.
 */
public class MessageEvent3 {
    private final String key;

    public MessageEvent3(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
