package com.elmezo.tasktriage;

class DisconnectIfDetachedRunnable implements Runnable {

	final CloudSyncManager owner;

	DisconnectIfDetachedRunnable(CloudSyncManager owner) {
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
