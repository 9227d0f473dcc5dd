package app.live2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import live.room.events.AuthEvent;
import live.room.events.BagMoneyEvent;
import event.MineProfileChangeEvent;

/**
 * The Me tab of the home screen: the user's own page (LiveProfileFragment), which also reloads
 * when the profile is edited elsewhere.
 */
public class MineFragment extends LiveProfileFragment {

    public static MineFragment newInstance() {
        // The profile page's arguments: one's own id, shown as the Me tab.
        MineFragment f = new MineFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("id", app.util.AppPrefs.getUserId());
        args.putBoolean("isTab", true);
        f.setArguments(args);
        return f;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMineProfileChange(MineProfileChangeEvent event) {
        refreshUserData();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BagMoneyEvent event) {
        super.onEvent(event);
    }

    @Override
    @Subscribe
    public void onEvent(AuthEvent event) {
        super.onEvent(event);
    }
}
