/*
 * Redraws the attached activity's current fragment on the main thread after a forced sync.
 */
package com.elmezo.tasktriage;

class RefreshActivityRunnable implements Runnable {

	final CloudSyncManager owner;

	RefreshActivityRunnable(CloudSyncManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.resetCurrentFragment();
	}
}
