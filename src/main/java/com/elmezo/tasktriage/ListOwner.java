package com.elmezo.tasktriage;

import java.util.List;

/**
 * Owns a list of tasks that list items and scheduled runs work on.
 */
public interface ListOwner
{
	List getTaskList();
}
