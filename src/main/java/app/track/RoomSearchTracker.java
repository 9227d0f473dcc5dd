/*
 * Records room-search activity on the home and search pages. Single taps go straight to
 * Tracker.track, while list views and flips go through trackRoomSearch, which fixes category
 * RoomSearch, page Search and action RoomList and lets the caller set the type and channel.
 * ShareChannel labels, stored under "type", tell default rooms apart from search results.
 */
package app.track;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;
import tracking.ShareChannel;

public abstract class RoomSearchTracker {

  /**
   * Logged from page Home with no parameters, unlike trackKeywordSearch, which uses the same
   * action on page Search and carries the keyword.
   */
  public static void trackSearchButtonClick() {
    Tracker.track(EventBuilder.create()
                              .withCategory(Section.RoomSearch)
                              .withPage(PageName.Home)
                              .withAction(ClickElement.SearchButton)
                              .withType(EventAction.Click)
                              .build());
  }

  /**
   * Tap on a room from the default list; it differs from trackSearchResultRoomClick only in the
   * channel label stored under "type".
   */
  public static void trackDefaultRoomClick(int roomId) {
    Tracker.track(EventBuilder.create()
                              .withCategory(Section.RoomSearch)
                              .withPage(PageName.Search)
                              .withAction(ClickElement.Room)
                              .withType(EventAction.Click)
                              .putParam("type", ShareChannel.Default.getLabel())
                              .putParam("roomId", roomId)
                              .build());
  }

  public static void trackKeywordSearch(String keyword) {
    Tracker.track(EventBuilder.create()
                              .withCategory(Section.RoomSearch)
                              .withPage(PageName.Search)
                              .withAction(ClickElement.SearchButton)
                              .withType(EventAction.Click)
                              .putParam("keyword", keyword)
                              .build());
  }

  public static void trackSearchResultRoomClick(int roomId) {
    Tracker.track(EventBuilder.create()
                              .withCategory(Section.RoomSearch)
                              .withPage(PageName.Search)
                              .withAction(ClickElement.Room)
                              .withType(EventAction.Click)
                              .putParam("type", ShareChannel.SearchResult.getLabel())
                              .putParam("roomId", roomId)
                              .build());
  }


  /**
   * channel must be non-null because its label is read; roomIds is stored as given under "rooms",
   * so the caller decides how several ids are joined into one string.
   */
  public static void trackRoomSearch(EventAction action, ShareChannel channel, String roomIds) {
    Tracker.track(EventBuilder.create()
                              .withCategory(Section.RoomSearch)
                              .withPage(PageName.Search)
                              .withAction(ClickElement.RoomList)
                              .withType(action)
                              .putParam("type", channel.getLabel())
                              .putParam("rooms", roomIds)
                              .build());
  }

  public static void trackDefaultRoomView(String roomIds) {
    trackRoomSearch(EventAction.View, ShareChannel.Default, roomIds);
  }

  public static void trackSearchResultView(String roomIds) {
    trackRoomSearch(EventAction.View, ShareChannel.SearchResult, roomIds);
  }

  /**
   * Uses FlipUp, whereas the message list flip in MessageTracker uses FlipDown; for example
   * trackSearchResultFlip("1,2") records type FlipUp, the SearchResult label and rooms "1,2".
   */
  public static void trackSearchResultFlip(String roomIds) {
    trackRoomSearch(EventAction.FlipUp, ShareChannel.SearchResult, roomIds);
  }
}
