package com.elmezo.tasktriage;

import android.view.View;

import com.elmezo.tasktriage.gui.BaseDrawerActivity;

/**
 * Opens the Today page, as a tap on its drawer row would.
 */
public class BackToHomeTask implements Runnable {

	final BaseDrawerActivity activity;

	public BackToHomeTask(BaseDrawerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Drawer item 1 is Today.
		activity.onClick((View) BaseDrawerActivity.getDrawerItems(activity).get(1));
	}
}
