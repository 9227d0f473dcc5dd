/*
 * Lists the 19 kinds of user or system action a tracked event can record. getValues returns a new
 * array of all of them in declaration order.
 */
package tracking;

public enum EventAction{
    Click,
    View,
    FlipUp,
    FlipDown,
    Browse,
    Status,
    Start,
    End,
    NetworkIssue,
    Flip,
    Confirm,
    Cancel,
    Failed,
    Success,
    Exit,
    Skip,
    Complete,
    Use,
    Play;
    /**
     * Each call builds a new array. A constant added to the enum must also be added here, or it
     * will be missing from the result.
     */
    public static EventAction[] getValues() {
        return new EventAction[] { Click, View, FlipUp, FlipDown, Browse, Status, Start, End, NetworkIssue, Flip, Confirm, Cancel,
            Failed, Success, Exit, Skip, Complete, Use, Play};
    }
}
