package com.elmezo.tasktriage;

import com.elmezo.tasktriage.gui.BaseDrawerActivity;

/**
 * Posted once a page change has had time to animate; lets touches through again.
 */
public class EndTransitionTask implements Runnable {

	final BaseDrawerActivity activity;

	public EndTransitionTask(BaseDrawerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BaseDrawerActivity.setInTransition(activity, false);
	}
}
