package com.elmezo.tasktriage;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

//@ Base of the services the alarms start: refresh data and widgets, maybe notify, set the alarms again
public abstract class NotificationIntent extends IntentService {

    private static final String CHANNEL_ID = "tasks";

    /**
     * The system creates the subclasses through their default constructors.
     */
    public NotificationIntent() {
        super("NotificationIntent");
    }

    protected abstract PendingIntent getContentIntent(Context context);

    // record the given time as the moment this notification last ran
    protected abstract void recordLastRun(AppStatus status, long time);

    protected abstract boolean shouldNotify();

    protected abstract String getNotificationTag();

    protected abstract void updateTasks(Context context);

    protected abstract int getNotificationId();

    protected abstract int getTitleResId();

    // number shown on the notification, or below zero for none
    protected abstract int getCount();

    @Override
    protected void onHandleIntent(Intent intent) {
        // initialize controller
        Context context = getApplicationContext();
        AppController.initialize(context, false);
        AppController controller = AppController.getInstance();

        updateTasks(context);
        AppWidgetBase.updateWidgets(context);

        if (shouldNotify()) {
            showNotification(context, controller.getSettings());
        }

        // the alarms are one-shot: remember this run, save and set them again
        recordLastRun(controller.getStatus(), System.currentTimeMillis());
        controller.getDataStore().save(DataFile.GENERAL);
        AlarmScheduler.getInstance().scheduleAll();
    }

    // post the notification with the user's sound, vibrate and light settings
    private void showNotification(Context context, AppSettings settings) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // a channel keeps the sound, vibration and light it was created with, so each
            // combination of the settings gets a channel of its own
            String channelId = CHANNEL_ID + settings.isVibrateEnabled() + settings.isLightEnabled()
                    + settings.getRingtoneUri();
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(settings.getRingtoneUri(), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            channel.enableVibration(settings.isVibrateEnabled());
            channel.enableLights(settings.isLightEnabled());
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(getTitleResId()))
                .setContentIntent(getContentIntent(context))
                .setAutoCancel(true)
                .setSound(settings.getRingtoneUri());
        int count = getCount();
        if (count >= 0) {
            builder.setContentText(String.valueOf(count)).setNumber(count);
        }
        if (settings.isVibrateEnabled()) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        }
        if (settings.isLightEnabled()) {
            builder.setLights(Color.WHITE, 1000, 2000);
        }
        manager.notify(getNotificationTag(), getNotificationId(), builder.build());
    }

}
