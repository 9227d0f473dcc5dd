package live.room.events;

import com.alsania.show.bean.EmojiBean;
import com.alsania.show.bean.EmojiTagBean;
import com.alsania.show.bean.UserBean;

/**
 * Commands for the room's input bar: set it up, speak to all, speak to a user, send a special
 * emoji, hide the keyboard.
 */
public class InputEvent {
    public Type type;
    public Payload data;

    public InputEvent(Type type) {
        this.type = type;
    }

    public InputEvent(Type type, Payload data) {
        this.type = type;
        this.data = data;
    }

    public Type getType() {
        return type;
    }

    public Payload getData() {
        return data;
    }

    public static class Payload {
        public UserBean userBean;
        public boolean flyStyle;
        public EmojiBean emojiBean;
        public EmojiTagBean emojiTagBean;

        public Payload(boolean flyStyle) {
            this.flyStyle = flyStyle;
        }

        public Payload(UserBean userBean, boolean flyStyle) {
            this.userBean = userBean;
            this.flyStyle = flyStyle;
        }

        public Payload(EmojiBean emojiBean, EmojiTagBean emojiTagBean) {
            this.emojiBean = emojiBean;
            this.emojiTagBean = emojiTagBean;
        }

        public UserBean getUserBean() {
            return userBean;
        }

        public boolean isFlyStyle() {
            return flyStyle;
        }

        public EmojiBean getEmojiBean() {
            return emojiBean;
        }

        public EmojiTagBean getEmojiTagBean() {
            return emojiTagBean;
        }
    }

    public enum Type {
        INIT,
        SEND_SPECIAL_EMOJI,
        APPEND_USER,
        NORMAL_SPEAK,
        HIDE_INPUT
    }
}
