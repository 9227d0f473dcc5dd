/*
 * Shows a tabbed room dialog whose tab titles are rebuilt on every showDialog call, and dismisses
 * it on a VipDialogEvent. The dialog is created once and receives the same menuItems list that
 * showDialog later clears and refills. Each call also records tab statistics for the current user
 * and room.
 */
package app.audio.popup;

import app.AppConfig;
import stats.RoomStatsHelper;
import app.util.AppPrefs;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;

import java.util.ArrayList;

import live.room.events.VipDialogEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipMenuController {
    private final TelraFenActivity activity;
    public TabDialogFragment vipDialog;
    public final ArrayList<CustomTabEntity> menuItems = new ArrayList<>();
    public boolean vipFlag;

    public VipMenuController(TelraFenActivity activity,boolean vipFlag) {
        this.activity = activity;
        this.vipFlag = vipFlag;
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    public void dismissDialog() {
        try {
            if (vipDialog != null && vipDialog.isVisible()) {
                vipDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * expanded is only recalculated when the activity is not busy: false for an unprivileged user
     * whose lastTimestamp is below the configured spend threshold, true otherwise.
     */
    public void showDialog(int currentTab,boolean isRefresh) {
        if (vipDialog == null) {
            vipDialog = new TabDialogFragment(activity.getRoomId(), menuItems,vipFlag);
        }
        if (!activity.busy) {
            if (!activity.user.isPrivileged() && activity.lastTimestamp < AppConfig.getRoomRankShowSpendMoney()) {
                vipDialog.expanded = false;
            } else {
                vipDialog.expanded = true;
            }
        }
        menuItems.clear();
        menuItems.add(new MenuItem2("观众", 0));
        // The tabs added depend on state: when not busy, with insufficient balance and not paused,
        // the list holds the first, third and fourth labels, three tabs.
        if (activity.busy || !Utils.isBalanceInsufficient()) {
            menuItems.add(new MenuItem2("贵宾席", -1));
        }
        if (!activity.paused) {
            menuItems.add(new MenuItem2("守护", 0));
        }
        menuItems.add(new MenuItem2("管理", 0));
        // When the dialog is already visible, the tabs are still rebuilt but the tab state is not
        // set and the dialog is not shown again.
        if (!vipDialog.isVisible()) {
            vipDialog.setTabState(currentTab,activity.getRoomId(),isRefresh);
            vipDialog.show(activity.getSupportFragmentManager(), "vip");
        }
        // Statistics are recorded on every call, visible or not, with currentTab passed as both
        // the shown and the selected tab.
        RoomStatsHelper.trackTabShow(AppPrefs.loadCurrentUser(activity).getUserId(),activity.getRoomId(),currentTab);
        RoomStatsHelper.trackTabSelect(AppPrefs.loadCurrentUser(activity).getUserId(),activity.getRoomId(),currentTab,currentTab);
    }

    public void refreshDialog() {
        // Refreshes content only while the dialog is visible.
        if (vipDialog != null && vipDialog.isVisible()) {
            vipDialog.refreshFragments();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPosterManagerEvent(VipDialogEvent event) {
        switch (event.getType()) {
            // Only DISMISS_DIALOG has an effect; other types are ignored.
            case DISMISS_DIALOG:
                dismissDialog();
                break;
            default:
                break;
        }
    }

    public class MenuItem2 implements CustomTabEntity {
        private String label;
        private int value;

        public MenuItem2(String label, int value) {
            this.label = label;
            this.value = value;
        }

        @Override
        public int getTabSelectedIcon() {
            return 0;
        }

        // A negative value hides the count suffix
        @Override
        public String getTabTitle() {
            // A value of 0 gives a title like label(0).
            if (value >= 0) {
                return label + "(" + value + ")";
            }
            return label;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }
    }

    public interface OnResultListener {
        void onResult(int type, int opType, int roomId);
    }
}
