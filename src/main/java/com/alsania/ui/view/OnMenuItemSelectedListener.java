package com.alsania.ui.view;

import android.view.MenuItem;

/**
 * 监听菜单选择
 */
public interface OnMenuItemSelectedListener {
	/**
	 * 菜单选择
	 */
	public void onMenuItemSelected(MenuItem item);
}
