/*
 * Hosts a single GoodsTabFragment in container r3, choosing tab 1 when launched with enter_vip
 * true and tab 0 otherwise. The fragment is saved under the key mContent and reused from it after
 * recreation instead of a new one being created. Activity results are forwarded to that fragment.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.talrivan.live.R;

import app.elneza.GoodsTabFragment;

public class StorActivity extends BaseActivity {
	public FragmentManager fragmentManager;
	public GoodsTabFragment contentFragment;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.k1);
		fragmentManager = getSupportFragmentManager();
		Intent intent = getIntent();
		if (savedInstanceState != null) {
			contentFragment = (GoodsTabFragment) fragmentManager.getFragment(savedInstanceState,
					"mContent");
		}
		if (contentFragment == null) {
			if (intent.getBooleanExtra("enter_vip", false)) {
				contentFragment = GoodsTabFragment.newInstance(1);
			} else {
				contentFragment = GoodsTabFragment.newInstance(0);
			}
		}
		// The replace with tag store runs on every create, including after a restore, so the
		// reused instance is attached again.
		fragmentManager.beginTransaction().replace(R.id.r3, contentFragment, "store").commit();
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		fragmentManager.putFragment(outState, "mContent", contentFragment);
	}

	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (contentFragment != null) {
			contentFragment.onActivityResult(requestCode, resultCode,
					data);
		}
	}

	@Override
	public void refresh(Object... params) {

	}

}
