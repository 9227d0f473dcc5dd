package live.room.events;

/**
 * Closes every open page of the target; pages compare the target's class name with their own
 * simple class name.
 */
public class NavigationEvent {
    public NavigationTarget target;

    public NavigationEvent(NavigationTarget target) {
        this.target = target;
    }

    public enum NavigationTarget {
        Chat("ChatNewActivity"),
        Setting("SettingActivity");

        public final String className;

        NavigationTarget(String className) {
            this.className = className;
        }
    }
}
