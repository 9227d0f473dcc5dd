package com.vest.checkVersion.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alsania.ui.BaseActivity;
import com.talrivan.live.R;

import app.roomlist.MineFragment;
import app.roomlist.RechargeFragment;
import app.roomlist.RoomListFragment;
import app.roomlist.ThemeRoomFragment;
import app.util.AppPrefs;

/**
 * The home for users whose home type is 2: rooms, theme rooms, recharge and the user's own page, one
 * tab each. The extra "to" picks the tab (0 to 3).
 */
public class HomeVestActivity extends BaseActivity {
    private static final int[] TAB_IDS = {R.id.vest_tab_rooms, R.id.vest_tab_themes, R.id.vest_tab_recharge,
            R.id.vest_tab_mine};

    public final Fragment[] fragments = new Fragment[4];
    public int current = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_vest);
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            findViewById(TAB_IDS[i]).setOnClickListener(v -> showTab(index));
        }
        showTab(getIntent().getIntExtra("to", 0));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showTab(intent.getIntExtra("to", 0));
    }

    public final void showTab(int index) {
        if (index < 0 || index >= fragments.length || index == current) {
            return;
        }
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
        }
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (!fragments[index].isAdded()) {
            transaction.add(R.id.vest_container, fragments[index]);
        }
        transaction.show(fragments[index]).commitAllowingStateLoss();
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        current = index;
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return RoomListFragment.newInstance();
            case 1:
                return ThemeRoomFragment.newInstance();
            case 2:
                return new RechargeFragment();
            default:
                return MineFragment.newInstance(AppPrefs.loadCurrentUser(this).getUserId());
        }
    }
}
