/*
 * Holds a single JuvenileAction value, either finishing the activity or starting the timer, in a
 * mutable holder.
 */
package app.juvenile;

public class JuvenileActionHolder {
    public JuvenileActionHolder.JuvenileAction action;
    
    public JuvenileActionHolder(JuvenileAction action) {
        this.action = action;
    }
    
    public JuvenileAction getAction() {
        return action;
    }
    
    public enum JuvenileAction {
        FINISH_ACTIVITY,
        START_TIMER
    }
}
