/*
 * Loads and saves the app's data as four JSON files in app-private storage, converting through
 * DataJsonCodec and reading and writing through JsonStorage. Every public method takes one static
 * lock, so loads and saves from any DataStore instance run one at a time. save and saveAll do
 * nothing until load has set the loaded flag, so load must come first. Each save compares the new
 * JSON with what is on disk and skips the write when nothing differs, which also keeps the
 * save-date stamp from moving on saves that change nothing.
 */
package com.elmezo.tasktriage;

import android.content.Context;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataStore
{

	/**
	 * Per instance, while syncLock is static: a second DataStore starts unloaded and ignores saves
	 * until its own load runs.
	 */
	private boolean loaded = false;
	/**
	 * Java monitors are re-entrant, which lets saveAll call save, and load call saveAll, while
	 * this lock is already held.
	 */
	private static final Object syncLock = new Object();

    private void writeIfChanged(String fileName, JSONObject newObj, boolean syncOnSave)
    {
        Context context = AppController.getContext();
        // A missing or unparsable file reads as null and counts as changed, so the write is
        // attempted whenever there is nothing to compare against.
        JSONObject existing = JsonStorage.readJsonFile(context, fileName);
        boolean changed = true;
        if (existing != null)
        {
            changed = !jsonObjectsEqual(newObj, existing);
        }
        if (changed)
        {
            JsonStorage.writeJsonFile(context, fileName, newObj);
            // Only a write that actually happened stamps the sync save date; SETTINGS passes
            // false, so settings writes never stamp it.
            if (syncOnSave)
                SyncDates.stampSaveDate();
        }
    }

    /**
     * Order-sensitive: element i is compared only with element i, so the same values in a
     * different order count as different.
     */
    private boolean jsonArraysEqual(JSONArray a, JSONArray b)
    {
        int lenA = a.length();
        if (lenA != b.length())
            return false;
        for (int i = 0; i < lenA; i++)
        {
            try
            {
                Object valA = a.get(i);
                Object valB = b.get(i);
                if (valA instanceof JSONObject && valB instanceof JSONObject)
                {
                    if (!jsonObjectsEqual((JSONObject) valA, (JSONObject) valB))
                        return false;
                }
                else if (valA instanceof JSONArray && valB instanceof JSONArray)
                {
                    if (!jsonArraysEqual((JSONArray) valA, (JSONArray) valB))
                        return false;
                }
                else
                {
                    // Scalars are compared by their string form, so the number 1 and the string
                    // "1" compare equal, and JSONObject.NULL matches the text "null".
                    if (!valA.toString().equals(valB.toString()))
                        return false;
                }
            }
            catch (JSONException e)
            {
                return false;
            }
        }
        return true;
    }

    private boolean jsonObjectsEqual(JSONObject a, JSONObject b)
    {
        // Equal sizes plus every key of a being found in b means both have the same key set; a key
        // missing from b makes get throw, and the catch turns that into false.
        if (a.length() != b.length())
            return false;
        Iterator<String> keys = a.keys();
        while (keys.hasNext())
        {
            String key = keys.next();
            try
            {
                Object valA = a.get(key);
                Object valB = b.get(key);
                if (valA instanceof JSONObject && valB instanceof JSONObject)
                {
                    if (!jsonObjectsEqual((JSONObject) valA, (JSONObject) valB))
                        return false;
                }
                else if (valA instanceof JSONArray && valB instanceof JSONArray)
                {
                    if (!jsonArraysEqual((JSONArray) valA, (JSONArray) valB))
                        return false;
                }
                else
                {
                    if (!valA.toString().equals(valB.toString()))
                        return false;
                }
            }
            catch (JSONException e)
            {
                return false;
            }
        }
        return true;
    }

	public void load()
	{
        synchronized (syncLock)
        {
            if (!loaded)
            {
                // When LockerStore.clearLegacyFiles reports true, the .dat files are not read; the
                // current in-memory state is written out instead and a cloud sync is requested.
                boolean hadLegacy = LockerStore.clearLegacyFiles();
                if (hadLegacy)
                {
                    // Must be set before saveAll, because saveAll and save do nothing while loaded
                    // is false.
                    loaded = true;
                    saveAll();
                    CloudSyncManager.getInstance().syncIfEnabled(true);
                }
                else
                {
                    Context context = AppController.getContext();

                    // Called before any file is decoded; each file that reads as null is skipped
                    // and its codec is not called.
                    TaskManager.getInstance().initialize();

                    JSONObject generalJson = JsonStorage.readJsonFile(context, "general.dat");
                    if (generalJson != null)
                    {
                        DataJsonCodec.generalFromJson(generalJson);
                    }

                    JSONObject tasksJson = JsonStorage.readJsonFile(context, "tasks.dat");
                    if (tasksJson != null)
                    {
                        DataJsonCodec.tasksFromJson(tasksJson);
                    }

                    JSONObject recurringTasksJson = JsonStorage.readJsonFile(context, "recurring_tasks.dat");
                    if (recurringTasksJson != null)
                    {
                        DataJsonCodec.recurringTasksFromJson(recurringTasksJson);
                    }

                    JSONObject settingsJson = JsonStorage.readJsonFile(context, "settings.dat");
                    if (settingsJson != null)
                    {
                        DataJsonCodec.settingsFromJson(settingsJson);
                    }
                }

                // Set even when some files were absent, so every later call on this instance skips
                // loading entirely.
                loaded = true;
            }
        }
	}

	public void save(DataFile dataFile)
	{
        synchronized (syncLock)
        {
            if (loaded)
            {
                // Each constant writes only its own file; a DataFile constant without a case here
                // would be skipped by both save and saveAll.
                switch (dataFile)
                {
                    case GENERAL:
                        writeIfChanged("general.dat", DataJsonCodec.generalToJson(), true);
                        break;
                    case TASKS:
                        writeIfChanged("tasks.dat", DataJsonCodec.tasksToJson(), true);
                        break;
                    case RECURRING_TASKS:
                        writeIfChanged("recurring_tasks.dat", DataJsonCodec.recurringTasksToJson(), true);
                        break;
                    case SETTINGS:
                        // Settings writes pass false, so unlike the other three files they do not
                        // stamp the sync save date.
                        writeIfChanged("settings.dat", DataJsonCodec.settingsToJson(), false);
                        break;
                }
            }
        }
	}

	/**
	 * Unlike load, this neither checks nor sets loaded, skips the legacy-file step and does not
	 * read settings.dat.
	 */
	public void loadWithoutSettings()
	{
        synchronized (syncLock)
        {
            Context context = AppController.getContext();

            TaskManager.getInstance().initialize();

            JSONObject generalJson = JsonStorage.readJsonFile(context, "general.dat");
            if (generalJson != null)
            {
                DataJsonCodec.generalFromJson(generalJson);
            }

            JSONObject tasksJson = JsonStorage.readJsonFile(context, "tasks.dat");
            if (tasksJson != null)
            {
                DataJsonCodec.tasksFromJson(tasksJson);
            }

            JSONObject recurringTasksJson = JsonStorage.readJsonFile(context, "recurring_tasks.dat");
            if (recurringTasksJson != null)
            {
                DataJsonCodec.recurringTasksFromJson(recurringTasksJson);
            }
        }
	}

    public void saveAll()
    {
        synchronized (syncLock)
        {
            if (loaded)
            {
                // Saves every DataFile in declaration order, each save taking the already-held
                // lock again.
                for (DataFile f : DataFile.values())
                {
                    save(f);
                }
            }
        }
    }

}
