/*
 * Reports what the user sees and chooses in the force and normal upgrade dialogs.
 * reportUpgradeDialogShown and reportUpgradeDialogChoice turn boolean flags into one of six fixed
 * reports. Each of those reports calls reportUpgradeEvent, which builds a Navigation-section,
 * Home-page event from an element and an action type and passes it to Tracker.track.
 */
package app.stats;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

public abstract class UpgradeEvents {

    // ===================================================================================
    // 强制更新
    // ===================================================================================

    /**
     * 强制更新,取消
     */
    public static void reportForceUpgradeCancelClick() {
        reportUpgradeEvent(ClickElement.ForceUpgrade, EventAction.Cancel);
    }

    /**
     * 强制更新,面板显示统计
     */
    public static void reportForceUpgradeView() {
        reportUpgradeEvent(ClickElement.ForceUpgrade, EventAction.View);
    }

    /**
     * This fires when the normal upgrade dialog is shown.
     */
    public static void reportUpgradeView() {
        reportUpgradeEvent(ClickElement.Upgrade, EventAction.View);
    }

    /**
     * 强制更新,确认
     */
    public static void reportForceUpgradeClick() {
        reportUpgradeEvent(ClickElement.ForceUpgrade, EventAction.Click);
    }
    /**
     * 普通更新,确认
     */
    public static void reportUpgradeClick() {
        reportUpgradeEvent(ClickElement.Upgrade, EventAction.Click);
    }
    // ===================================================================================
    // 普通更新
    // ===================================================================================
    /**
     * 普通更新,取消
     */
    public static void reportUpgradeCancelClick() {
        reportUpgradeEvent(ClickElement.Upgrade, EventAction.Cancel);
    }
    /**
     * The element, ForceUpgrade or Upgrade, tells the two dialogs apart. The action type, View,
     * Click or Cancel, tells showing, confirming and dismissing apart.
     */
    public static void reportUpgradeEvent(ClickElement type, EventAction action) {
        Tracker.track(
                EventBuilder.create()
                        .withCategory(Section.Navigation)
                        .withPage(PageName.Home)
                        .withAction(type)
                        .withType(action)
                        .build());
    }

    public static void reportUpgradeDialogShown(boolean isForceUpgrade) {
        // True reports ForceUpgrade with View, and false reports Upgrade with View.
        if (isForceUpgrade) {
            reportForceUpgradeView();
        } else {
            reportUpgradeView();
        }
    }

    public static void reportUpgradeDialogChoice(boolean isForceUpgrade, boolean isUpgradeAction) {
        // The first flag picks the element and the second picks the action. For example, (true,
        // false) reaches reportForceUpgradeCancelClick and sends ForceUpgrade with Cancel.
        if (isForceUpgrade) {
            if (isUpgradeAction) {
                reportForceUpgradeClick();
            } else {
                reportForceUpgradeCancelClick();
            }
        } else {
            if (isUpgradeAction) {
                reportUpgradeClick();
            } else {
                reportUpgradeCancelClick();
            }
        }
    }

}
