/*
 * Resets the bar's maximum to the current subtask count times 1000, then animates progress to the
 * completed count times 1000, so added or removed subtasks show.
 */
package com.elmezo.tasktriage;

class UpdateProgressRunnable implements Runnable {
	final MasterTaskView master;

	UpdateProgressRunnable(MasterTaskView master) {
		this.master = master;
	}

	@Override
	public void run() {
		master.progressBar.setMax(master.task.getSubtaskCount() * 1000);
		new ProgressAnimator(master.progressBar,
				master.task.countCompletedSubtasks() * 1000);
	}
}
