package events;

/**
 * The event that the index lists for the room's alert panels.
 */
public class AlertEvent {
}
