package com.elmezo.tasktriage;

/**
 * This denotes each type of data parser.
 */
public enum DataFileType {
    /**
     * Keys of the LockerStore parser map, one per locker data file.
     */
    GENERAL,
    TASKS,
    RECURRING_TASKS,
    SETTINGS
}
