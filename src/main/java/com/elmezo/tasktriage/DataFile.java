/*
 * Names the data groups DataStore saves, each to its own .dat file.
 */
package com.elmezo.tasktriage;

public enum DataFile
{
	GENERAL,
	TASKS,
	RECURRING_TASKS,
	SETTINGS;
}
