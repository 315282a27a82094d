/*
 * Ends a sign-out when clearing the default account reports back. On success it runs the
 * completion, printing any exception it throws, then closes the dialog. An unresolvable failure
 * closes the dialog without running the completion.
 */
package com.elmezo.tasktriage;

import android.app.Activity;

import com.google.android.gms.common.api.ResolvingResultCallbacks;
import com.google.android.gms.common.api.Status;

class SignOutResultCallback extends ResolvingResultCallbacks<Status> {

	final SignOutRunnable parent;

	SignOutResultCallback(SignOutRunnable parent, Activity activity,
                          int resolveRequest) {
		super(activity, resolveRequest);
		this.parent = parent;
	}

	@Override
	public void onUnresolvableFailure(Status status) {
		parent.dialog.dismiss();
	}

	@Override
	public void onSuccess(Status input) {
		finishSignOut(input);
	}

	public void finishSignOut(Status status) {
		try {
			parent.onDone.run();
		} catch (Exception e) {
			e.printStackTrace();
		}

		parent.dialog.dismiss();
	}
}
