package com.elmezo.tasktriage.external;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elmezo.tasktriage.AppController;
import com.elmezo.tasktriage.DataFile;
import com.elmezo.tasktriage.AlarmScheduler;
import com.elmezo.tasktriage.TaskManager;

//@ Broadcast listener, refresh tasks and restore alarms when OS reboots
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Initialize before getInstance and the TaskManager and AlarmScheduler calls below, since
        // every later step reads the controller.
        AppController.initialize(context.getApplicationContext(), false);
        AppController controller = AppController.getInstance();

        // update tasks and save changes
        TaskManager taskManager = TaskManager.getInstance();
        // TASKS is written only when updateAll reports a change; GENERAL is written on every boot.
        if(taskManager.updateAll()){
            controller.getDataStore().save(DataFile.TASKS);
        }
        controller.getDataStore().save(DataFile.GENERAL);

        // start drive sync if enabled in settings
        if(controller.getSettings().getCloudSyncSignedIn() != null
                && controller.getSettings().getCloudSyncSignedIn()){
            // true asks DriveSyncService for a forced sync.
            context.startService(DriveSyncService.createIntent(context, true));
        }
        // schedule alarms again
        AlarmScheduler.getInstance().scheduleAll();
    }

}
