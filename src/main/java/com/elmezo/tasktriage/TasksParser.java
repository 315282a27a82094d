package com.elmezo.tasktriage;

import android.content.Context;

import java.util.HashMap;
import java.util.Stack;

/**
 * Parser for the tasks
 */
public class TasksParser extends DataFileParser {

    //Defined keywords in the data file
    private static final String TODAY = "today";
    private static final String TOMORROW = "tomorrow";
    private static final String TASK = "task";
    private static final String TEXT = "text";
    private static final String PRIORITY = "priority";
    private static final String RECURRING_ID = "recurring_id";
    private static final String COMPLETE = "complete";
    private static final String DUE_DATE = "due_date";
    private static final String SUBTASK = "sub_task";

    public TasksParser(Context context, String path, byte[] key, int version) {
        super(context, path, key, version);
    }

    @Override
    protected void parseValue(Stack path, String value) {
        String pathType = (String)path.pop();
        if(pathType.equals("data")) {
            String valuePath = (String)path.pop();
            if(valuePath.equals(TASK)) {
                parseTask(path, value);
            } else  if(valuePath.equals(TODAY)) {
                TaskManager manager = TaskManager.getInstance();
                // The today and tomorrow tags carry their meaning by position, not value. The
                // sentinel moves to the last index at the moment the tag is read: with 4 entries
                // in the list then, it goes to index 3.
                manager.moveTopSentinel(manager.getTaskCount() - 1);
            } else  if(valuePath.equals(TOMORROW)) {
                TaskManager manager = TaskManager.getInstance();
                manager.moveBottomSentinel(manager.getTaskCount() - 1);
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
     * Parse the main task values (which are filtered by Tag Path)
     * @param path The element path
     * @param value The value contained at the tag
     */
    private void parseTask(Stack path, String value) {
        TaskManager manager = TaskManager.getInstance();
        String extractedValue = (String)path.pop();
        // text starts a new task. Every other field, subtasks included, applies to the last task
        // in the manager, so text must come first for each task.
        if(extractedValue.equals(TEXT)) {
            //The text starts a new task
            Task task = new Task();
            task.setTitle(value);
            manager.addTask(task);
        } else if(extractedValue.equals(RECURRING_ID)) {
            manager.getTask(manager.getTaskCount() - 1).setGroupId(Integer.parseInt(value));
        } else if(extractedValue.equals(COMPLETE)) {
            manager.getTask(manager.getTaskCount() - 1).setDone(Boolean.parseBoolean(value));
        } else if(extractedValue.equals(PRIORITY)) {
            manager.getTask(manager.getTaskCount() - 1).setImportant(Boolean.parseBoolean(value));
        } else if(extractedValue.equals(DUE_DATE)) {
            // parseInt and parseLong throw NumberFormatException on non-numeric text, and it is
            // not caught here.
            manager.getTask(manager.getTaskCount() - 1).setDueDate(Long.parseLong(value));
        } else if(extractedValue.equals(SUBTASK)) {
            addSubTask(manager.getTask(manager.getTaskCount() - 1), path, value);
        }

    }

    /**
     * Add the subtask values to the task (which were filtered by Tag path)
     * @param task The parent task
     * @param path Element path
     * @param value Value contained in element
     */
    private void addSubTask(Task task, Stack path, String value) {
        //The text starts a new subtask; the other elements apply to the last one
        String subValue = (String) path.pop();
        if(subValue.equals(TEXT)) {
            Task subtask = new Task();
            subtask.setTitle(value);
            task.addSubtask(subtask);
        } else if(subValue.equals(COMPLETE)) {
            // complete and due_date apply to the last subtask added, so its text tag must come
            // before them.
            task.getSubtask(task.getSubtaskCount() - 1).setDone(Boolean.parseBoolean(value));
        } else if(subValue.equals(DUE_DATE)) {
            task.getSubtask(task.getSubtaskCount() - 1).setDueDate(Long.parseLong(value));
        }

    }

}
