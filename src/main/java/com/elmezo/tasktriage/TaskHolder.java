/*
 * Implemented by list views bound to a Task, returning that task.
 */
package com.elmezo.tasktriage;

public interface TaskHolder {
	public Task getTask();
}
