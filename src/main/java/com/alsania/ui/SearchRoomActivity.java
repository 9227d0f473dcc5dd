/*
 * Hosts RoomSearchFragment in search_container after calling setLightMode. The activity itself
 * does nothing on refresh.
 */
package com.alsania.ui;

import app.audience.RoomSearchFragment;

import android.os.Bundle;

import com.talrivan.live.R;

public class SearchRoomActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_room_layout);

        setLightMode();
        init();
    }

    public void init() {
        // commitAllowingStateLoss commits even after the activity's state has been saved, so this
        // fragment may not be restored if that state is later used.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.search_container, new RoomSearchFragment()).commitAllowingStateLoss();
    }

    @Override
    public void refresh(Object... params) {
    }
}
