package com.elmezo.tasktriage;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

/**
 * Ties the action bar's home item to the drawer at the start edge.
 */
public class DrawerToggle implements DrawerLayout.DrawerListener {

	private final Activity activity;
	private final DrawerLayout drawerLayout;
	private final int openRes;
	private final int closeRes;
	private boolean indicatorEnabled = true;

	public DrawerToggle(Activity activity, DrawerLayout drawerLayout, int openRes, int closeRes) {
		this.activity = activity;
		this.drawerLayout = drawerLayout;
		this.openRes = openRes;
		this.closeRes = closeRes;
	}

	public void setDrawerIndicatorEnabled(boolean enabled) {
		indicatorEnabled = enabled;
		syncState();
	}

	/**
	 * Sets the home item's description to what a tap on it will do.
	 */
	public void syncState() {
		ActionBar actionBar = activity.getActionBar();

		if (actionBar != null) {
			if (!indicatorEnabled) {
				actionBar.setHomeActionContentDescription(0);
			}
			else if (drawerLayout.isDrawerOpen(Gravity.START)) {
				actionBar.setHomeActionContentDescription(closeRes);
			}
			else {
				actionBar.setHomeActionContentDescription(openRes);
			}
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		syncState();
	}

	/**
	 * @return true if the item was the home item and the drawer was opened or closed.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (indicatorEnabled && (item != null) && (item.getItemId() == android.R.id.home)) {
			if (drawerLayout.isDrawerVisible(Gravity.START)) {
				drawerLayout.closeDrawer(Gravity.START);
			}
			else {
				drawerLayout.openDrawer(Gravity.START);
			}

			return true;
		}

		return false;
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		syncState();
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		syncState();
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}
}
