package t6;

/** 混流布局切换事件，args 随事件而定 */
public class MixInfo {
    public enum Type {
        CHANGE_LAYOUT_TO_PK_MODE,
        CHANGE_LAYOUT_TO_FULL_SCREEN,
        CHANGE_LAYOUT_TO_MULTI_PK_MODE
    }

    private final Type type;
    private final Object[] args;

    public MixInfo(Type type, Object[] args) {
        this.type = type;
        this.args = args;
    }

    public Type getType() {
        return type;
    }

    public Object[] getArgs() {
        return args;
    }
}
