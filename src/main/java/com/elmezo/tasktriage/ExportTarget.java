package com.elmezo.tasktriage;

/**
 * What JsonStorage.writeJsonStream commits written contents through: the drive client (GoogleApiClient).
 */
public interface ExportTarget {
}
