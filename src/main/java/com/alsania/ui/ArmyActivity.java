/*
 * Hosts an ElneZaFragment in the J5 container and records the tracking events ArmyList on creation
 * and Exit on destruction. It sends no requests, so refresh has nothing to handle.
 */
package com.alsania.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.talrivan.live.R;

import app.elneza.ElneZaFragment;
import stats.ProfileStats;
import tracking.ClickElement;

public class ArmyActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.L);
		setLightMode();
		FragmentManager fragmentManager = getSupportFragmentManager();
		ElneZaFragment elneZaFragment = new ElneZaFragment();
		fragmentManager.beginTransaction().replace(R.id.J5, elneZaFragment).commitAllowingStateLoss();
		ProfileStats.track(ClickElement.ArmyList);
	}

	@Override
	public void onDestroy() {
		ProfileStats.track(ClickElement.Exit);
		super.onDestroy();
	}

	@Override
	public void refresh(Object... params) {

	}
}
