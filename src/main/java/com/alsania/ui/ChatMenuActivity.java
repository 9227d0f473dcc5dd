/*
 * Shows a MessageListFragment2 inside the ll_container view of the message detail layout. refresh
 * does nothing, so this screen does not handle request replies itself.
 */
package com.alsania.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.talrivan.live.R;

import app.elneza.MessageListFragment2;

public class ChatMenuActivity extends BaseActivity {
    public FragmentManager fragmentManager;

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        setLightMode();
        fragmentManager = getSupportFragmentManager();

        MessageListFragment2 messageListFragment = new MessageListFragment2();
        // commitAllowingStateLoss applies the replace even after the activity state has been
        // saved; if that state is later restored, the change is not kept.
        fragmentManager.beginTransaction().replace(R.id.ll_container, messageListFragment).commitAllowingStateLoss();
    }

}
