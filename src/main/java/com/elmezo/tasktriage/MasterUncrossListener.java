/*
 * One-shot listener set by toggleCompletion when the master's strike animates off. It re-sorts the
 * task into place and hands the old and new index to the fragment, even when they match.
 */
package com.elmezo.tasktriage;

class MasterUncrossListener implements CrossListener {
	final MasterTaskView master;

	MasterUncrossListener(MasterTaskView master) {
		this.master = master;
	}

	@Override
	public void onCrossChanged(boolean crossed) {
		if (!crossed) {
			master.crossableTextView.setCrossListener(null);

			TaskManager manager = TaskManager.getInstance();
			int fromIndex = manager.indexOfTask(master.task);
			manager.sortTaskIntoPlace(master.task);
			int toIndex = manager.indexOfTask(master.task);
			master.fragment.moveTask(master.task, fromIndex, toIndex);
		}
	}
}
