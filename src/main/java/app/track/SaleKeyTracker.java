/*
 * Records sale-key, recharge and popup events. Sale-key events come in two matching groups:
 * showSaleKeyPage and the show* methods end in trackSaleKeyTrigger with type Click, while
 * triggerSaleKeyPage and the trigger* methods end in trackSaleKeyTriggerSuccess with type Success,
 * both under category SaleKeyAction with roomId and saleKey. Dialog view, charge and exit events
 * add the trigger page, product or price, and the remaining methods log recharge entry points and
 * popups on fixed or caller-chosen pages. No state is kept, and each call builds and submits one
 * event.
 */
package app.track;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

public abstract class SaleKeyTracker {

  /**
   * Routes by page to the matching show* wrapper; each wrapper passes its own page constant, so
   * every branch, default included, reaches trackSaleKeyTrigger with the same pageName it
   * received. A null pageName throws NullPointerException at the switch.
   */
  public static void showSaleKeyPage(int roomId, String saleKey, PageName pageName) {
    switch (pageName) {
      case HtmlPage:
        showHtmlPage(roomId, saleKey);
        break;
      case RoomHalfHtmlView:
        showRoomHalfHtmlView(roomId, saleKey);
        break;
      case RoomHalfHtmlDialog:
        showRoomHalfHtmlDialog(roomId, saleKey);
        break;
      case RoomFullHtmlDialog:
        showRoomFullHtmlDialog(roomId, saleKey);
        break;
      case OneYuanKissAnchorDialog:
        showOneYuanKissDialog(roomId, saleKey);
        break;
      // Any other page, such as SaleKeyDialog, is passed straight through unchanged.
      default:
        trackSaleKeyTrigger(roomId, saleKey, pageName);
        break;
    }
  }

  /**
   * Fixed-page shortcut for HtmlPage; the four methods below do the same for their own page.
   */
  public static void showHtmlPage(int roomId, String saleKey) {
    trackSaleKeyTrigger(roomId, saleKey, PageName.HtmlPage);
  }

  public static void showOneYuanKissDialog(int roomId, String saleKey) {
    trackSaleKeyTrigger(roomId, saleKey, PageName.OneYuanKissAnchorDialog);
  }

  public static void showRoomFullHtmlDialog(int roomId, String saleKey) {
    trackSaleKeyTrigger(roomId, saleKey, PageName.RoomFullHtmlDialog);
  }

  public static void showRoomHalfHtmlDialog(int roomId, String saleKey) {
    trackSaleKeyTrigger(roomId, saleKey, PageName.RoomHalfHtmlDialog);
  }

  public static void showRoomHalfHtmlView(int roomId, String saleKey) {
    trackSaleKeyTrigger(roomId, saleKey, PageName.RoomHalfHtmlView);
  }

  /**
   * Common end point of the show path: category SaleKeyAction, action TriggerSaleKey and type
   * Click, plus roomId and saleKey as given, with no check on either value.
   */
  public static void trackSaleKeyTrigger(int roomId, String saleKey, PageName pageName) {
    Tracker.track(EventBuilder.create()
                              .withCategory(Section.SaleKeyAction)
                              .withPage(pageName)
                              .withAction(ClickElement.TriggerSaleKey)
                              .withType(EventAction.Click)
                              .putParam("roomId", roomId)
                              .putParam("saleKey", saleKey)
                              .build());
  }

  /**
   * Mirror of showSaleKeyPage for the success path: each case calls a trigger* wrapper that
   * forwards its constant, so the result equals calling trackSaleKeyTriggerSuccess with pageName;
   * a null pageName also throws here.
   */
  public static void triggerSaleKeyPage(int roomId, String saleKey, PageName pageName) {
    switch (pageName) {
      case HtmlPage:
        triggerHtmlPage(roomId, saleKey);
        break;
      case RoomHalfHtmlView:
        triggerRoomHalfHtmlView(roomId, saleKey);
        break;
      case RoomHalfHtmlDialog:
        triggerRoomHalfHtmlDialog(roomId, saleKey);
        break;
      case RoomFullHtmlDialog:
        triggerRoomFullHtmlDialog(roomId, saleKey);
        break;
      case OneYuanKissAnchorDialog:
        triggerOneYuanKissDialog(roomId, saleKey);
        break;
      default:
        trackSaleKeyTriggerSuccess(roomId, saleKey, pageName);
        break;
    }
  }

  public static void triggerHtmlPage(int roomId, String saleKey) {
    trackSaleKeyTriggerSuccess(roomId, saleKey, PageName.HtmlPage);
  }

  public static void triggerOneYuanKissDialog(int roomId, String saleKey) {
    trackSaleKeyTriggerSuccess(roomId, saleKey, PageName.OneYuanKissAnchorDialog);
  }

  public static void triggerRoomFullHtmlDialog(int roomId, String saleKey) {
    trackSaleKeyTriggerSuccess(roomId, saleKey, PageName.RoomFullHtmlDialog);
  }

  public static void triggerRoomHalfHtmlDialog(int roomId, String saleKey) {
    trackSaleKeyTriggerSuccess(roomId, saleKey, PageName.RoomHalfHtmlDialog);
  }

  public static void triggerRoomHalfHtmlView(int roomId, String saleKey) {
    trackSaleKeyTriggerSuccess(roomId, saleKey, PageName.RoomHalfHtmlView);
  }

  /**
   * Identical to trackSaleKeyTrigger except for type Success, so a trigger and its success share
   * category, page, action and both parameters.
   */
  public static void trackSaleKeyTriggerSuccess(int roomId, String saleKey, PageName pageName) {
    Tracker.track(EventBuilder.create()
                              .withCategory(Section.SaleKeyAction)
                              .withPage(pageName)
                              .withAction(ClickElement.TriggerSaleKey)
                              .withType(EventAction.Success)
                              .putParam("roomId", roomId)
                              .putParam("saleKey", saleKey)
                              .build());
  }


  /**
   * Recharge tap from MinePage under category Cash, using the constant ClickElement.Recarge, which
   * is a different constant from ClickElement.Recharge used by the popup methods below.
   */
  public static void trackRechargeClick() {
    Tracker.track(EventBuilder.create()
                              .withCategory(Section.Cash)
                              .withPage(PageName.MinePage)
                              .withAction(ClickElement.Recarge)
                              .withType(EventAction.Click)
                              .build());
  }


  /**
   * Tap on the first-recharge popup with the page fixed to FirstRecharge;
   * trackFirstRechargePopupView lets the caller pick the page instead.
   */
  public static void trackFirstRechargeClick() {
    Tracker.track(EventBuilder.create()
                              .withCategory(Section.Popup)
                              .withPage(PageName.FirstRecharge)
                              .withAction(ClickElement.FirstRecharge)
                              .withType(EventAction.Click)
                              .build());
  }


  /**
   * Sale-key dialog shown: the page is always SaleKeyDialog and the caller's own page string goes
   * under "triggerPage". name and price are stored as "text" and "coinAmount", and
   * trackSaleKeyExit sends the same five parameters.
   */
  public static void trackSaleKeyView(String page, int roomId, String key, String name, int price) {
    Tracker.track(EventBuilder.create()
                              .withCategory(Section.SaleKeyAction)
                              .withPage(PageName.SaleKeyDialog)
                              .withAction(ClickElement.PageView)
                              .withType(EventAction.View)
                              .putParam("triggerPage", page)
                              .putParam("roomId", roomId)
                              .putParam("saleKey", key)
                              .putParam("text", name)
                              .putParam("coinAmount", price)
                              .build());
  }

  /**
   * Charge tap inside the sale-key dialog; it replaces text and coin amount with productId, the
   * same key trackChargeProductClick uses on ChargeHome.
   */
  public static void trackSaleKeyCharge(String page, int roomId, String key, int productId) {
    Tracker.track(EventBuilder.create()
                              .withCategory(Section.SaleKeyAction)
                              .withPage(PageName.SaleKeyDialog)
                              .withAction(ClickElement.Charge)
                              .withType(EventAction.Click)
                              .putParam("triggerPage", page)
                              .putParam("roomId", roomId)
                              .putParam("saleKey", key)
                              .putParam("productId", productId)
                              .build());
  }

  /**
   * Exit counterpart of trackSaleKeyView: same category, page, action PageView and parameters, so
   * the two events differ only in type Exit.
   */
  public static void trackSaleKeyExit(String page, int roomId, String key, String name, int price) {
    Tracker.track(EventBuilder.create()
                              .withCategory(Section.SaleKeyAction)
                              .withPage(PageName.SaleKeyDialog)
                              .withAction(ClickElement.PageView)
                              .withType(EventAction.Exit)
                              .putParam("triggerPage", page)
                              .putParam("roomId", roomId)
                              .putParam("saleKey", key)
                              .putParam("text", name)
                              .putParam("coinAmount", price)
                              .build());
  }

  /**
   * Product tap on the charge home page under category Bank; only productId is attached.
   */
  public static void trackChargeProductClick(int productId) {
    Tracker.track(EventBuilder.create()
                              .withCategory(Section.Bank)
                              .withPage(PageName.ChargeHome)
                              .withAction(ClickElement.Charge)
                              .withType(EventAction.Click)
                              .putParam("productId", productId)
                              .build());
  }


  /**
   * Cash popup shown in a room, fixed to page RoomHome with no parameters.
   */
  public static void trackCashPopView() {
    Tracker.track(EventBuilder.create()
                              .withCategory(Section.Room)
                              .withPage(PageName.RoomHome)
                              .withAction(ClickElement.CashPop)
                              .withType(EventAction.View)
                              .build());
  }


  /**
   * The caller supplies the page the popup appears on; category Popup and action FirstRecharge
   * stay fixed.
   */
  public static void trackFirstRechargePopupView(PageName page) {
    Tracker.track(EventBuilder.create()
                              .withCategory(Section.Popup)
                              .withPage(page)
                              .withAction(ClickElement.FirstRecharge)
                              .withType(EventAction.View)
                              .build());
  }

  /**
   * Recharge tap in a popup on the given page.
   */
  public static void trackRechargePopupClick(PageName page) {
    Tracker.track(EventBuilder.create()
                              .withCategory(Section.Popup)
                              .withPage(page)
                              .withAction(ClickElement.Recharge)
                              .withType(EventAction.Click)
                              .build());
  }

  public static void trackClosePopupClick(PageName page) {
    Tracker.track(EventBuilder.create()
                              .withCategory(Section.Popup)
                              .withPage(page)
                              .withAction(ClickElement.Close)
                              .withType(EventAction.Click)
                              .build());
  }

  /**
   * Product list shown on ChargeHome; trackChargeProductClick records the product later tapped
   * from it.
   */
  public static void trackProductListView() {
    Tracker.track(EventBuilder.create()
                              .withCategory(Section.Bank)
                              .withPage(PageName.ChargeHome)
                              .withAction(ClickElement.ProductList)
                              .withType(EventAction.View)
                              .build());
  }

  /**
   * Popup view for the NonRecharge action on the caller's page.
   */
  public static void trackNonRechargePopupView(PageName page) {
    Tracker.track(EventBuilder.create()
        .withCategory(Section.Popup)
        .withPage(page)
        .withAction(ClickElement.NonRecharge)
        .withType(EventAction.View)
        .build());
  }

  /**
   * Builds exactly the same category, action and type as trackRechargePopupClick for the given
   * page.
   */
  public static void trackRechargePopupTap(PageName page) {
    Tracker.track(EventBuilder.create()
        .withCategory(Section.Popup)
        .withPage(page)
        .withAction(ClickElement.Recharge)
        .withType(EventAction.Click)
        .build());
  }

  /**
   * Builds the same event fields as trackClosePopupClick for the given page.
   */
  public static void trackClosePopupTap(PageName page) {
    Tracker.track(EventBuilder.create()
        .withCategory(Section.Popup)
        .withPage(page)
        .withAction(ClickElement.Close)
        .withType(EventAction.Click)
        .build());
  }

}
