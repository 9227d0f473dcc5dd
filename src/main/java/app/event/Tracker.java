package app.event;

import java.util.ArrayList;
import java.util.List;

import app.util.AppPrefs;
import app.util.Logger2;

import com.alsania.domain.UserInfo2;

/**
 * Collects the app's statistics events: each one is stamped with the current user and session and
 * queued; flush hands the queue to the log and empties it.
 */
public class Tracker {
    private static final List<Event> pending = new ArrayList<>();

    public static void track(Event event) {
        if (event == null) {
            return;
        }
        UserInfo2 user = AppPrefs.getCurrentUser();
        event.setUid(user.getUserId());
        event.setSessionId(user.getSessionId());
        synchronized (pending) {
            pending.add(event);
        }
    }

    public static void report(Event event) {
        track(event);
    }

    public static void send(Event event) {
        track(event);
    }

    public static void flush() {
        List<Event> events;
        synchronized (pending) {
            events = new ArrayList<>(pending);
            pending.clear();
        }
        for (Event event : events) {
            Logger2.log("Tracker", event.toString());
        }
    }
}
