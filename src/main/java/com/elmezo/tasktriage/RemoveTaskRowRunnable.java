/*
 * Removes a task's row from the page's item layout at the index the page reports, doing nothing
 * when that index is negative.
 */
package com.elmezo.tasktriage;

class RemoveTaskRowRunnable
implements Runnable {
	final TaskListFragment page;
	final Task task;
	
	RemoveTaskRowRunnable(TaskListFragment page, Task task) {
		this.page = page;
		this.task = task;
	}

	@Override
	public void run() {
		int i = page.indexOfTask(task);
		if (i >= 0) {
			page.itemsLayout.removeViewAt(i);
		}
	}
}
