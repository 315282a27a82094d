/*
 * Sets the app's alarms through the Android AlarmManager: a refresh service at the coming local
 * midnight, a planning notification and a reminder at times read from the settings, and a
 * repeating cloud sync. scheduleAll is the only public entry point. It looks up the context, alarm
 * service and controller once and passes them to the four private schedulers. Each PendingIntent
 * uses request code 0 and FLAG_UPDATE_CURRENT for a fixed target class, so calling scheduleAll
 * again replaces that intent's earlier alarm instead of adding another.
 */
package com.elmezo.tasktriage;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.elmezo.tasktriage.external.DriveSyncService;
import com.elmezo.tasktriage.external.notifications.RefreshNotificationIntent;
import com.elmezo.tasktriage.external.notifications.ReminderNotificationIntent;
import com.elmezo.tasktriage.external.notifications.SchedulerAndBuilderNotificationIntent;

import java.util.Calendar;

public class AlarmScheduler {

    private static AlarmScheduler instance = null;

    public static AlarmScheduler getInstance() {

        if (instance == null) {
            instance = new AlarmScheduler();
        }

        return instance;
    }

    /**
     * Repeats only while signed in to cloud sync with background sync on, and is cancelled
     * otherwise. The first run comes one full interval from now; for example, a setting of 3
     * gives 10,800,000 ms.
     */
    private void scheduleDriveSync(Context context, AlarmManager manager, AppController controller) {
        AppSettings settings = controller.getSettings();
        Intent syncIntent = DriveSyncService.createIntent(context,
                false);
        PendingIntent pendingSync = PendingIntent
                .getService(context, 0, syncIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        // getCloudSyncSignedIn returns a Boolean that can be null. The null test comes first so
        // the unboxing in the next condition cannot throw, and null counts as signed out.
        if (settings.getCloudSyncSignedIn() != null &&
            settings.getCloudSyncSignedIn() &&
            settings.isBackgroundSyncEnabled()) {

            // The frequency setting is in hours and INTERVAL_HOUR is 3,600,000 ms, so a setting of
            // 1 gives an hourly repeat whose first run is also an hour away.
            long syncInterval = settings.getSyncFrequency()
                    * AlarmManager.INTERVAL_HOUR;

            manager.setInexactRepeating(
                    AlarmManager.RTC,
                    System.currentTimeMillis() + syncInterval,
                    syncInterval, pendingSync);
        } else {
            // cancel matches any alarm whose intent is equivalent, so this removes one set by an
            // earlier call even though the PendingIntent was just rebuilt.
            manager.cancel(pendingSync);
        }
    }

    private void scheduleDailyRefresh(Context context, AlarmManager manager, AppController controller) {
        PendingIntent pendingRefresh;
        pendingRefresh = PendingIntent.getService(context, 0,
                new Intent(context, RefreshNotificationIntent.class),
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Clearing every time field gives the start of today, and adding one day moves it to the
        // coming midnight. For example, a call at 15:30 on the 4th sets 00:00 on the 5th.
        Calendar refreshTime = Calendar.getInstance();
        refreshTime.set(Calendar.HOUR_OF_DAY, 0);
        refreshTime.set(Calendar.MINUTE, 0);
        refreshTime.set(Calendar.SECOND, 0);
        refreshTime.set(Calendar.MILLISECOND, 0);
        refreshTime.add(Calendar.DAY_OF_YEAR, 1);
        manager.set(AlarmManager.RTC,
                refreshTime.getTimeInMillis(), pendingRefresh);
    }

    private void scheduleReminder(Context context, AlarmManager manager, AppController controller) {
        AppSettings settings = controller.getSettings();
        PendingIntent pendingReminder = PendingIntent.getService(context, 0,
                new Intent(context, ReminderNotificationIntent.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar reminderTime = Calendar.getInstance();

        // This is today's due time, which may already be past; AlarmManager delivers an alarm
        // whose time has passed right away.
        reminderTime.set(Calendar.HOUR_OF_DAY, settings.getDueHour());
        reminderTime.set(Calendar.MINUTE, settings.getDueMinute());
        reminderTime.set(Calendar.SECOND, 0);
        reminderTime.set(Calendar.MILLISECOND, 0);

        Calendar lastReminder = Calendar.getInstance();
        lastReminder.setTimeInMillis(controller.getStatus().getLastReminderTime());
        Calendar now = Calendar.getInstance();

        // A reminder recorded after today's due time but before now means today's reminder already
        // went out, so the next one moves to tomorrow. With a 09:00 due time, the time now 14:00
        // and the last reminder at 09:01 today, the alarm is set for 09:00 tomorrow. If the last
        // reminder was yesterday, the alarm stays at 09:00 today and fires at once.
        if (lastReminder.after(reminderTime) && lastReminder.before(now)) {
            reminderTime.add(Calendar.DAY_OF_YEAR, 1);
        }

        manager.set(AlarmManager.RTC_WAKEUP,
                reminderTime.getTimeInMillis(), pendingReminder);
    }

    private void scheduleSchedulerNotification(Context context, AlarmManager manager, AppController controller) {
        AppSettings settings = controller.getSettings();
        PendingIntent pendingScheduler = PendingIntent.getService(context, 0,
                new Intent(context,
                        SchedulerAndBuilderNotificationIntent.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar planTime = Calendar.getInstance();
        planTime.set(Calendar.HOUR_OF_DAY, settings.getStartHour());
        planTime.set(Calendar.MINUTE,
                settings.getStartMinute());
        planTime.set(Calendar.SECOND, 0);
        planTime.set(Calendar.MILLISECOND, 0);

        Calendar lastPlan = Calendar.getInstance();
        lastPlan.setTimeInMillis(controller.getStatus().getLastSchedulerTime());
        Calendar now = Calendar.getInstance();

        // This uses the same rule as the reminder, applied to the start time and the last
        // planning-notification time.
        if (lastPlan.after(planTime) && lastPlan.before(now)) {
            planTime.add(Calendar.DAY_OF_YEAR, 1);
        }

        manager.set(AlarmManager.RTC_WAKEUP,
                planTime.getTimeInMillis(), pendingScheduler);
    }

    /**
     * One-shot alarms are set again on every call. The drive sync alarm is set only when sync is
     * enabled, and cancelled when it is not.
     */
    public void scheduleAll() {
        Context context = AppController.getContext();
        AlarmManager manager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        AppController controller = AppController.getInstance();

        scheduleDailyRefresh(context, manager, controller);
        scheduleSchedulerNotification(context, manager, controller);
        scheduleReminder(context, manager, controller);
        scheduleDriveSync(context, manager, controller);
    }
}
