package message;

/**
 * An event bus message: an action name and its data.
 */
public class MessageEvent2 {
    private final String action;
    private final Object data;

    public MessageEvent2(String action, Object data) {
        this.action = action;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public Object getData() {
        return data;
    }
}
