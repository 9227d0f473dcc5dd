package live.room.events;

/**
 * Asks the open screens to re-check the balance, teen mode and the audience list.
 */
public class RefreshEvent {
}
