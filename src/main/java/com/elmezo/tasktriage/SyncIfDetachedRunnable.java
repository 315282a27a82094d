package com.elmezo.tasktriage;

class SyncIfDetachedRunnable implements Runnable {

	final CloudSyncManager owner;

	SyncIfDetachedRunnable(CloudSyncManager owner) {
		this.owner = owner;
	}

	/**
	 * Queued behind syncLock, so this check happens only after any running sync ends.
	 */
	@Override
	public void run() {
		/* no activity attached any more: drop the connection */
		if (owner.activity == null) {
			owner.client.disconnect();
		}
	}
}
