package com.elmezo.tasktriage;

import android.app.ProgressDialog;

import com.elmezo.tasktriage.gui.BaseDrawerActivity;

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
		owner.client.b((adw) listener);
		owner.client.b((adx) listener);
		ady result;

		result = owner.client.d();

		// With onDone, the dialog closes once the result callback fires; without it, the dialog
		// closes at once. c() runs right away, not after the result arrives.
		if (onDone != null) {
			result.a(new SignOutResultCallback(this,
					activity, -1));
		} else {
			dialog.dismiss();
		}

		owner.client.c();
	}
}
