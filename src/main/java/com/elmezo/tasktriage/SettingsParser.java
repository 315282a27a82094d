package com.elmezo.tasktriage;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Stack;

/**
 * Parser for the application settings
 */
public class SettingsParser extends DataFileParser {

    //Defined keywords in the data file
    private static final String REMOVE_SUBS = "remove_subs";
    private static final String ORGANIZE_LATER = "organize_later";
    private static final String MOVE_COMPLETED = "move_completed";
    private static final String DUE_HAS_PRIORITY = "due_has_priority";
    private static final String NOTIFICATIONS = "notifications";
    private static final String SOUND = "sound";
    private static final String VIBRATE = "vibrate";
    private static final String LIGHT = "light";
    private static final String SCHEDULER_NOTIFICATIONS = "scheduler_notifications";
    private static final String ENABLED = "enabled";
    private static final String HOUR = "hour";
    private static final String MINUTE = "minute";
    private static final String REMINDER_NOTIFICATIONS = "reminder_notifications";
    private static final String PRIORITY = "priority";
    private static final String DUE_DATE = "due_date";

    public SettingsParser(Context context, String path, byte[] key, int version) {
        super(context, path, key, version);
    }

    @Override
    protected void parseValue(Stack path, String value) {
        AppSettings settings = AppController.getInstance().getSettings();
        // The path pops from the root down, for example data, notifications,
        // scheduler_notifications, hour. Only the root tag "data" is handled.
        String pathType = (String)path.pop();
        if(pathType.equals("data")) {
            String valueType = (String)path.pop();
            if(valueType.equals(REMOVE_SUBS)) {
                // Boolean.parseBoolean gives true only for "true" in any case, so any other text
                // turns the setting off.
                settings.setRemoveSubsEnabled(Boolean.parseBoolean(value));
            } else if(valueType.equals(ORGANIZE_LATER)) {
                settings.setOrganizeLaterEnabled(Boolean.parseBoolean(value));
            } else if(valueType.equals(MOVE_COMPLETED)) {
                settings.setMoveCompletedEnabled(Boolean.parseBoolean(value));
            } else if(valueType.equals(DUE_HAS_PRIORITY)) {
                settings.setDueHasPriorityEnabled(Boolean.parseBoolean(value));
            } else if(valueType.equals(NOTIFICATIONS)) {
                // The emptiness check before each deeper pop keeps a value on a bare parent tag
                // from throwing EmptyStackException; such a value is ignored.
                if(!path.isEmpty()) {
                    applyNotification(path, value, settings);
                }
            }
        }
    }

    /**
     * Take the notification element, and apply the value to the setting that it refers to
     * @param path The tag path
     * @param value The tag value
     * @param settings The application settings interface
     */
    private void applyNotification(Stack path, String value, AppSettings settings) {
        // Tags under notifications that match none of these are ignored.
        String valueType = (String)path.pop();
        if(valueType.equals(SOUND)) {
            settings.setRingtoneUri(Uri.parse(value));
        } else if(valueType.equals(VIBRATE)) {
            settings.setVibrateEnabled(Boolean.parseBoolean(value));
        } else if(valueType.equals(LIGHT)) {
            settings.setLightEnabled(Boolean.parseBoolean(value));
        } else if(valueType.equals(SCHEDULER_NOTIFICATIONS)) {
            if(!path.isEmpty()) {
                applySchedulerNotification(path, value, settings);
            }
        } else if(valueType.equals(REMINDER_NOTIFICATIONS)) {
             if(!path.isEmpty()) {
                 applyReminderNotifications(path, value, settings);
             }
         }
    }

    /**
     * Take the scheduler notification element, and apply the value to the setting that it refers to
     * @param path The tag path
     * @param value The tag value
     * @param settings The application settings interface
     */
    private void applySchedulerNotification(Stack path, String value, AppSettings settings) {
        // hour and minute exist under both scheduler_notifications and reminder_notifications; the
        // parent tag chosen above decides which time they set.
        String valueType = (String)path.pop();
        if(valueType.equals(ENABLED)) {
            settings.setSchedulerEnabled(Boolean.parseBoolean(value));
        } else if(valueType.equals(HOUR)) {
            // Integer.parseInt throws NumberFormatException on non-numeric text, and the value is
            // not range checked.
            settings.setStartHour(Integer.parseInt(value));
        } else if(valueType.equals(MINUTE)) {
            settings.setStartMinute(Integer.parseInt(value));
        }
    }

    /**
     * Take the reminder notification element, and apply the value to the setting that it refers to
     * @param path The tag path
     * @param value The tag value
     * @param settings The application settings interface
     */
    private void applyReminderNotifications(Stack path, String value, AppSettings settings) {
        String valueType = (String)path.pop();
        if(valueType.equals(PRIORITY)) {
            settings.setPriorityReminderEnabled(Boolean.parseBoolean(value));
        } else if(valueType.equals(DUE_DATE)) {
            settings.setDueDateReminderEnabled(Boolean.parseBoolean(value));
        } else if(valueType.equals(HOUR)) {
            settings.setDueHour(Integer.parseInt(value));
        } else if(valueType.equals(MINUTE)) {
            settings.setDueMinute(Integer.parseInt(value));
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

}
