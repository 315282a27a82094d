/*
 * Records in the app status that the rating prompt was dismissed.
 */
package com.elmezo.tasktriage;

import android.content.DialogInterface;

import com.elmezo.tasktriage.gui.BaseDrawerActivity;

/**
 * Stops further rating prompts.
 */
public class RateNoListener implements DialogInterface.OnClickListener {

	final BaseDrawerActivity activity;

	public RateNoListener(BaseDrawerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The button index is ignored, so any button wired to this listener records the dismissal.
		AppController.getInstance().getStatus().setDismissed(true);
	}
}
