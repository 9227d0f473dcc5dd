/*
 * Shows a WalletFragment for the room id from the intent, keeping the same fragment across
 * re-creation by saving it under the mContent key and restoring it in onCreate.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.talrivan.live.R;

import app.elneza.WalletFragment;
import android.app.Activity;

public class ProductsActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    private WalletFragment goldFragment;
    public int roomId;


    /**
     * Every close that goes through finish reports RESULT_OK to the caller, with the launching
     * intent as data.
     */
    @Override
    public void finish() {
        setResult(Activity.RESULT_OK, getIntent());
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        setLightMode();
        roomId = getIntent().getIntExtra("roomid", 0);
        fragmentManager = getSupportFragmentManager();
        // After a re-creation the saved fragment is fetched first, so a new one is built only on a
        // fresh start or when none was saved.
        if (savedInstanceState != null) {
            goldFragment = (WalletFragment) fragmentManager.getFragment(savedInstanceState,
                    "mContent");
        }
        if (goldFragment == null) {
            goldFragment = WalletFragment.newInstance(roomId);
        }
        fragmentManager.beginTransaction().replace(R.id.fragment_container, goldFragment, "gold").commit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fragmentManager.putFragment(outState, "mContent", goldFragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the wallet fragment when one exists.
        if (goldFragment != null) {
            goldFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void refresh(Object... params) {
    }

}
