/*
 * Moves a subtask row by removing it at fromIndex and adding a new ListSubTaskView at toIndex,
 * which counts after the removal. With three rows, from 0 to 2 puts the new row last.
 */
package com.elmezo.tasktriage;

class MoveListSubTaskRunnable implements Runnable {
	final MasterTaskView owner;
	final MasterTaskView master;
	final Task task;
	final int fromIndex;
	final int toIndex;

	MoveListSubTaskRunnable(MasterTaskView owner, MasterTaskView master, Task task,
			int fromIndex, int toIndex) {
		this.owner = owner;
		this.master = master;
		this.task = task;
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
	}

	@Override
	public void run() {
		ListSubTaskView subView = new ListSubTaskView(owner.fragment, master, task);

		owner.subItemLayout.removeViewAt(fromIndex);
		owner.subItemLayout.addView(subView, toIndex);
	}
}
