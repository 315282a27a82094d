/*
 * Removes the row for a recurring draft from the page's item layout, doing nothing when the page
 * reports a negative index.
 */
package com.elmezo.tasktriage;

class RemoveRoutineRowRunnable
implements Runnable {
	final TaskListFragment page;
	final TaskDraft task;
	
	RemoveRoutineRowRunnable(TaskListFragment page, TaskDraft task) {
		this.page = page;
		this.task = task;
	}

	@Override
	public void run() {
		int i = page.indexOfRecurringTask(task);
		if (i >= 0) {
			page.itemsLayout.removeViewAt(i);
		}
	}
}
