/*
 * Supplies the scheduler notification's hooks for NotificationIntent. shouldNotify decides whether
 * to show it, updateTasks refreshes and saves tasks, and recordLastRun stores the run time in
 * AppStatus. The other hooks return a fixed id, tag, title and count, plus a content intent that
 * opens BaseDrawerActivity.
 */
package com.elmezo.tasktriage.external.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.elmezo.tasktriage.AppController;
import com.elmezo.tasktriage.AppStatus;
import com.elmezo.tasktriage.DataFile;
import com.elmezo.tasktriage.NotificationIntent;
import com.elmezo.tasktriage.R;
import com.elmezo.tasktriage.TaskManager;
import com.elmezo.tasktriage.gui.BaseDrawerActivity;

//@ Scheduler notification for upcoming tasks
public class SchedulerAndBuilderNotificationIntent extends NotificationIntent {

    @Override
    protected PendingIntent getContentIntent(Context context) {
        Intent intent = new Intent(context, BaseDrawerActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and replaces
        // its extras instead of creating a new one.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected void recordLastRun(AppStatus status, long time) {
        // remember the given time as last refresh
        status.setLastSchedulerTime(time);
    }

    /**
     * isSchedulerEnabled gates the notification; when it is off, the refresh status and upcoming
     * tasks are not checked.
     */
    @Override
    protected boolean shouldNotify() {
        // notify if enabled, not refreshed today and there are upcoming tasks
        boolean shouldNotify;
        AppController controller = AppController.getInstance();
        if(controller.getSettings().isSchedulerEnabled()){
            // The && short-circuits: if the scheduler was already shown today, the upcoming tasks
            // are never fetched.
            shouldNotify = !controller.getStatus().isSchedulerShownToday()
                    && !TaskManager.getInstance().getUpcomingTasks().isEmpty();
        } else {
            shouldNotify = false;
        }
        // General data is saved on every call, whichever branch set the result, even when the
        // scheduler is disabled.
        controller.getDataStore().save(DataFile.GENERAL);
        return shouldNotify;
    }

    @Override
    protected String getNotificationTag() {
        return "recommendation";
    }

    @Override
    protected void updateTasks(Context context) {
        // update tasks and save changes
        AppController controller = AppController.getInstance();
        TaskManager taskManager = TaskManager.getInstance();
        // updateAll's result only gates the tasks save; the general save below runs every time.
        if(taskManager.updateAll()){
            controller.getDataStore().save(DataFile.TASKS);
        }
        controller.getDataStore().save(DataFile.GENERAL);
    }

    @Override
    protected int getNotificationId() {
        // This id is paired with the recommendation tag; the reminder notification uses id 1 with
        // the tag event.
        return 0;
    }

    @Override
    protected int getTitleResId() {
        return R.string.notification_scheduler;
    }

    @Override
    protected int getCount() {
        return -1;
    }

}
