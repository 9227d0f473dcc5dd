package app.live;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

/**
 * Clicks on a conversation's room status in the message list: each sends one fixed event.
 */
public abstract class LiveTracker {

  /** The "online" status: the peer is in a room. */
  public static void trackOnlineRoomClick() {
    Tracker.track(EventBuilder.create()
                              .withCategory(Section.Message)
                              .withPage(PageName.MessagePage)
                              .withAction(ClickElement.Room)
                              .withType(EventAction.Click)
                              .build());
  }

  /** The "live" status: the peer is broadcasting. */
  public static void trackLiveRoomClick() {
    Tracker.track(EventBuilder.create()
                              .withCategory(Section.Message)
                              .withPage(PageName.MessagePage)
                              .withAction(ClickElement.RoomVideoPlaying)
                              .withType(EventAction.Click)
                              .build());
  }
}
