/*
 * Shows a short toast with the synced message; DriveSyncHelper posts it to the main looper after
 * pulling remote data.
 */
package com.elmezo.tasktriage;

import android.content.Context;
import android.widget.Toast;

class SyncedToastRunnable implements Runnable {

	final DriveSyncHelper syncHelper;
	final android.content.Context context;

	SyncedToastRunnable(DriveSyncHelper helper, Context context) {
		this.syncHelper = helper;
		this.context = context;
	}

	@Override
	public void run() {
		Toast.makeText(context, R.string.toast_synced, Toast.LENGTH_SHORT)
				.show();

	}
}
