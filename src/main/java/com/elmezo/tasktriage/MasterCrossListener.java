/*
 * One-shot listener set by toggleCompletion when the master's strike animates on. It demotes the
 * task; if the index did not change it only collapses the subtask rows, otherwise the fragment
 * moves the task.
 */
package com.elmezo.tasktriage;

class MasterCrossListener implements CrossListener {
	final MasterTaskView master;

	MasterCrossListener(MasterTaskView master) {
		this.master = master;
	}

	@Override
	public void onCrossChanged(boolean crossed) {
		if (crossed) {
			master.crossableTextView.setCrossListener(null);

			TaskManager manager = TaskManager.getInstance();
			int fromIndex = manager.indexOfTask(master.task);
			manager.demoteTask(master.task);
			int toIndex = manager.indexOfTask(master.task);

			if (fromIndex == toIndex) {
				master.collapse(true);
			} else {
				master.fragment.moveTask(master.task, fromIndex, toIndex);
			}
		}
	}
}
