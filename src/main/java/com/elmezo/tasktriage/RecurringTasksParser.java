package com.elmezo.tasktriage;

import android.content.Context;

import java.util.HashMap;
import java.util.Stack;

/**
 * Parser for the recurring tasks
 */
public class RecurringTasksParser extends DataFileParser {

    //Defined keywords in the data file
    private static final String TASK = "task";
    private static final String TEXT = "text";
    private static final String PRIORITY = "priority";
    private static final String RECURRING_ID = "recurring_id";
    private static final String DAY = "day";
    private static final String DAYS = "days";
    private static final String SUBTASK = "sub_task";

    public RecurringTasksParser(Context context, String path, byte[] key, int version) {
        super(context, path, key, version);
    }

    @Override
    protected void parseValue(Stack path, String value) {
        // Only values under a root "data" tag are used; all others are ignored.
        String pathType = (String)path.pop();
        if(pathType.equals("data")) {
            String valueType = (String)path.pop();
            if(valueType.equals(TASK)) {
                parseTask(path, value);
            }
        }
    }

    @Override
    protected void parseMap(Stack path, HashMap table) {
        //No maps needed
    }

    @Override
    protected void onEnd() {
        //No end tasks needed
    }

    /**
     * Parse the task values (which were filtered by tag path)
     * @param path The tag path
     * @param value The tag value
     */
    private void parseTask(Stack path, String value) {
        TaskManager manager = TaskManager.getInstance();
        String extractedValue = (String)path.pop();
        // Tags must arrive in file order with text first. It appends a new routine, and every
        // later field of that task is set on the last routine in the manager.
        if(extractedValue.equals(TEXT)) {
            //The text starts a new task
            TaskDraft routine = new TaskDraft();
            routine.setTitle(value);
            manager.addRoutine(routine);
        } else if(extractedValue.equals(RECURRING_ID)) {
            // With no routine added yet, this index is -1.
            manager.getRoutine(manager.getRoutineCount() - 1).setRoutineId(Integer.parseInt(value));
        } else if(extractedValue.equals(PRIORITY)) {
            manager.getRoutine(manager.getRoutineCount() - 1).setImportant(Boolean.parseBoolean(value));
        } else if(extractedValue.equals(DAYS)) {
            if(!path.isEmpty()) {
                String daysValueType = (String)path.pop();
                // Day tags sit one level below days. Each one sets a weekday flag, and none ever
                // clears one.
                if(daysValueType.equals(DAY)) {
                    manager.getRoutine(manager.getRoutineCount() - 1).setFlag(Weekday.valueOf(value), true);
                }
            }
        } else if(extractedValue.equals(SUBTASK)) {
            addSubTask(manager.getRoutine(manager.getRoutineCount() - 1), path, value);
        }
    }

    /**
     * Add the subtask value to a task draft (which are filtered by tag path)
     * @param routine The task draft
     * @param path The tag path
     * @param value The tag value
     */
    private void addSubTask(TaskDraft routine, Stack path, String value) {
        //Each subtask has only the text element
        String extractedValue = (String)path.pop();
        // Other tags under sub_task are ignored.
        if(extractedValue.equals(TEXT)) {
            routine.addNote(new StringBuilder(value));
        }
    }

}
