/*
 * Records fixed message and chat interactions: each static method builds one event through
 * EventBuilder with a hard-coded category, page, action and type, then hands it to Tracker.track.
 * No method takes arguments or keeps state, so callers only choose which method to call.
 */
package app.track;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

public abstract class MessageTracker {


  /**
   * Gift tap on the chat page; it shares category Chat and page ChatPage with trackSendOutClick
   * and differs only in the action.
   */
  public static void trackChatGiftClick() {
    Tracker.track(EventBuilder.create()
                              .withCategory(Section.Chat)
                              .withPage(PageName.ChatPage)
                              .withAction(ClickElement.Gift)
                              .withType(EventAction.Click)
                              .build());
  }


  /**
   * Same category, page and action as trackMessageListClick; only the type FlipDown separates a
   * scroll of the list from a tap on it.
   */
  public static void trackMessageListFlip() {
    Tracker.track(EventBuilder.create()
                              .withCategory(Section.Message)
                              .withPage(PageName.MessagePage)
                              .withAction(ClickElement.MessageList)
                              .withType(EventAction.FlipDown)
                              .build());
  }

  /**
   * Tap on the read list in the Message section; no parameters are attached, so no item identity
   * is recorded.
   */
  public static void trackReadListClick() {
    Tracker.track(EventBuilder.create()
                              .withCategory(Section.Message)
                              .withPage(PageName.MessagePage)
                              .withAction(ClickElement.ReadList)
                              .withType(EventAction.Click)
                              .build());
  }

  public static void trackSendOutClick() {
    Tracker.track(EventBuilder.create()
                              .withCategory(Section.Chat)
                              .withPage(PageName.ChatPage)
                              .withAction(ClickElement.SendOut)
                              .withType(EventAction.Click)
                              .build());
  }

  public static void trackMessageListClick() {
    Tracker.track(EventBuilder.create()
                              .withCategory(Section.Message)
                              .withPage(PageName.MessagePage)
                              .withAction(ClickElement.MessageList)
                              .withType(EventAction.Click)
                              .build());
  }

  /**
   * User page tap from the message page, again with no parameters.
   */
  public static void trackUserPageClick() {
    Tracker.track(EventBuilder.create()
                              .withCategory(Section.Message)
                              .withPage(PageName.MessagePage)
                              .withAction(ClickElement.UserPage)
                              .withType(EventAction.Click)
                              .build());
  }
}
