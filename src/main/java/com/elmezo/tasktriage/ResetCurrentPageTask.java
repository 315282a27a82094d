package com.elmezo.tasktriage;

import com.elmezo.tasktriage.gui.BaseDrawerActivity;

/**
 * Posted by the startup checks after the tasks changed; shows the changed tasks on the current page
 * and leaves open the dialogs that the checks showed.
 */
public class ResetCurrentPageTask implements Runnable {

	final BaseDrawerActivity activity;

	public ResetCurrentPageTask(BaseDrawerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BaseDrawerActivity.getCurrentFragment(activity).reset();
	}
}
