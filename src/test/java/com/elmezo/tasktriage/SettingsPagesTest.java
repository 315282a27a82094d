/*
 * Opens the app's Settings page from the drawer and exercises its General, Notifications, Cloud
 * sync and About pages the way a user would, by clicking rows by their visible text. Every test
 * starts a new process and opens the activity through TestSupport. row walks the current page's
 * views for a TextView with that text and climbs to the first clickable ancestor. The checks read
 * AppSettings directly, its JSON from DataJsonCodec, the stored settings.dat, the scheduled alarms
 * and the intents the activity starts.
 */
package com.elmezo.tasktriage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elmezo.tasktriage.external.DriveSyncService;
import com.elmezo.tasktriage.external.notifications.ReminderNotificationIntent;
import com.elmezo.tasktriage.external.notifications.SchedulerAndBuilderNotificationIntent;
import com.elmezo.tasktriage.gui.BaseDrawerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Calendar;

/**
 * The Settings page from the drawer and its General, Notifications, Cloud sync and About
 * pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsPagesTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<BaseDrawerActivity> controller;
    private BaseDrawerActivity activity;

    @Before
    public void setUp() {
        TestSupport.newProcess();
        // Without media info Robolectric's getRingtone gives null for the default sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void settingsPageListsFourPagesThatOpenWithTheirTitleAndBackReturns() {
        // null stays on the Settings page itself.
        open(null);
        assertEquals("Settings", activity.getTitle().toString());
        // Each name is both the row's text and the title of the page it opens.
        for (String title : new String[] {"General", "Notifications", "Cloud sync", "About"}) {
            click(title);
            assertEquals(title, activity.getTitle().toString());
            TestSupport.pressBack(activity);
            assertEquals("Settings", activity.getTitle().toString());
            assertTrue(TestSupport.currentPage(activity) instanceof PageSettingsFragment);
            // The redraw after the pop replaces the rows instead of adding copies.
            assertEquals(4, ((ViewGroup) page().findViewById(R.id.linear_layout)).getChildCount());
        }
    }

    @Test
    public void generalBoxesFlipAndPersistTutorialsResetAndDefaultsRestore() {
        AppSettings settings = open("General");
        // Captured right after a fresh start, so this is the default settings' JSON.
        String defaults = DataJsonCodec.settingsToJson().toString();
        String[] rows = {"Remove sub-tasks", "Organize Later", "Move completed", "Due has priority"};
        // All four boxes start on, so one click on each row turns them all off.
        for (String row : rows) {
            click(row);
        }
        assertFalse(settings.isRemoveSubsEnabled() || settings.isOrganizeLaterEnabled()
                || settings.isMoveCompletedEnabled() || settings.isDueHasPriorityEnabled());
        for (String row : rows) {
            // Clicking the check box itself flips the setting too, turning all four back on.
            box(row).performClick();
        }
        assertTrue(settings.isRemoveSubsEnabled() && settings.isOrganizeLaterEnabled()
                && settings.isMoveCompletedEnabled() && settings.isDueHasPriorityEnabled());

        AppStatus status = AppController.getInstance().getStatus();
        // Called before Tutorials so that the check below measures what the reset leaves.
        TestSupport.noHints();
        click("Tutorials");
        assertEquals("Tutorials reset", ShadowToast.getTextOfLatestToast());
        for (HintKind kind : HintKind.values()) {
            assertFalse(kind.name(), status.isHintShown(kind));
        }

        // Changes a box and the start time so that Defaults has something to undo.
        click("Remove sub-tasks");
        settings.setStartTime(6, 30);
        click("Defaults");
        TestSupport.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Confirming Defaults restores exactly the JSON captured at startup, and the box is
        // redrawn checked.
        assertEquals(defaults, DataJsonCodec.settingsToJson().toString());
        assertTrue(box("Remove sub-tasks").isChecked());

        box("Move completed").performClick();
        // Stopping the activity writes settings.dat, and the file then matches the settings in
        // memory, including the box just turned off.
        controller.pause().stop();
        assertFalse(settings.isMoveCompletedEnabled());
        assertEquals(DataJsonCodec.settingsToJson().toString(),
                JsonStorage.readJsonFile(app, "settings.dat").toString());
    }

    @Test
    public void notificationBoxesFlipTimesAreStoredAndScheduledAndSoundIsPicked() {
        AppSettings settings = open("Notifications");
        // All five start on, so each click turns one off.
        for (String row : new String[] {"Vibrate", "Light", "Daily scheduler", "Important tasks",
                "Tasks due today"}) {
            click(row);
        }
        assertFalse(settings.isVibrateEnabled() || settings.isLightEnabled()
                || settings.isSchedulerEnabled() || settings.isPriorityReminderEnabled()
                || settings.isDueDateReminderEnabled());

        pickTime("Scheduler time", 7, 45);
        // 7:45 is stored as 7 * 60 + 45 = 465 minutes into the day, shown in 12-hour form, and the
        // scheduler alarm moves to that minute.
        assertEquals(7 * 60 + 45, settings.getStartHour() * 60 + settings.getStartMinute());
        assertEquals("7:45 AM", msg("Scheduler time"));
        assertEquals(7 * 60 + 45, alarmMinuteOfDay(SchedulerAndBuilderNotificationIntent.class));
        pickTime("Reminder time", 20, 10);
        // 20:10 is 1210 minutes into the day and is shown as "8:10 PM"; the reminder alarm follows
        // it.
        assertEquals(20 * 60 + 10, settings.getDueHour() * 60 + settings.getDueMinute());
        assertEquals("8:10 PM", msg("Reminder time"));
        assertEquals(20 * 60 + 10, alarmMinuteOfDay(ReminderNotificationIntent.class));

        assertNotEquals("Silent", msg("Sound"));
        click("Sound");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, pick.intent.getAction());
        // The ringtone picker is started for a result with request code 0; a picked null URI makes
        // the sound silent.
        assertEquals(0, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, (Uri) null));
        assertNull(settings.getRingtoneUri());
        assertEquals("Silent", msg("Sound"));
    }

    @Test
    public void cloudSyncBoxFlipsAndFrequencyOffersOneToTwentyFourHours() {
        AppSettings settings = open("Cloud sync");
        click("Sync in the background");
        // Background sync starts on, so one click turns it off.
        assertFalse(settings.isBackgroundSyncEnabled());

        assertEquals("3 hours", msg("Sync frequency"));
        click("Sync frequency");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The list has 24 entries, where item i is i + 1 hours, so clicking item 5 stores 6.
        assertEquals(24, dialog.getListView().getAdapter().getCount());
        assertEquals("1 hour", dialog.getListView().getAdapter().getItem(0));
        assertEquals("24 hours", dialog.getListView().getAdapter().getItem(23));
        shadowOf(dialog).clickOnItem(5);
        assertEquals(6, settings.getSyncFrequency());
        assertEquals("6 hours", msg("Sync frequency"));
    }

    @Test
    public void aboutSharesTheStoreLinkAndEmailsTheAddress() {
        open("About");
        click("Share TaskTriage with friends");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Share sends the store URL as plain text.
        assertEquals(app.getString(R.string.google_play_url), share.getStringExtra(Intent.EXTRA_TEXT));

        click("Email");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        // Email opens a mailto: address rather than a send intent.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@elmezo.com", mail.getDataString());
    }

    /** The settings written when the activity stops are the ones the next process starts with. */
    @Test
    public void everySettingComesBackAfterARestart() {
        AppSettings settings = open(null);
        // Every setting is moved away from its default, so a restart that fell back to defaults
        // would show a difference.
        settings.setRemoveSubsEnabled(false);
        settings.setOrganizeLaterEnabled(false);
        settings.setMoveCompletedEnabled(false);
        settings.setDueHasPriorityEnabled(false);
        settings.setVibrateEnabled(false);
        settings.setLightEnabled(false);
        settings.setSchedulerEnabled(false);
        settings.setPriorityReminderEnabled(false);
        settings.setDueDateReminderEnabled(false);
        settings.setBackgroundSyncEnabled(false);
        settings.setStartTime(5, 15);
        settings.setDueTime(21, 40);
        settings.setSyncFrequency(12);
        settings.setRingtoneUri(null);
        String saved = DataJsonCodec.settingsToJson().toString();
        // Stopping the activity saves the settings before the process is replaced.
        controller.pause().stop().destroy();

        TestSupport.newProcess();
        open("Notifications");
        // After the new process starts, the JSON matches what was saved, and the labels show the
        // restored values.
        assertEquals(saved, DataJsonCodec.settingsToJson().toString());
        assertEquals("Silent", msg("Sound"));
        assertEquals("5:15 AM", msg("Scheduler time"));
    }

    /** A cancelled pick, a declined reset and a failed start change nothing. */
    @Test
    public void cancelledOrFailedActionsLeaveTheSettings() {
        AppSettings settings = open("Notifications");
        String label = msg("Sound");
        // A cancelled pick keeps the default notification sound and leaves its label unchanged.
        shadowOf(activity).receiveResult(pickSound(), Activity.RESULT_CANCELED, null);
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                settings.getRingtoneUri());
        assertEquals(label, msg("Sound"));
        TestSupport.pressBack(activity);

        click("General");
        click("Remove sub-tasks");
        click("Defaults");
        // Declining the reset leaves Remove sub-tasks off.
        TestSupport.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(settings.isRemoveSubsEnabled());
        TestSupport.pressBack(activity);

        // No app takes the share or the mail: each row says so instead of crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click("About");
        for (String row : new String[] {"Share TaskTriage with friends", "Email"}) {
            ShadowToast.reset();
            click(row);
            // The row's text serves as the assertion message, so a failure names the row.
            assertEquals(row, "No app can open this", ShadowToast.getTextOfLatestToast());
        }
    }

    /** Signed in, the chosen frequency (1 hour, the singular label) becomes the sync alarm's interval. */
    @Test
    public void frequencyResetsTheBackgroundSyncAlarmWhenSignedIn() {
        AppSettings settings = open(null);
        // The sign-in flag is set directly, so the frequency change also resets the sync alarm.
        settings.setCloudSyncSignedIn(true);
        click("Cloud sync");
        click("Sync frequency");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("1 hour", msg("Sync frequency"));
        // Item 0 is 1 hour, giving an interval of 3,600,000 ms.
        assertEquals(60 * 60 * 1000L, TestSupport.alarmFor(DriveSyncService.class).getIntervalMs());
    }

    /** Starts the app, opens Settings from the drawer and then the named row, if any. */
    private AppSettings open(String row) {
        controller = TestSupport.start();
        activity = controller.get();
        TestSupport.openDrawerPage(activity, 6);
        if (row != null) {
            click(row);
        }
        return AppController.getInstance().getSettings();
    }

    private View page() {
        return TestSupport.currentPage(activity).getView();
    }

    /** The row showing the text: the first view from its TextView up that takes clicks. */
    private View row(String text) {
        View view = find(page(), text);
        assertNotNull(text, view);
        // Climbs from the matching TextView to the first ancestor with a click listener, which is
        // the row itself.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        // Depth-first search in child order; the first TextView whose text matches wins, and null
        // means none was found.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void click(String text) {
        row(text).performClick();
        // Idling lets fragment transactions and redraws finish before the next lookup.
        TestSupport.idle(300);
    }

    private CheckBox box(String text) {
        return (CheckBox) row(text).findViewById(R.id.check_box);
    }

    /** The row's message, with the narrow space some time formats use made plain. */
    private String msg(String text) {
        return ((TextView) row(text).findViewById(R.id.msg_view)).getText().toString()
                .replace('\u202f', ' ');
    }

    private void pickTime(String text, int hour, int minute) {
        click(text);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the time on the dialog and presses its OK button, as a user would.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(300);
    }

    private Intent pickSound() {
        click("Sound");
        // The picker intent that a test can answer with its own result.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private int alarmMinuteOfDay(Class<?> service) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(TestSupport.alarmFor(service).getTriggerAtMs());
        // Minute of the day in local time, so 20:10 gives 1210.
        return time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE);
    }
}
