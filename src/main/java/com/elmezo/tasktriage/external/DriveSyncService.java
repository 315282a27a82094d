/*
 * Runs a cloud sync on IntentService's worker thread. Callers build the start intent with
 * createIntent, and onHandleIntent initializes the controller, reads the forceSync flag back and
 * passes it to CloudSyncManager.
 */
package com.elmezo.tasktriage.external;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elmezo.tasktriage.AppController;
import com.elmezo.tasktriage.CloudSyncManager;

//@ Runs a drive sync in the background
public class DriveSyncService extends IntentService {

    public DriveSyncService(){
        super(null);
    }

    /**
     * The extra key written here must match the key read in onHandleIntent.
     */
    public static Intent createIntent(Context context, boolean forceSync){
        Intent intent = new Intent(context, DriveSyncService.class);
        intent.putExtra("forceSync", forceSync);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // initialize controller
        AppController.initialize(getApplicationContext(), false);

        // sync to cloud
        Bundle extras = intent.getExtras();
        // A missing extras bundle and a missing key both fall back to false.
        boolean forceSync = extras != null ? extras.getBoolean("forceSync", false) : false;
        CloudSyncManager.getInstance().forceSync(forceSync);
    }

}
