/*
 * Implemented by views that display a recurring draft, returning that draft.
 */
package com.elmezo.tasktriage;

public interface RecurringTaskHolder {

	public TaskDraft getRecurringTask();
	
}
