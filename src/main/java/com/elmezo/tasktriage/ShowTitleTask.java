package com.elmezo.tasktriage;

import com.elmezo.tasktriage.gui.BaseDrawerActivity;

/**
 * Posted once a page change has had time to animate; lets touches through again.
 */
public class ShowTitleTask implements Runnable {

	final BaseDrawerActivity activity;

	public ShowTitleTask(BaseDrawerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BaseDrawerActivity.setInTransition(activity, false);
	}
}
