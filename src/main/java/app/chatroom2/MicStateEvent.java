package app.chatroom2;

/**
 * Posted when the room's mic state changes (room packet 410, subType 3).
 */
public final class MicStateEvent {
}
