package com.elmezo.tasktriage;

import android.app.ProgressDialog;

import com.elmezo.tasktriage.gui.BaseDrawerActivity;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

class SignOutRunnable implements Runnable {

	final CloudSyncManager owner;
    final CloudSyncManager listener;
	final Runnable onDone;
	final BaseDrawerActivity activity;
	final ProgressDialog dialog;

	SignOutRunnable(
        CloudSyncManager owner, 
        CloudSyncManager listener, 
        Runnable onDone, 
        BaseDrawerActivity activity, 
        ProgressDialog dialog) {
		this.owner = owner;
        this.listener = listener;
		this.onDone = onDone;
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// Runs under syncLock, after any sync in progress has finished.
		owner.client.unregisterConnectionCallbacks(listener);
		owner.client.unregisterConnectionFailedListener(listener);
		PendingResult<Status> result;

		result = owner.client.clearDefaultAccountAndReconnect();

		// With onDone, the dialog closes once the result callback fires; without it, the dialog
		// closes at once. disconnect() runs right away, not after the result arrives.
		if (onDone != null) {
			result.setResultCallback(new SignOutResultCallback(this,
					activity, -1));
		} else {
			dialog.dismiss();
		}

		owner.client.disconnect();
	}
}
