package app.chatroom2;

/**
 * Posted when the room's mic apply list changes (room packet 410, subType 3); an open ApplyMicDialog
 * reloads the list.
 */
public final class MicStateEvent {
}
