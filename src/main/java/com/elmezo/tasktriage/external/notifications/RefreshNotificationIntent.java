package com.elmezo.tasktriage.external.notifications;

import android.app.PendingIntent;
import android.content.Context;

import com.elmezo.tasktriage.AppController;
import com.elmezo.tasktriage.AppStatus;
import com.elmezo.tasktriage.DataFile;
import com.elmezo.tasktriage.NotificationIntent;
import com.elmezo.tasktriage.TaskManager;

//@ Update app data only, never shows a notification
public class RefreshNotificationIntent extends NotificationIntent {

    @Override
    protected PendingIntent getContentIntent(Context context) {
        return null;
    }

    /**
     * Empty: nothing is ever shown, so no status time is recorded.
     */
    @Override
    protected void recordLastRun(AppStatus status, long time) {}

    /**
     * Always false, so the other notification hooks only return null or zero placeholders and
     * updateTasks does the real work.
     */
    @Override
    protected boolean shouldNotify() {
        return false;
    }

    @Override
    protected String getNotificationTag() {
        return null;
    }

    @Override
    protected void updateTasks(Context context) {
        // update tasks and save changes
        AppController controller = AppController.getInstance();
        TaskManager taskManager = TaskManager.getInstance();
        // Tasks are saved only when updateAll reports a change; general data is saved on every
        // refresh.
        if(taskManager.updateAll()){
            controller.getDataStore().save(DataFile.TASKS);
        }
        controller.getDataStore().save(DataFile.GENERAL);
    }

    @Override
    protected int getNotificationId() {
        return 0;
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected int getCount() {
        return 0;
    }

}
