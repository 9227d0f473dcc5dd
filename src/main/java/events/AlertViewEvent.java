package events;

/**
 * The event that the index lists for the room's alert views.
 */
public class AlertViewEvent {
}
