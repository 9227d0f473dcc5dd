/*
 * Static entry point that forwards a flush request to Tracker.
 */
package app.track;

import app.event.Tracker;

public abstract class EventFlusher {

  public static void flush() {
    Tracker.flush();
  }
}
