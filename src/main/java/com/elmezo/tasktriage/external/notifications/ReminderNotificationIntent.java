package com.elmezo.tasktriage.external.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.elmezo.tasktriage.AppController;
import com.elmezo.tasktriage.AppStatus;
import com.elmezo.tasktriage.AppSettings;
import com.elmezo.tasktriage.DataFile;
import com.elmezo.tasktriage.NotificationIntent;
import com.elmezo.tasktriage.R;
import com.elmezo.tasktriage.Task;
import com.elmezo.tasktriage.TaskManager;
import com.elmezo.tasktriage.gui.BaseDrawerActivity;

//@ Notify user of important or overdue tasks
public class ReminderNotificationIntent extends NotificationIntent {

    @Override
    protected PendingIntent getContentIntent(Context context) {
        Intent intent = new Intent(context, BaseDrawerActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this activity and
        // refreshes its extras on each build.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected void recordLastRun(AppStatus status, long time) {
        status.setLastReminderTime(time);
    }

    @Override
    protected boolean shouldNotify() {
        // notify while open important or overdue tasks remain
        return hasPendingReminders();
    }

    @Override
    protected String getNotificationTag() {
        return "event";
    }

    @Override
    protected void updateTasks(Context context) {
        // update tasks and save changes
        AppController controller = AppController.getInstance();
        TaskManager taskManager = TaskManager.getInstance();
        if(taskManager.updateAll()){
            controller.getDataStore().save(DataFile.TASKS);
        }
        controller.getDataStore().save(DataFile.GENERAL);
    }

    @Override
    protected int getNotificationId() {
        // Id 1 keeps this notification apart from the ones using id 0.
        return 1;
    }

    @Override
    protected int getTitleResId() {
        return R.string.notification_reminder;
    }

    /**
     * Counts each open task at most once. An important task counts under isPriorityReminderEnabled;
     * otherwise a due or overdue one counts under isDueDateReminderEnabled. For example, an open
     * important overdue task with isPriorityReminderEnabled off and isDueDateReminderEnabled on
     * still adds 1 through the else branch.
     */
    @Override
    protected int getCount() {
        int count = 0;
        AppSettings settings = AppController.getInstance().getSettings();
        TaskManager taskManager = TaskManager.getInstance();
        int size = taskManager.getTopIndex();
        for(int i = 0; i < size; i++){
            Task task = taskManager.getTask(i);
            // open important task
            if(task.isImportant() && !task.isDone() && settings.isPriorityReminderEnabled()){
                count++;
            }
            // open overdue task
            else if(task.isDueOrOverdue(true) && !task.isDone() && settings.isDueDateReminderEnabled()){
                count++;
            }
        }
        return count;
    }

    // true if any open task needs a reminder, depending on the user's settings
    private boolean hasPendingReminders(){
        boolean needsReminder = false;
        AppSettings settings = AppController.getInstance().getSettings();
        TaskManager taskManager = TaskManager.getInstance();
        int size = taskManager.getTopIndex();
        for (int i = 0; i < size; i++) {
            Task task = taskManager.getTask(i);
            if(task.isImportant() && !task.isDone() && settings.isPriorityReminderEnabled()
                    || task.isDueOrOverdue(true) && !task.isDone() && settings.isDueDateReminderEnabled()){
                needsReminder = true;
                break;
            }
        }
        return needsReminder;
    }

}
