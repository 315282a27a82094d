package com.elmezo.tasktriage;

import android.content.DialogInterface;

class ResetDefaultsListener implements DialogInterface.OnClickListener {
    final BaseListFragment fragment;
    final ResetDefaultsDialog owner;

    ResetDefaultsListener(ResetDefaultsDialog owner, BaseListFragment fragment) {
        this.owner = owner;
        this.fragment = fragment;
    }

    /**
     * Alarms are rescheduled last, after the settings reset and the fragment callback, so scheduling
     * runs on the reset data.
     */
    public void onClick(DialogInterface dialog, int which) {
        AppController.getInstance().getSettings().resetDefaults();
        AppController.getInstance().getDataStore().save(DataFile.SETTINGS);
        fragment.reset();
        AlarmScheduler.getInstance().scheduleAll();
    }
}
