package events;

/**
 * The event that the index lists for the newbie chest timer.
 */
public class NewbieTimerEvent {
}
