/*
 * Describes one RTC or camera command as an event kind, with its data held in one of two ways: a
 * raw args array or a nested RtcEventPayload. Each constructor fills at most one of the two, and
 * the other stays null. Consumers therefore have to know, for each kind, which getter to read.
 * RtcEventPayload is split the same way, holding either a boolean flag or a params array.
 */
package live.room.events;

public class RtcEvent {
    public RtcEventType type;
    public Object[] args;

    public enum RtcEventType {
        START_STREAM,
        START_RTC,
        STOP_RTC,
        START_MULTI_RTC,
        STOP_MULTI_RTC,
        SET_MUTE_AUDIO,
        SET_CAMERA_MIRROR,
        TOGGLE_TORCH,
        SWITCH_CAMERA,
        SHOW_MAGIC_PROP,
        HIDE_MAGIC_PROP,
        USE_FACE_UNITY_PROP,
        ERASE_FACE_UNITY_PROP,
        USE_FACE_UNITY_PROP_BY_ANCHOR,
        IS_PK_FAILED_STATE,
        CHANGE_LAYOUT_TO_PK_MODE,
        CHANGE_LAYOUT_TO_FULL_SCREEN,
        BEAUTY_CODE_WHITE,
        BEAUTY_WARM_WHITE,
        BEAUTY_WARM,
        BEAUTY_FEN_NEN,
        BEAUTY_RED,
        ANCHOR_VIOLATIONS,
        RESET_MIC_STATUS,
        START_ZUDUI_PK,
        STOP_ZUDUI_PK,


        ;

        /**
         * Lists every constant in declaration order in a new array. A constant added to the enum
         * is not returned here unless it is also added to this list.
         */
        public static RtcEventType[] allValues() {
            return new RtcEventType[]{
                    START_STREAM,
                    START_RTC,
                    STOP_RTC,
                    START_MULTI_RTC,
                    STOP_MULTI_RTC,
                    SET_MUTE_AUDIO,
                    SET_CAMERA_MIRROR,
                    TOGGLE_TORCH,
                    SWITCH_CAMERA,
                    SHOW_MAGIC_PROP,
                    HIDE_MAGIC_PROP,


                    USE_FACE_UNITY_PROP,
                    ERASE_FACE_UNITY_PROP,
                    USE_FACE_UNITY_PROP_BY_ANCHOR,



                    IS_PK_FAILED_STATE,

                    CHANGE_LAYOUT_TO_PK_MODE,
                    CHANGE_LAYOUT_TO_FULL_SCREEN,



                    BEAUTY_CODE_WHITE,
                    BEAUTY_WARM_WHITE,
                    BEAUTY_WARM,
                    BEAUTY_FEN_NEN,
                    BEAUTY_RED,
                    ANCHOR_VIOLATIONS,

                    RESET_MIC_STATUS,
                    START_ZUDUI_PK,
                    STOP_ZUDUI_PK,




            };
        }
    }

    /**
     * Leaves both payload and args null.
     */
    public RtcEvent(RtcEventType type) {
        this.type = type;
    }

    public RtcEvent(RtcEventType type, RtcEventPayload payload) {
        this.type = type;
        this.payload = payload;
    }

    public RtcEventPayload payload;

    /**
     * Only other argument lists reach this constructor. A single RtcEventPayload argument resolves
     * to the payload constructor, and a bare type resolves to the one-argument constructor. Here
     * payload stays null.
     */
    public RtcEvent(RtcEventType type, Object...args) {
        this.type = type;
        this.args = args;
    }

    public RtcEventType getType() {
        return type;
    }

    public RtcEventPayload getPayload() {
        return payload;
    }
    public Object[] getArgs() {
        return args;
    }

    public static class RtcEventPayload {
        /**
         * The two payload constructors are exclusive. The boolean form leaves params null, and the
         * varargs form leaves enabled at false.
         */
        public RtcEventPayload(boolean enabled) {
            this.enabled = enabled;
        }

        public RtcEventPayload(Object... params) {
            this.params = params;
        }

        public boolean enabled;

        public Object[] getParams() {
            return params;
        }

        public Object[] params;
        public boolean isEnabled() {
            return enabled;
        }
    }
}
