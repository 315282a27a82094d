/*
 * Defers a call to host.dispatch that passes the owner's current task list, null, and the stored
 * action and flags.
 */
package com.elmezo.tasktriage;

class DelayedCallRunnable implements Runnable {

    final ScheduledTaskRunner host;
	final int action;
	final int flags;

	DelayedCallRunnable(ScheduledTaskRunner host, int action, int flags) {
		this.host = host;
		this.action = action;
		this.flags = flags;
	}

	@Override
	public void run() {
		host.dispatch(host.owner.getTaskList(), null, action, flags);
	}
}
