package com.elmezo.tasktriage;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializes/Restores application data to and from JSON objects.
 */
public class DataJsonCodec {

    /**
     * These key strings are the stored JSON format. Each field's to- and from-Json methods must
     * use the same key, and renaming one leaves previously saved values for that field unread, so
     * restore keeps the current value.
     */
    private static final String DATA_VERSION = "dataVersion";
    private static final String APP_VERSION_CODE = "appVersion";
    private static final String LAST_BUILT = "lastBuilt";
    private static final String LAST_SCHEDULER_NOTIFICATION = "lastSchedulerNotification";
    private static final String LAST_REMINDER_NOTIFICATION = "lastReminderNotification";
    private static final String TIMES_UNTIL_RATE_APP = "timesUntilRateApp";
    private static final String APP_RATED = "appRated";
    private static final String TUTORIALS = "tutorials";
    private static final String NAME = "name";
    private static final String SHOWN = "shown";
    private static final String REMOVE_SUBS = "removeSubs";
    private static final String ORGANIZE_LATER = "organizeLater";
    private static final String MOVE_COMPLETED = "moveCompleted";
    private static final String DUE_HAS_PRIORITY = "dueHasPriority";
    private static final String NOTIFICATIONS = "notifications";
    private static final String SOUND = "sound";
    private static final String VIBRATE = "vibrate";
    private static final String LIGHT = "light";
    private static final String SCHEDULER_NOTIFICATIONS = "schedulerNotifications";
    private static final String ENABLED = "enabled";
    private static final String HOUR = "hour";
    private static final String MINUTE = "minute";
    private static final String REMINDER_NOTIFICATIONS = "reminderNotifications";
    private static final String PRIORITY = "priority";
    private static final String DUE_DATE = "dueDate";
    private static final String SIGN_INTO_CLOUD_SYNC = "signIntoCloudSync";
    private static final String BACKGROUND_SYNC_ENABLED = "backgroundSyncEnabled";
    private static final String BACKGROUND_SYNC_FREQUENCY = "backgroundSyncFrequency";
    private static final String TASKS = "tasks";
    private static final String TEXT = "text";
    private static final String COMPLETE = "complete";
    private static final String RECURRING_ID = "recurringId";
    private static final String SUB_TASKS = "subTasks";
    /**
     * TODAY and TOMORROW hold the sentinel positions in the task list, written by tasksToJson and
     * applied by tasksFromJson.
     */
    private static final String TODAY = "todayIndex";
    private static final String TOMORROW = "tomorrowIndex";
    private static final String DAYS = "days";

    /**
     * Returns a json array from the object
     * @param json The json object from which the array will be extracted
     * @param name The name of the json array to extract
     * @return If it exists, the json array requested, otherwise a new instance of json array.
     */
    private static JSONArray optArray(JSONObject json, String name) {
        // A value that is not an array is logged and also yields the empty array, so callers can
        // always loop over the result without a null check.
        JSONArray array = new JSONArray();
        // isNull is true both for a missing key and for an explicit JSON null, so these helpers
        // treat the two alike.
        if(!json.isNull(name)) {
            try {
                array = json.getJSONArray(name);
            } catch(JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    /**
     * Returns a boolean from the object
     * @param json The json object from which the value will be extracted
     * @param name The name of the value to extract
     * @return If it exists, the value requested, otherwise null;
     */
    private static Boolean optBoolean(JSONObject json, String name) {
        // Null rather than false for a missing or unreadable value, so callers can leave the
        // current setting untouched. getBoolean also accepts the strings "true" and "false".
        boolean value = false;
        boolean exists = false;
        if(!json.isNull(name)) {
            try {
                value = json.getBoolean(name);
                exists = true;
            } catch(JSONException e) {
                e.printStackTrace();
            }
        }
        return exists? value : null;
    }

    /**
     * Returns an integer from the object
     * @param json The json object from which the object will be extracted
     * @param name The name of the object to extract
     * @return If it exists, the value requested, otherwise null;
     */
    private static Integer optInt(JSONObject json, String name) {
        // A stored 0 is a real value, which is why the exists flag is kept apart from value. A
        // value that can't be read as an int is logged and returned as null.
        int value = 0;
        boolean exists = false;
        if(!json.isNull(name)) {
            try {
                value = json.getInt(name);
                exists = true;
            } catch(JSONException e) {
                e.printStackTrace();
            }
        }
        return exists? value : null;
    }

    /**
     * Returns a long from the object
     * @param json The json object from which the object will be extracted
     * @param name The name of the object to extract
     * @return If it exists, the value requested, otherwise null;
     */
    private static Long optLong(JSONObject json, String name) {
        // Same contract as optInt, used for the timestamp and due-date fields.
        long value = 0;
        boolean exists = false;
        if(!json.isNull(name)) {
            try {
                value = json.getLong(name);
                exists = true;
            } catch(JSONException e) {
                e.printStackTrace();
            }
        }
        return exists? value : null;
    }

    /**
     * Returns a json object from the object
     * @param json The json object from which the object will be extracted
     * @param name The name of the object to extract
     * @return If it exists, the object requested, otherwise null.
     */
    private static JSONObject optObject(JSONObject json, String name) {
        // Null when missing or not an object; callers then skip the whole nested block.
        JSONObject obj = null;
        if(!json.isNull(name)) {
            try {
                obj = json.getJSONObject(name);
            } catch(JSONException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * Returns a string from the object
     * @param json The json object from which the object will be extracted
     * @param name The name of the object to extract
     * @return If it exists, the value requested, otherwise null;
     */
    private static String optString(JSONObject json, String name) {
        // Null when the key is missing or JSON null, so callers keep the current value.
        String value = null;
        if(!json.isNull(name)) {
            try {
                value = json.getString(name);
            } catch(JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Returns the application status data in a JSON object
     * @return See title
     */
    public static JSONObject generalToJson() {
        JSONObject json = new JSONObject();
        AppStatus status = AppController.getInstance().getStatus();

        // One try covers every put: a failure stops the remaining fields, including tutorials, and
        // the partly filled object is still returned.
        try {
            json.put(DATA_VERSION, status.getBaseVersion().toString());
            json.put(APP_VERSION_CODE, status.getLastSeenVersion().toString());
            // Keys and status fields are paired by these lines, not by their names;
            // generalFromJson must use the same pairing.
            json.put(LAST_BUILT, status.getLastCheckTime());
            json.put(LAST_SCHEDULER_NOTIFICATION, status.getLastSchedulerTime());
            json.put(LAST_REMINDER_NOTIFICATION, status.getLastReminderTime());
            json.put(TIMES_UNTIL_RATE_APP, status.getRemainingAttempts());
            json.put(APP_RATED, status.isDismissed());

            //get each hint in a json object
            JSONArray hints = new JSONArray();
            // Every HintKind is written, shown or not, so restore can set each flag by name.
            for(HintKind hintKind : HintKind.values()) {
                JSONObject hint = new JSONObject();
                hint.put(NAME, hintKind.toString());
                hint.put(SHOWN, status.isHintShown(hintKind));
                hints.put(hint);
            }
            //and add them in a json array
            json.put(TUTORIALS, hints);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Restores application status data from a JSON object
     * @param json The json object to parse
     */
    public static void generalFromJson(JSONObject json) {
        // Each field is applied only when present and readable; absent fields keep the status's
        // current values.
        AppStatus status = AppController.getInstance().getStatus();

        //Extract the data as they exist in the object and apply
        String extractDataVersion = optString(json, DATA_VERSION);
        // The version text is handed to new AppVersion(String), so it must round-trip with the
        // toString used when saving.
        if(extractDataVersion != null) {
            status.setPendingVersion(new AppVersion(extractDataVersion));
        }
        String extractAppVersion = optString(json, APP_VERSION_CODE);
        if(extractAppVersion != null) {
            status.setLastSeenVersion(new AppVersion(extractAppVersion));
        }
        Long extractLastBuilt = optLong(json, LAST_BUILT);
        if(extractLastBuilt != null) {
            status.setLastCheckTime(extractLastBuilt);
        }
        Long extractLastSchedulerNotification = optLong(json, LAST_SCHEDULER_NOTIFICATION);
        if(extractLastSchedulerNotification != null) {
            status.setLastSchedulerTime(extractLastSchedulerNotification);
        }
        Long extractLastReminderNotification = optLong(json, LAST_REMINDER_NOTIFICATION);
        if(extractLastReminderNotification != null) {
            status.setLastReminderTime(extractLastReminderNotification);
        }
        Integer extractTimesUntilRateApp = optInt(json, TIMES_UNTIL_RATE_APP);
        if(extractTimesUntilRateApp != null) {
            status.setRemainingAttempts(extractTimesUntilRateApp);
        }
        Boolean extractAppRated = optBoolean(json, APP_RATED);
        if(extractAppRated != null) {
            status.setDismissed(extractAppRated);
        }
        //restore the shown flag of each tutorial
        JSONArray hints = optArray(json, TUTORIALS);
        // A missing tutorials key yields an empty array, and no flags change.
        for(int i = 0;i < hints.length();i++) {
            try {
                JSONObject hint = hints.getJSONObject(i);
                String extractedName = optString(hint, NAME);
                Boolean extractedShown = optBoolean(hint, SHOWN);
                // Entries without a name or a shown flag are skipped; the other entries still
                // apply.
                if(extractedName != null && extractedShown != null) {
                    // The name must match a HintKind constant exactly. valueOf throws
                    // IllegalArgumentException otherwise, and only JSONException is caught below.
                    status.setHintFlag(HintKind.valueOf(extractedName), extractedShown);
                }
            } catch (JSONException e) {
                // A non-object entry is logged and skipped.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the recurring tasks data in a JSON object
     * @return See title
     */
    public static JSONObject recurringTasksToJson() {
        JSONObject json = new JSONObject();
        TaskManager manager = TaskManager.getInstance();
        try {
            //Get each task in a json object
            JSONArray taskList = new JSONArray();
            // Routines are written in manager order, so restore appends them in the same order.
            for(int i = 0;i < manager.getRoutineCount();i++) {
                TaskDraft routine = manager.getRoutine(i);

                JSONObject task = new JSONObject();
                task.put(TEXT, routine.getTitle());
                task.put(RECURRING_ID, routine.getRoutineId());
                task.put(PRIORITY, routine.isImportant());

                //Record each day of the week
                JSONArray days = new JSONArray();
                for(Weekday day : Weekday.values()) {
                    if(routine.getFlag(day)) {
                        // Only days whose flag is set are listed; an empty array means no days.
                        days.put(day.toString());
                    }
                }
                task.put(DAYS, days);

                //Record each subtask (if applicable)
                if(routine.hasNotes()) {
                    // The subTasks key is left out when there are no notes, and restore treats the
                    // missing key as an empty list.
                    JSONArray noteList = new JSONArray();
                    for(int j = 0;j < routine.getNoteCount();j++) {
                        // Notes are stored as plain strings and rebuilt as StringBuilders on
                        // restore.
                        noteList.put(routine.getNote(j).toString());
                    }
                    task.put(SUB_TASKS, noteList);
                }
                taskList.put(task);
            }
            //and add them in a json array
            json.put(TASKS, taskList);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Restores recurring tasks data from a JSON object
     * @param json The json object to parse
     */
    public static void recurringTasksFromJson(JSONObject json) {
        // Restored drafts are appended through addRoutine; nothing here clears routines the
        // manager already holds.
        TaskManager manager = TaskManager.getInstance();
        JSONArray tasks = optArray(json, TASKS);
        for(int i = 0;i < tasks.length();i++) {
            // Any JSONException inside this block drops the whole draft, because addRoutine is
            // only reached at the end.
            try {
                JSONObject task = tasks.getJSONObject(i);
                TaskDraft draft = new TaskDraft();
                //Extract the data as they exist in the object and apply to the draft
                String extractText = optString(task, TEXT);
                if(extractText != null) {
                    draft.setTitle(extractText);
                }
                Integer extractRecurringId = optInt(task, RECURRING_ID);
                if(extractRecurringId != null) {
                    draft.setRoutineId(extractRecurringId);
                }
                Boolean extractPriority = optBoolean(task, PRIORITY);
                if(extractPriority != null) {
                    draft.setImportant(extractPriority);
                }
                //go through the list of days
                JSONArray days = optArray(task, DAYS);
                // Day names must match a Weekday constant exactly, or valueOf throws
                // IllegalArgumentException.
                for(int j = 0;j < days.length();j++) {
                    //If it exists, add it to the draft
                    Weekday extractEntry = Weekday.valueOf(days.getString(j));
                    draft.setFlag(extractEntry, true);
                }
                //go through the subtask list
                JSONArray notes = optArray(task, SUB_TASKS);
                if(notes != null) {
                    for(int j = 0;j < notes.length();j++) {
                        //If it exists, add it to the draft
                        StringBuilder entry = new StringBuilder(notes.getString(j));
                        draft.addNote(entry);
                    }
                }
                //Add the draft to the task manager
                manager.addRoutine(draft);
            } catch(JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the application settings in a JSON object
     * @return See title
     */
    public static JSONObject settingsToJson() {
        JSONObject json = new JSONObject();
        AppSettings settings = AppController.getInstance().getSettings();

        try {
            // Settings are paired with keys by these lines and the matching ones in
            // settingsFromJson, not by name. Keep both in step when adding or moving one.
            json.put(REMOVE_SUBS, settings.isRemoveSubsEnabled());
            json.put(ORGANIZE_LATER, settings.isOrganizeLaterEnabled());
            json.put(MOVE_COMPLETED, settings.isMoveCompletedEnabled());
            json.put(DUE_HAS_PRIORITY, settings.isDueHasPriorityEnabled());

            JSONObject notifications = new JSONObject();
            // A null ringtone leaves the sound key out. The value is read back with getString and
            // Uri.parse.
            notifications.put(SOUND, settings.getRingtoneUri());
            notifications.put(VIBRATE, settings.isVibrateEnabled());
            notifications.put(LIGHT, settings.isLightEnabled());

            JSONObject schedulerNotifications = new JSONObject();
            schedulerNotifications.put(ENABLED, settings.isSchedulerEnabled());
            // HOUR and MINUTE appear in both nested objects; the parent object decides which time
            // they set.
            schedulerNotifications.put(HOUR, settings.getStartHour());
            schedulerNotifications.put(MINUTE, settings.getStartMinute());
            notifications.put(SCHEDULER_NOTIFICATIONS, schedulerNotifications);

            JSONObject reminderNotifications = new JSONObject();
            reminderNotifications.put(PRIORITY, settings.isPriorityReminderEnabled());
            reminderNotifications.put(DUE_DATE, settings.isDueDateReminderEnabled());
            reminderNotifications.put(HOUR, settings.getDueHour());
            reminderNotifications.put(MINUTE, settings.getDueMinute());
            notifications.put(REMINDER_NOTIFICATIONS, reminderNotifications);

            json.put(NOTIFICATIONS, notifications);

            json.put(SIGN_INTO_CLOUD_SYNC, settings.getCloudSyncSignedIn());
            json.put(BACKGROUND_SYNC_ENABLED, settings.isBackgroundSyncEnabled());
            json.put(BACKGROUND_SYNC_FREQUENCY, settings.getSyncFrequency());

        } catch(JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Restores settings data from a JSON object
     * @param json The json object to parse
     */
    public static void settingsFromJson(JSONObject json) {
        AppSettings settings = AppController.getInstance().getSettings();

        //Extract the data as they exist in the object and apply
        Boolean extractRemoveSubs = optBoolean(json, REMOVE_SUBS);
        if(extractRemoveSubs != null) {
            settings.setRemoveSubsEnabled(extractRemoveSubs);
        }
        Boolean extractOrganizeLater = optBoolean(json, ORGANIZE_LATER);
        if(extractOrganizeLater != null) {
            settings.setOrganizeLaterEnabled(extractOrganizeLater);
        }
        Boolean extractMoveCompleted = optBoolean(json, MOVE_COMPLETED);
        if(extractMoveCompleted != null) {
            settings.setMoveCompletedEnabled(extractMoveCompleted);
        }
        Boolean extractDueHasPriority = optBoolean(json, DUE_HAS_PRIORITY);
        if(extractDueHasPriority != null) {
            settings.setDueHasPriorityEnabled(extractDueHasPriority);
        }

        // The nested notification settings are applied only when notifications is present as an
        // object.
        JSONObject extractNotifications = optObject(json, NOTIFICATIONS);
        if(extractNotifications != null) {
            // Unlike the other fields, a missing or unreadable sound does not keep the current
            // value: uri stays null and the ringtone is set to null. Any exception is swallowed
            // here, not only JSONException.
            Uri uri = null;
            try {
                uri = Uri.parse(extractNotifications.getString(SOUND));
            } catch(Exception e) { }
            settings.setRingtoneUri(uri);
            Boolean extractVibrate = optBoolean(extractNotifications, VIBRATE);
            if(extractVibrate != null) {
                settings.setVibrateEnabled(extractVibrate);
            }
            Boolean extractLight = optBoolean(extractNotifications, LIGHT);
            if(extractLight != null) {
                settings.setLightEnabled(extractLight);
            }

            // The scheduler and reminder objects are independent, and either may be missing
            // without affecting the other.
            JSONObject extractSchedulerNotifications = optObject(extractNotifications, SCHEDULER_NOTIFICATIONS);
            if(extractSchedulerNotifications != null) {
                Boolean extractEnabled = optBoolean(extractSchedulerNotifications, ENABLED);
                if(extractEnabled != null) {
                    settings.setSchedulerEnabled(extractEnabled);
                }
                // Hour and minute are passed on without a range check.
                Integer extractHour = optInt(extractSchedulerNotifications, HOUR);
                if(extractHour != null) {
                    settings.setStartHour(extractHour);
                }
                Integer extractMinute = optInt(extractSchedulerNotifications, MINUTE);
                if(extractMinute != null) {
                    settings.setStartMinute(extractMinute);
                }
            }

            JSONObject extractReminderNotifications = optObject(extractNotifications, REMINDER_NOTIFICATIONS);
            if(extractReminderNotifications != null) {
                Boolean extractPriority = optBoolean(extractReminderNotifications, PRIORITY);
                if(extractPriority != null) {
                    settings.setPriorityReminderEnabled(extractPriority);
                }
                Boolean extractDueDate = optBoolean(extractReminderNotifications, DUE_DATE);
                if(extractDueDate != null) {
                    settings.setDueDateReminderEnabled(extractDueDate);
                }
                Integer extractHour = optInt(extractReminderNotifications, HOUR);
                if(extractHour != null) {
                    settings.setDueHour(extractHour);
                }
                Integer extractMinute = optInt(extractReminderNotifications, MINUTE);
                if(extractMinute != null) {
                    settings.setDueMinute(extractMinute);
                }
            }

            Boolean extractSignIntoCloudSync = optBoolean(json, SIGN_INTO_CLOUD_SYNC);
            if(extractSignIntoCloudSync != null) {
                settings.setCloudSyncSignedIn(extractSignIntoCloudSync);
            }
            Boolean extractBackgroundSyncEnabled = optBoolean(json, BACKGROUND_SYNC_ENABLED);
            if(extractBackgroundSyncEnabled != null) {
                settings.setBackgroundSyncEnabled(extractBackgroundSyncEnabled);
            }
            Integer extractBackgroundSyncFrequency = optInt(json, BACKGROUND_SYNC_FREQUENCY);
            if(extractBackgroundSyncFrequency != null) {
                settings.setSyncFrequencyValue(extractBackgroundSyncFrequency);
            }
        }
    }

    /**
     * Returns the main tasks data in a JSON object
     * @return See title
     */
    public static JSONObject tasksToJson() {
        JSONObject json = new JSONObject();
        TaskManager manager = TaskManager.getInstance();
        try {
            //Get each task in a json object
            JSONArray taskList = new JSONArray();
            // Sentinels are part of the task list but are not written as tasks. Their positions go
            // out separately as the today and tomorrow indices.
            for(int i = 0;i < manager.getTaskCount();i++) {
                Task task = manager.getTask(i);
                //ignore sentinels
                if(task != manager.getTopSentinel() && task != manager.getBottomSentinel()) {
                    JSONObject taskData = new JSONObject();
                    taskData.put(TEXT, task.getTitle());
                    if(task.hasGroupId()) {
                        taskData.put(RECURRING_ID, task.getGroupId());
                    }
                    // Completion is written only for tasks without subtasks. For a task with
                    // subtasks the key is left out, and restore never calls setDone on it.
                    if(!task.hasSubtasks()) {
                        taskData.put(COMPLETE, task.isDone());
                    }
                    taskData.put(PRIORITY, task.isImportant());
                    if(task.hasDueDate(false)) {
                        taskData.put(DUE_DATE, task.getDueMillis(false));
                    }
                    //Record each subtask (if applicable)
                    if(task.hasSubtasks()) {
                        JSONArray subtaskList = new JSONArray();
                        for(int j = 0;j < task.getSubtaskCount();j++) {
                            Task subtask = task.getSubtask(j);
                            JSONObject subtaskData = new JSONObject();
                            subtaskData.put(TEXT, subtask.getTitle());
                            subtaskData.put(COMPLETE, subtask.isDone());
                            if(subtask.hasDueDate(false)) {
                                subtaskData.put(DUE_DATE, subtask.getDueMillis(false));
                            }
                            subtaskList.put(subtaskData);
                        }
                        taskData.put(SUB_TASKS, subtaskList);
                    }
                    taskList.put(taskData);
                }
            }
            //and add them in a json array
            json.put(TASKS, taskList);
            // Saved after the loop; tasksFromJson applies them only after it has pushed both
            // sentinels to the end.
            json.put(TODAY, manager.getTopIndex());
            json.put(TOMORROW, manager.getBottomIndex());

        } catch(JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Restores main tasks data from a JSON object
     * @param json The json object to parse
     */
    public static void tasksFromJson(JSONObject json) {
        TaskManager manager = TaskManager.getInstance();
        // Restored tasks go through addTask; nothing here clears tasks the manager already holds.
        JSONArray tasks = optArray(json, TASKS);
        for(int i = 0;i < tasks.length();i++) {
            // A JSONException for one task drops only that task, and the loop goes on with the
            // next.
            try {
                JSONObject jsonTask = tasks.getJSONObject(i);
                Task task = new Task();
                //Extract the data as they exist in the object and apply to the task
                String extractText = optString(jsonTask, TEXT);
                if(extractText != null) {
                    task.setTitle(extractText);
                }
                Integer extractRecurringId = optInt(jsonTask, RECURRING_ID);
                if(extractRecurringId != null) {
                    task.setGroupId(extractRecurringId);
                }
                Boolean extractComplete = optBoolean(jsonTask, COMPLETE);
                if(extractComplete != null) {
                    task.setDone(extractComplete);
                }
                Boolean extractPriority = optBoolean(jsonTask, PRIORITY);
                if(extractPriority != null) {
                    task.setImportant(extractPriority);
                }
                Long extractDueDate = optLong(jsonTask, DUE_DATE);
                if(extractDueDate != null) {
                    task.setDueDate(extractDueDate);
                }
                //go through the subtask list
                JSONArray subTasks = optArray(jsonTask, SUB_TASKS);
                if(subTasks != null) {
                    for(int j = 0;j < subTasks.length();j++) {
                        // Each subtask has its own try, so a bad subtask is skipped while its
                        // parent is still added.
                        try {
                            //If it exists, add it to the task
                            JSONObject subtaskData = subTasks.getJSONObject(j);
                            Task subtask = new Task();

                            String subExtractText = optString(subtaskData, TEXT);
                            if(subExtractText != null) {
                                subtask.setTitle(subExtractText);
                            }
                            Boolean subExtractComplete = optBoolean(subtaskData, COMPLETE);
                            if(subExtractComplete != null) {
                                subtask.setDone(subExtractComplete);                            }

                            Long subExtractDueDate = optLong(subtaskData, DUE_DATE);
                            if(subExtractDueDate != null) {
                                subtask.setDueDate(subExtractDueDate);
                            }
                            task.addSubtask(subtask);
                        } catch(JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                //Add the task to the task manager
                manager.addTask(task);

            } catch(JSONException e) {
                e.printStackTrace();
            }
        }
        //move the sentinels to the end of the list
        manager.moveTask(manager.getTopSentinel(), manager.getTaskCount() - 1);
        // The top sentinel has just been moved to the end, so moving the bottom one after it
        // leaves the order top, bottom after every restored task. With 5 entries, top ends at
        // index 3 and bottom at 4.
        manager.moveTask(manager.getBottomSentinel(), manager.getTaskCount() - 1);
        // A missing index leaves that sentinel at the end. The indices are applied top first, as
        // they were saved.
        Integer extractTodayIndex = optInt(json, TODAY);
        if(extractTodayIndex != null) {
            manager.moveTopSentinel(extractTodayIndex);
        }
        Integer extractTomorrowIndex = optInt(json, TOMORROW);
        if(extractTomorrowIndex != null) {
            manager.moveBottomSentinel(extractTomorrowIndex);
        }
    }

}
