/*
 * Defines an immutable priority setting made of a rank, an enabled flag and an exclusive flag,
 * with five predefined constants.
 */
package app.priority;

public class Priority {

    public final int rank;

    public final boolean enabled;

    public final boolean exclusive;

    public Priority(int rank, boolean enabled, boolean exclusive) {
        this.rank = rank;
        this.enabled = enabled;
        this.exclusive = exclusive;
    }

    public static final Priority NORMAL = new Priority(0, true, false);

    public static final Priority PRIORITY = new Priority(1, true, true);

    public static final Priority DISABLED = new Priority(2, false, false);

    public static final Priority SECONDARY = new Priority(3, true, false);

    public static final Priority TERTIARY = new Priority(4, true, false);

    /**
     * Listed in rank order, so ALL[i].rank equals i; only DISABLED is disabled and only PRIORITY
     * is exclusive.
     */
    public static final Priority[] ALL = {NORMAL, PRIORITY, DISABLED, SECONDARY, TERTIARY};

}
