/*
 * Runs the reminder, the daily scheduler, the midnight refresh and the boot receiver the way
 * Android starts them, and drives the count, single and list widgets through their providers, all
 * under Robolectric. It checks what each one posts, saves and schedules. setUp gives every test a
 * fresh TaskManager and settings. The helpers put tasks into the top section (today) or the bottom
 * section (tomorrow), run an IntentService synchronously and then idle the looper so that posted
 * work finishes. Alarm checks compare the sorted class names of the alarms' target components, so
 * the order in which the alarms were set does not matter.
 */
package com.elmezo.tasktriage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.elmezo.tasktriage.external.BootReceiver;
import com.elmezo.tasktriage.external.DriveSyncService;
import com.elmezo.tasktriage.external.notifications.RefreshNotificationIntent;
import com.elmezo.tasktriage.external.notifications.ReminderNotificationIntent;
import com.elmezo.tasktriage.external.notifications.SchedulerAndBuilderNotificationIntent;
import com.elmezo.tasktriage.external.widgets.WidgetCount;
import com.elmezo.tasktriage.external.widgets.WidgetSingle;
import com.elmezo.tasktriage.external.widgets.list_widget.WidgetList;
import com.elmezo.tasktriage.external.widgets.list_widget.WidgetListService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Reminders, the scheduler, the midnight refresh, boot and the three widgets, run through
 * the services, receivers and providers as the system starts them, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsWidgetsTest {
    /** The refresh, reminder and scheduler alarms, sorted by name. */
    private static final List<String> THREE_ALARMS = Arrays.asList(
            RefreshNotificationIntent.class.getName(), ReminderNotificationIntent.class.getName(),
            SchedulerAndBuilderNotificationIntent.class.getName());

    private Application app;
    private TaskManager tm;
    private AppSettings settings;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // Called before initialize, so every test starts from the state newProcess leaves; tm and
        // settings below are then taken from the instances that initialize sets up.
        TestSupport.newProcess();
        app = RuntimeEnvironment.getApplication();
        AppController.initialize(app, false);
        tm = TaskManager.getInstance();
        settings = AppController.getInstance().getSettings();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow finds posted notifications by tag and id, for example ("event", 1) for the
        // reminder and ("recommendation", 0) for the scheduler.
        notifications = shadowOf(manager);
    }

    // ---- the five jobs ----

    @Test
    public void reminderPostsImportantTodayCountAndSetsNextAlarm() {
        // Only the important task counts, which is why the expected number is 1 even though two
        // tasks are in today.
        Task task = today(TestSupport.newTask("Call bank"));
        task.setImportant(true);
        today(TestSupport.newTask("plain"));

        run(ReminderNotificationIntent.class);

        Notification n = notifications.getNotification("event", 1);
        assertNotNull(n);
        assertEquals(1, n.number);
        assertNotNull(n.getSmallIcon());
        assertEquals(app.getString(R.string.notification_reminder),
                n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The lists must be equal, so after the reminder runs exactly the refresh, reminder and
        // scheduler alarms are pending and no sync alarm is.
        assertEquals(THREE_ALARMS, alarmTargets());
    }

    @Test
    public void schedulerPostsOnceADayForTomorrowTasks() {
        // today's rollover has run, so it does not pull Tomorrow into Today
        AppController.getInstance().getStatus().isCheckedToday();
        // The upcoming task that the scheduler reports.
        tomorrow(TestSupport.newTask("Plan trip"));

        run(SchedulerAndBuilderNotificationIntent.class);
        Notification n = notifications.getNotification("recommendation", 0);
        assertNotNull(n);
        assertEquals(app.getString(R.string.notification_scheduler),
                n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Clearing the notifications and running the scheduler again on the same day posts
        // nothing, so the first run must have been recorded.
        manager.cancelAll();
        run(SchedulerAndBuilderNotificationIntent.class);
        assertEquals(0, notifications.size());
    }

    @Test
    public void midnightRefreshRollsOverAndSavesWithoutNotifying() {
        Task done = today(TestSupport.newTask("done"));
        done.setDone(true);
        Task next = tomorrow(TestSupport.newTask("next"));

        run(RefreshNotificationIntent.class);

        // The done task is removed, and the tomorrow task ends up above getTopIndex, meaning it is
        // now in the top section.
        assertFalse(tm.containsTask(done));
        assertTrue(tm.indexOfTask(next) < tm.getTopIndex());
        // Both data files exist after the refresh, showing that it saved.
        assertTrue(Arrays.asList(app.fileList()).containsAll(Arrays.asList("tasks.dat", "general.dat")));
        assertEquals(0, notifications.size());
        // nothing was shown, so the reminder and the scheduler still run today
        assertEquals(0, AppController.getInstance().getStatus().getLastReminderTime());
        assertEquals(0, AppController.getInstance().getStatus().getLastSchedulerTime());
    }

    @Test
    public void bootRollsOverSavesAndSetsTheThreeAlarms() {
        Task done = today(TestSupport.newTask("done"));
        done.setDone(true);

        // The receiver is called directly with the boot action, as the system would deliver it.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertFalse(tm.containsTask(done));
        assertTrue(Arrays.asList(app.fileList()).containsAll(Arrays.asList("tasks.dat", "general.dat")));
        assertEquals(THREE_ALARMS, alarmTargets());
    }

    @Test
    public void countWidgetShowsOpenTodayTasksAndCheckAtNone() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creating the widget runs its provider's first update; with no tasks the check mark is
        // shown instead of a number.
        int id = widgets.createWidget(WidgetCount.class, R.layout.widget_count);
        View view = widgets.getViewFor(id);
        assertEquals(View.VISIBLE, view.findViewById(R.id.check_view).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.text_view).getVisibility());

        // Three today tasks, one of them done, plus one tomorrow task: only the two open today
        // tasks give the "2" below.
        today(TestSupport.newTask("one"));
        today(TestSupport.newTask("two"));
        today(TestSupport.newTask("done")).setDone(true);
        tomorrow(TestSupport.newTask("tomorrow"));
        // updateWidgets redraws the widgets, and idling lets any posted work finish before the
        // view is read again.
        AppWidgetBase.updateWidgets(app);
        TestSupport.idle(100);

        view = widgets.getViewFor(id);
        assertEquals("2", text(view));
        assertEquals(View.VISIBLE, view.findViewById(R.id.text_view).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.check_view).getVisibility());
    }

    @Test
    public void singleWidgetShowsFirstTaskAndDoneConfirmMarksItAndSaves() {
        Task plain = today(TestSupport.newTask("Plain"));
        Task important = today(TestSupport.newTask("Important"));
        important.setImportant(true);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WidgetSingle.class, R.layout.widget_single);
        // "Important" is shown although it was added second, so important tasks come first.
        assertEquals("Important", text(widgets.getViewFor(id)));

        // Done only swaps the text for a confirmation prompt; the task changes only when OK is
        // pressed.
        click(widgets, id, R.id.done_button);
        assertEquals(app.getString(R.string.widget_single_confirm), text(widgets.getViewFor(id)));
        click(widgets, id, R.id.ok_button);

        assertTrue(important.isDone());
        assertEquals("Plain", text(widgets.getViewFor(id)));
        // Here the task is marked done outside the widget before OK is pressed, and the widget
        // still ends on its empty message.
        click(widgets, id, R.id.done_button);
        plain.setDone(true);
        click(widgets, id, R.id.ok_button);
        assertEquals(app.getString(R.string.widget_single_empty), text(widgets.getViewFor(id)));
        // A new process reads the tasks back from storage; the task just above getTopIndex is done
        // only if the widget's confirmation was saved.
        TestSupport.newProcess();
        AppController.initialize(app, false);
        assertTrue(TaskManager.getInstance().getTask(TaskManager.getInstance().getTopIndex() - 1).isDone());
    }

    @Test
    public void listWidgetGivesOneRowPerOpenTodayTask() {
        today(TestSupport.newTask("First"));
        today(TestSupport.newTask("Second"));
        today(TestSupport.newTask("done")).setDone(true);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WidgetList.class, R.layout.widget_list);
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.items_layout).getVisibility());

        // The factory is driven in the host's order: onCreate, then onDataSetChanged to load rows,
        // and only then getCount and getViewAt.
        RemoteViewsService service = Robolectric.buildService(WidgetListService.class).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent());
        factory.onCreate();
        factory.onDataSetChanged();
        // The done task gets no row, so the count is 2.
        assertEquals(2, factory.getCount());
        // apply inflates the RemoteViews row into a real view so its text can be read.
        View row = factory.getViewAt(0).apply(app, null);
        assertEquals("First", ((TextView) row.findViewById(R.id.text_view)).getText().toString());
    }

    // ---- the rules they rest on ----

    @Test
    public void reminderCountsImportantAndDueTasksByTheirSettings() {
        // Marks today as checked so that the rollover does not run inside the reminder and move
        // tasks between sections.
        AppController.getInstance().getStatus().isCheckedToday();
        Task both = today(TestSupport.newTask("both"));
        both.setImportant(true);
        both.setDueToday();
        today(TestSupport.newTask("due")).setDueToday();
        today(TestSupport.newTask("due too")).setDueToday();
        today(TestSupport.newTask("important")).setImportant(true);
        today(TestSupport.newTask("plain"));
        Task done = today(TestSupport.newTask("done"));
        done.setImportant(true);
        done.setDone(true);
        tomorrow(TestSupport.newTask("tomorrow")).setImportant(true);

        // With both reminder kinds on, "both", "due", "due too" and "important" count (4). The
        // plain task, the done task and the tomorrow task do not.
        assertEquals(4, reminderNumber());
        settings.setPriorityReminderEnabled(false);
        // With important tasks off, only the three due tasks count: "both", "due" and "due too".
        assertEquals(3, reminderNumber());
        settings.setPriorityReminderEnabled(true);
        settings.setDueDateReminderEnabled(false);
        // With due dates off and important tasks on, "both" and "important" give 2.
        assertEquals(2, reminderNumber());
        settings.setPriorityReminderEnabled(false);
        // With both kinds off nothing is posted, which reminderNumber reports as -1.
        assertEquals(-1, reminderNumber());
        // Even when nothing is posted, the next reminder alarm is still set.
        assertTrue(alarmTargets().contains(ReminderNotificationIntent.class.getName()));
    }

    @Test
    public void notificationFollowsSoundVibrateAndLightSettings() {
        today(TestSupport.newTask("important")).setImportant(true);
        run(ReminderNotificationIntent.class);
        // The channel is looked up by the notification's channel id; by default it vibrates and
        // shows lights.
        NotificationChannel channel = channelOf(notifications.getNotification("event", 1));
        assertTrue(channel.shouldVibrate());
        assertTrue(channel.shouldShowLights());

        settings.setVibrateEnabled(false);
        settings.setLightEnabled(false);
        settings.setRingtoneUri(null);
        run(ReminderNotificationIntent.class);
        // Read through the id of the newly posted notification, the channel reflects the new
        // settings, including no sound once the ringtone is null.
        channel = channelOf(notifications.getNotification("event", 1));
        assertFalse(channel.shouldVibrate());
        assertFalse(channel.shouldShowLights());
        assertNull(channel.getSound());
    }

    @Test
    public void schedulerIsSilentWhenDisabledOrNothingIsUpcoming() {
        AppStatus status = AppController.getInstance().getStatus();
        status.isCheckedToday();
        today(TestSupport.newTask("today only"));
        // Only a today task and nothing upcoming, so the scheduler stays silent.
        run(SchedulerAndBuilderNotificationIntent.class);
        assertEquals(0, notifications.size());

        tomorrow(TestSupport.newTask("tomorrow"));
        settings.setSchedulerEnabled(false);
        // The last-run time is cleared so that silence here comes from the disabled setting, not
        // from the once-a-day check.
        status.setLastSchedulerTime(0);
        run(SchedulerAndBuilderNotificationIntent.class);
        assertEquals(0, notifications.size());
        // the run is still recorded and the next one set
        assertTrue(status.getLastSchedulerTime() > 0);
        assertTrue(alarmTargets().contains(SchedulerAndBuilderNotificationIntent.class.getName()));
    }

    @Test
    public void alarmsAreSetAtTheirTimesAndDriveSyncOnlyWhenEnabled() {
        AppStatus status = AppController.getInstance().getStatus();
        // The reminder is set for 0:00 and the scheduler for 23:59; the reminder's last run is set
        // to just now, so today's reminder counts as done.
        settings.setDueHour(0);
        settings.setDueMinute(0);
        settings.setStartHour(23);
        settings.setStartMinute(59);
        status.setLastReminderTime(System.currentTimeMillis() - 1);
        AlarmScheduler.getInstance().scheduleAll();

        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // Next midnight is midnight + 86,400,000 ms, and 23:59 today is midnight +
        // (23*60+59)*60,000 = midnight + 86,340,000 ms.
        long tomorrow = midnight.getTimeInMillis() + 24L * 60 * 60 * 1000;
        long lastMinute = midnight.getTimeInMillis() + (23 * 60 + 59) * 60 * 1000L;
        // Because the reminder already ran today, both it and the refresh fire at the next
        // midnight, while the scheduler fires at 23:59 today.
        assertEquals(tomorrow, TestSupport.alarmFor(ReminderNotificationIntent.class).triggerAtTime);
        assertEquals(tomorrow, TestSupport.alarmFor(RefreshNotificationIntent.class).triggerAtTime);
        assertEquals(lastMinute, TestSupport.alarmFor(SchedulerAndBuilderNotificationIntent.class).triggerAtTime);
        // No sync alarm while not signed in.
        assertNull(TestSupport.alarmFor(DriveSyncService.class));

        settings.setCloudSyncSignedIn(true);
        settings.setBackgroundSyncEnabled(false);
        AlarmScheduler.getInstance().scheduleAll();
        // Signed in but with background sync off, there is still no sync alarm.
        assertNull(TestSupport.alarmFor(DriveSyncService.class));
        settings.setBackgroundSyncEnabled(true);
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Booting with sync on sets a repeating alarm at the 3-hour frequency (10,800,000 ms) and
        // also starts the sync service at once.
        assertEquals(3 * 60 * 60 * 1000L, TestSupport.alarmFor(DriveSyncService.class).interval);
        assertEquals(DriveSyncService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        settings.setBackgroundSyncEnabled(false);
        AlarmScheduler.getInstance().scheduleAll();
        // Turning background sync off and scheduling again removes the alarm.
        assertNull(TestSupport.alarmFor(DriveSyncService.class));
    }

    @Test
    public void singleWidgetCancelSubtaskAndEmptyStates() {
        Task parent = today(TestSupport.newTask("Parent"));
        Task first = TestSupport.newTask("first step");
        parent.addSubtask(first);
        parent.addSubtask(TestSupport.newTask("second step"));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WidgetSingle.class, R.layout.widget_single);
        // A task with subtasks shows its first open subtask instead of itself.
        assertEquals("first step", text(widgets.getViewFor(id)));

        click(widgets, id, R.id.done_button);
        // Cancel drops the confirmation and leaves the subtask open.
        click(widgets, id, R.id.cancel_button);
        assertFalse(first.isDone());
        assertEquals("first step", text(widgets.getViewFor(id)));

        click(widgets, id, R.id.done_button);
        click(widgets, id, R.id.ok_button);
        // OK marks only the subtask; the parent stays open and the next subtask is shown.
        assertTrue(first.isDone());
        assertFalse(parent.isDone());
        assertEquals("second step", text(widgets.getViewFor(id)));

        click(widgets, id, R.id.done_button);
        click(widgets, id, R.id.ok_button);
        View view = widgets.getViewFor(id);
        // After the last subtask the widget shows its empty message, with the add button and
        // without the done button.
        assertEquals(app.getString(R.string.widget_single_empty), text(view));
        assertEquals(View.VISIBLE, view.findViewById(R.id.add_button).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.done_button).getVisibility());
    }

    // ---- helpers ----

    private Task today(Task task) {
        // Adds the task to the manager, then places it in the top section, which these tests treat
        // as today.
        tm.addTask(task);
        tm.insertTopSection(task, false);
        return task;
    }

    private Task tomorrow(Task task) {
        tm.addTask(task);
        // Same as today, but in the bottom section, which these tests treat as tomorrow.
        tm.insertBottomSection(task, false);
        return task;
    }

    private <T extends IntentService> void run(Class<T> service) {
        // handleIntent runs the service's work synchronously on the test thread; idling then lets
        // anything it posted to the main looper run.
        Robolectric.buildIntentService(service, new Intent(app, service)).create().handleIntent();
        TestSupport.idle(100);
    }

    /** Runs the reminder afresh; the number it shows, or -1 when it posts nothing. */
    private int reminderNumber() {
        // Cleared first, so a notification left over from an earlier run is not read as this
        // run's.
        manager.cancelAll();
        run(ReminderNotificationIntent.class);
        Notification n = notifications.getNotification("event", 1);
        return n == null ? -1 : n.number;
    }

    private NotificationChannel channelOf(Notification n) {
        return manager.getNotificationChannel(n.getChannelId());
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private List<String> alarmTargets() {
        List<String> names = new ArrayList<String>();
        for (ScheduledAlarm alarm : alarms()) {
            // Each alarm's PendingIntent keeps the intent it was made from, and that intent's
            // component names the job the alarm starts.
            names.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        // Sorting in natural order makes the list comparable with THREE_ALARMS, whatever order the
        // alarms were set in.
        names.sort(null);
        return names;
    }

    private static void click(ShadowAppWidgetManager widgets, int id, int button) {
        // Clicking the inflated view fires the RemoteViews click intent; idling lets the provider
        // redraw before the next getViewFor.
        widgets.getViewFor(id).findViewById(button).performClick();
        TestSupport.idle(100);
    }

    private static String text(View widget) {
        // Every widget layout used here has a text_view.
        return ((TextView) widget.findViewById(R.id.text_view)).getText().toString();
    }
}
