/*
 * Records popup window events. logWindowEvent builds every event, choosing the page from the top
 * activity and adding only the optional fields supplied; the click, exit and view helpers fill
 * unused slots with -1 or null.
 */
package app.track;

import android.text.TextUtils;

import com.alsania.ui.show.PullStreamActivity;
import com.alsania.ui.show.PushStreamActivity;
import com.alsania.utils.Utils;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

public abstract class WindowTracker {

  public static void logWindowEvent(EventAction event,
                                    int uid,
                                    int roomId,
                                    int type,
                                    String gameCode,
                                    String tabId) {
    EventBuilder builder = EventBuilder.create();
    builder.withCategory(Section.Window).withAction(ClickElement.PageView).withType(event);
    // When Utils.isTopActivity matches either stream activity's canonical name, the page is
    // RoomPopupDialog; otherwise it is PopupDialog.
    if (Utils.isTopActivity(PullStreamActivity.class.getCanonicalName())
        || Utils.isTopActivity(PushStreamActivity.class.getCanonicalName())) {
      builder.withPage(PageName.RoomPopupDialog);
    } else {
      builder.withPage(PageName.PopupDialog);
    }
    builder.putParam("uid", uid);
    // -1 marks an absent number: logWindowExit(5, -1, 2) records uid 5 and type 2 but no roomId.
    if (roomId != -1) {
      builder.putParam("roomId", roomId);
    }
    if (type != -1) {
      builder.putParam("type", type);
    }
    // TextUtils.isEmpty treats null and "" alike, so either omits the field; tabId is stored under
    // the lowercase key "tabid".
    if (!TextUtils.isEmpty(gameCode)) {
      builder.putParam("gameCode", gameCode);
    }
    if (!TextUtils.isEmpty(tabId)) {
      builder.putParam("tabid", tabId);
    }
    Tracker.track(builder.build());
  }

  /**
   * businessId is passed as tabId and type as -1, so clicks never carry a type.
   */
  public static void logWindowClick(int uid, int roomId, String gameCode, String businessId) {
    logWindowEvent(EventAction.Click, uid, roomId, -1, gameCode, businessId);
  }

  public static void logWindowExit(int uid, int roomId, int type) {
    logWindowEvent(EventAction.Exit, uid, roomId, type, null, null);
  }

  public static void logWindowView(int uid, int roomId) {
    logWindowEvent(EventAction.View, uid, roomId, -1, null, null);
  }

}
