/*
 * Hosts a single ranking fragment in a container and reuses the same fragment instance after
 * recreation by saving it under "mContent". Activity results are forwarded to that fragment, and a
 * back key press finishes the screen.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;

import com.talrivan.live.R;

import app.util.StatusBarUtils;

import app.elneza.BaseBindingFragment;
import app.elneza.RankingListFragment3;

/**
 * 排行
 */
public class RankListActivity extends BaseActivity {

    public FragmentManager fragmentManager;
    public BaseBindingFragment contentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k1);

        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            // After recreation, the fragment stored by onSaveInstanceState is restored; a new one
            // is created only when none was saved.
            contentFragment = (BaseBindingFragment) fragmentManager.getFragment(savedInstanceState,"mContent");
        }

        if (contentFragment == null) {
            contentFragment = new RankingListFragment3();
        }

        fragmentManager.beginTransaction()
                .replace(R.id.r3, contentFragment)
                .commit();

        StatusBarUtils.applyStatusBarPaddingDefault(this, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the hosted fragment receives replies to requests made through this
        // activity.
        if (contentFragment != null) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on the back key's down action, then still passes the event to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存当前Fragment，以便重建时恢复
        fragmentManager.putFragment(outState, "mContent", contentFragment);
    }

}
