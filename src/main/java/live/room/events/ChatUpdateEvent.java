package live.room.events;

/**
 * Posted when the user reached the consumption limit; the home screen shows the limit dialog.
 */
public class ChatUpdateEvent {
}
