/*
 * Records views and taps on user task notifications. Four methods build events with category and
 * action UserTaskNotification, varying only the page (Home or RoomHome) and the type (View or
 * Click). The two dispatch methods pick the page from a boolean, so callers need not choose among
 * the four themselves. Every event carries the caller's type and desc strings under the names of
 * ParamKey.type and ParamKey.desc.
 */
package app.track;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.ParamKey;
import tracking.Section;

public abstract class UserTaskTracker {

  /**
   * Home-page view; the parameter keys come from ParamKey constant names rather than the string
   * literals used in the other trackers.
   */
  public static void trackTaskNotificationView(String type, String desc) {
    Tracker.track(EventBuilder.create()
                              .withCategory(Section.UserTaskNotification)
                              .withPage(PageName.Home)
                              .withAction(ClickElement.UserTaskNotification)
                              .withType(EventAction.View)
                              .putParam(ParamKey.type.name(), type)
                              .putParam(ParamKey.desc.name(), desc)
                              .build());
  }

  /**
   * Same event as trackTaskNotificationClick but on page RoomHome.
   */
  public static void trackRoomTaskNotificationClick(String type, String desc) {
    Tracker.track(EventBuilder.create()
        .withCategory(Section.UserTaskNotification)
        .withPage(PageName.RoomHome)
        .withAction(ClickElement.UserTaskNotification)
        .withType(EventAction.Click)
        .putParam(ParamKey.type.name(), type)
        .putParam(ParamKey.desc.name(), desc)
        .build());
  }

  public static void trackRoomTaskNotificationView(String type, String desc) {
    Tracker.track(EventBuilder.create()
        .withCategory(Section.UserTaskNotification)
        .withPage(PageName.RoomHome)
        .withAction(ClickElement.UserTaskNotification)
        .withType(EventAction.View)
        .putParam(ParamKey.type.name(), type)
        .putParam(ParamKey.desc.name(), desc)
        .build());
  }

  public static void trackTaskNotificationClick(String type, String desc) {
    Tracker.track(EventBuilder.create()
                              .withCategory(Section.UserTaskNotification)
                              .withPage(PageName.Home)
                              .withAction(ClickElement.UserTaskNotification)
                              .withType(EventAction.Click)
                              .putParam(ParamKey.type.name(), type)
                              .putParam(ParamKey.desc.name(), desc)
                              .build());
  }

  /**
   * true sends the Home-page view and false the RoomHome view; for example (false, "daily", "x")
   * reaches trackRoomTaskNotificationView.
   */
  public static void dispatchTaskNotificationView(boolean isHomePage,String type,String desc){
    if (isHomePage){
        trackTaskNotificationView(type,desc);
    }else{
        trackRoomTaskNotificationView(type,desc);
    }
  }

  /**
   * Same routing for taps: true goes to trackTaskNotificationClick on Home, false to
   * trackRoomTaskNotificationClick on RoomHome.
   */
  public static void dispatchTaskNotificationClick(boolean isHomePage,String type,String desc){
    if (isHomePage){
      trackTaskNotificationClick(type,desc);
    }else{
      trackRoomTaskNotificationClick(type,desc);
    }
  }
}
