package live.room.events;

import com.alsania.show.bean.UserBean;

import openfire.PacketCallback;

/**
 * Room screen requests: show or hide panels, move layouts around the PK and poster areas, and
 * pass balances and follow changes on. A request carries either a payload or plain args; the
 * type alone leaves both null.
 */
public class BagMoneyEvent {
    public EventType type;
    public EventPayload payload;
    public Object[] args;

    public BagMoneyEvent(EventType type) {
        this.type = type;
    }

    public BagMoneyEvent(EventType type, EventPayload payload) {
        this.type = type;
        this.payload = payload;
    }

    public BagMoneyEvent(EventType type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public EventType getType() {
        return type;
    }

    public EventPayload getPayload() {
        return payload;
    }

    public Object[] getArgs() {
        return args;
    }

    /**
     * value is the main number (money, a height, a relation type); uid the second one (the user a
     * relation change is about, or the certification step).
     */
    public static class EventPayload {
        public int value;
        public int uid;
        public String text;
        public UserBean user;
        public PacketCallback callback;

        public EventPayload(int value) {
            this.value = value;
        }

        public EventPayload(int value, int uid) {
            this.value = value;
            this.uid = uid;
        }

        public EventPayload(String text) {
            this.text = text;
        }

        public EventPayload(UserBean user) {
            this.user = user;
        }

        public EventPayload(PacketCallback callback) {
            this.callback = callback;
        }

        public int getValue() {
            return value;
        }

        public int getUid() {
            return uid;
        }

        public String getText() {
            return text;
        }

        public UserBean getUser() {
            return user;
        }

        /** A request for the room chat server. */
        public PacketCallback getCallback() {
            return callback;
        }
    }

    public enum EventType {
        UPDATE_MONEY,
        UPDATE_BAG_MONEY,
        UPDATE_AUDIENCE_COUNT,
        UPDATE_PK_ICON,
        UPDATE_PK_MESSAGE_DOT_STATUS,
        UPDATE_PK_RELATING_LAYOUT,
        UPDATE_MULTI_START_PK_RELATING_LAYOUT,
        UPDATE_MULTI_STOP_PK_RELATING_LAYOUT,
        UPDATE_POSTER_LAYOUT,
        POSTER_VISIBLE_CHANGE,
        RELATION_CHANGE_STATE,
        MSTATUS,
        SHOW_STAMP_DIALOG,
        FOLLOW,
        HIDE_BOTTOM,
        SHOW_BOTTOM,
        SHOW_TOP,
        SEND_IQ,
        SEND_PRIVILEGE_REQUEST,
        SHOW_DIALOG,
        DISMISS_DIALOG,
        CLOSEREDPACKET,
        EMOJIOPEN,
        EMOJICLOSE,
        SCROLLTOBOTTOM,
        SOFT_INPUT,
        SHOW_SLIDE_GUIDE,
        CHECK_SLIDE_GUIDE,
        SHOW_SELF_RECHARGE,
        PLAY_BUBBLE_MSG,
        RESUME_MINIMIZED_GAME,
        ON_GAME_CLOSED,
        SHOW_GIFT_DIALOG,
        CLOSE_GIFT_DIALOG,
        SHOW_GIFT_TIP,
        START_CHAT,
        GET_EXTRA_INFO,
        PRIVATE_CHAT,
        CLOSE_VIP_DIALOG,
        HIDE_CHEST_DIALOG,
        HIDE_CHEST_BOX_MINE_DOT,
        SHOW_BEAUTY_SETTING,
        SEND_START_OF,
        SEND_STOP_OF,
        ENTER_ROOM,
        ROOM_LIVE_STORE,
        REFRESH_MONEY,
        REFRESH_ONLINE_COUNT,
        REFRESH_FINISH,
        GET_PACKET_INFO,
        ABLE_REMOVE_VOTEVIEW,
        SHOW_CLOSE_MIC,
        REFRESH_ROOM_SETTING,
        REFRESH_ONLINE_LIST,
        EXIT_ROOM_SHOW_VOTE,
        REFRESH_ROOM_TOPLAYOVER,
        REFRESH_NEXT_PACKET,
        REFRESH_SHOP,
        PANEL_JIANPAN_DOWN,
        PANEL_DOWN,
        GET_SEAT_INFO,
        CHAT_ROOM_RECGARGE_CLICK,
        SHOW_CATCH_GIFT_ANIM,
        HIDN_CATCH_GIFT_ANIM,
        GET_ROOM_INFO,
        SEND_GIFT_AND_SHOW_GIFT_PANEL,
        HIDN_GIFT_PANEL_DIALOG,
        PANEL_SHOW_SEAT_MARGING,
        PANEL_SHOW_CHAT_INFO,
        PANEL_LONG_TO_CHAT,
        SEND_MIC_TO_AUDIO,
        PANEL_SHOW_OPERATION_BOTTOM_BAR
    }
}
