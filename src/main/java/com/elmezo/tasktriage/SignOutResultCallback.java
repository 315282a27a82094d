package com.elmezo.tasktriage;

import android.app.Activity;

import com.google.android.gms.common.api.Status;

/**
 * Either outcome closes the dialog. Only created when onDone is non-null, so onDone.run() always
 * has a target.
 */
class SignOutResultCallback extends aeb {

	final SignOutRunnable parent;

	SignOutResultCallback(SignOutRunnable parent, Activity activity,
                          int resolveRequest) {
		super(activity, resolveRequest);
		this.parent = parent;
	}

	@Override
	public void b(Status status) {
		parent.dialog.dismiss();
	}

	@Override
	public void b(aec input) {
		finishSignOut((Status) input);
	}

	public void finishSignOut(Status status) {
		// An exception from onDone is logged, so the dialog still closes.
		try {
			parent.onDone.run();
		} catch (Exception e) {
			e.printStackTrace();
		}

		parent.dialog.dismiss();
	}
}
