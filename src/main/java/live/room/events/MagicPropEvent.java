/*
 * Carries a magic prop action, optionally with arguments. A call with only an action resolves to
 * the one-argument constructor, which leaves args null; the varargs constructor is used only when
 * extra arguments are passed.
 */
package live.room.events;

public class MagicPropEvent {
    public MagicPropEvent(MagicPropAction action) {
        this.action = action;
    }

    public MagicPropAction action;
    public Object[] args;
    public MagicPropEvent(MagicPropAction action, Object...args) {
        this.action = action;
        this.args = args;
    }

    public Object[] getArgs() {
        return args;
    }

    public MagicPropAction getAction() {
        return action;
    }

    public enum MagicPropAction {
        SHOW_MAGIC_PROP,
        HIDE_MAGIC_PROP;

        public static MagicPropAction[] allValues() {
            return new MagicPropAction[]{SHOW_MAGIC_PROP, HIDE_MAGIC_PROP};
        }
    }
}
