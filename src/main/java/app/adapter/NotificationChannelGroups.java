package app.adapter;

import android.app.NotificationChannelGroup;

/**
 * Helper for constructing a {@link NotificationChannelGroup}.
 */
public abstract class NotificationChannelGroups {

    /**
     * Creates an instance of {@link NotificationChannelGroup} with the given groupId and name.
     *
     * @param groupId The group id.
     * @param name    The group's name.
     * @return The created group.
     */
    public static NotificationChannelGroup create(String groupId, CharSequence name) {
        return new NotificationChannelGroup(groupId, name);
    }
}
