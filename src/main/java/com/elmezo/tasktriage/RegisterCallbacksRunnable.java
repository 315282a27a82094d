/*
 * Registers the manager again as connection and failure listener, then starts connecting; signIn
 * runs it under the sync lock.
 */
package com.elmezo.tasktriage;

class RegisterCallbacksRunnable implements Runnable {

	final CloudSyncManager owner;
	final CloudSyncManager listener;

	RegisterCallbacksRunnable(CloudSyncManager owner, CloudSyncManager listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void run() {
		owner.client.registerConnectionCallbacks(listener);
		owner.client.registerConnectionFailedListener(listener);
		owner.client.connect();
	}
}
