/*
 * Tests cloud sync end to end through BaseDrawerActivity, CloudSettingsFragment and
 * DriveSyncService. The drive is read and written as the files/drive folder. Tests seed local
 * settings or drive files first, start the activity with an ActivityController, and drive the
 * lifecycle so that leaving starts the service and restarting syncs. runService then runs a
 * started intent on the test thread. The asserts compare local and drive files, task titles, the
 * sign-in row, dialogs and toasts.
 */
package com.elmezo.tasktriage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.elmezo.tasktriage.external.DriveSyncService;
import com.elmezo.tasktriage.gui.BaseDrawerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Cloud sync through the activity, the Cloud sync page and DriveSyncService, against the
 * drive stand-in's folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CloudSyncTest {
    /**
     * The data files compared byte for byte after a push; sync.dat is compared by its syncDate
     * alone.
     */
    private static final String[] DATA_FILES = {"general.dat", "tasks.dat", "recurring_tasks.dat"};

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can pause, stop, restart and resume the same activity.
     */
    private ActivityController<BaseDrawerActivity> c;
    private BaseDrawerActivity activity;
    private CloudSettingsFragment page;

    @Before
    public void setUp() {
        // Only the process state is reset here. Each test decides whether settings or drive files
        // exist before start.
        TestSupport.newProcess();
    }

    // ---- the five jobs ----

    @Test
    public void signInShowsProgressThenSignOutRowAndPushesTheFourFiles() throws Exception {
        // A stored choice of signed out makes the page open on the Sign in row.
        writeSignedIn(false);
        openCloudPage();
        assertEquals("Sign in", row());

        new SignInClickListener(page).onClick(null);
        // The progress dialog shows right after the click, before the looper runs, and is gone
        // once the sign-in work finishes.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        idle();
        assertFalse(progress.isShowing());
        assertEquals("Sign out", row());
        for (String name : DATA_FILES) {
            assertEquals(name, new String(Files.readAllBytes(new File(app.getFilesDir(), name).toPath())),
                    driveText(name));
        }
        // The push also copies the local syncDate into the drive's sync.dat.
        assertEquals(local("sync.dat").getLong("syncDate"), new JSONObject(driveText("sync.dat")).getLong("syncDate"));
    }

    @Test
    public void newerDriveDataIsPulledOnRestartWithTheSyncedToast() throws Exception {
        openCloudPage();
        // The drive's sync date is now one above the local one, so the sync on restart pulls the
        // drive's tasks and shows the Synced toast.
        newerOnDrive("Theirs");
        c.pause().stop();
        idle();
        c.restart().resume();
        idle();
        assertTrue(titles().contains("Theirs"));
        assertEquals("Synced", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTaskAddedLocallyIsPushedByTheServiceStartedOnLeaving() throws Exception {
        openCloudPage();
        addTask("Mine");
        // Leaving the activity starts DriveSyncService, and running that intent performs the push.
        c.pause().stop();
        runStartedService();
        assertTrue(driveText("tasks.dat").contains("Mine"));
    }

    @Test
    public void signOutShowsSignInStoresItAndNoLaterSyncTouchesTheDrive() throws Exception {
        openCloudPage();
        new SignOutClickListener(page).onClick(null);
        idle();
        assertEquals("Sign in", row());
        assertFalse(local("settings.dat").getBoolean("signIntoCloudSync"));

        String tasks = driveText("tasks.dat");
        addTask("Mine");
        c.pause().stop();
        idle();
        // Drains every service started on leaving; none may be the drive sync service after
        // sign-out.
        for (Intent i; (i = shadowOf(activity).getNextStartedService()) != null; ) {
            assertNotEquals(DriveSyncService.class.getName(), i.getComponent().getClassName());
        }
        // A sync run requested directly must not write to the drive either, since the stored
        // choice is signed out.
        runService(DriveSyncService.createIntent(app, true));
        c.restart().resume();
        idle();
        assertEquals(tasks, driveText("tasks.dat"));
    }

    @Test
    public void scheduleAllSetsTheRepeatingDriveSyncAlarmAtTheChosenFrequency() {
        // scheduleAll runs with all three settings set; a frequency of 6 gives an interval of 6 ×
        // 3,600,000 = 21,600,000 ms.
        AppSettings settings = initialized();
        settings.setSyncFrequency(6);
        settings.setCloudSyncSignedIn(true);
        settings.setBackgroundSyncEnabled(true);
        AlarmScheduler.getInstance().scheduleAll();
        ShadowAlarmManager.ScheduledAlarm alarm = TestSupport.alarmFor(DriveSyncService.class);
        assertEquals(6 * 60 * 60 * 1000L, alarm.getIntervalMs());
    }

    // ---- the rules they rest on ----

    /** A newer drive date wins over an unsynced local change; then equal dates move nothing. */
    @Test
    public void newerDriveDateWinsOverALocalChangeAndTheNextSyncMovesNothing() throws Exception {
        start();
        newerOnDrive("Theirs");
        long driveDate = new JSONObject(driveText("sync.dat")).getLong("syncDate");
        // The local change comes after the drive became newer; the sync still takes the drive's
        // copy.
        addTask("Mine");
        ShadowToast.reset();
        c.pause().stop();
        runStartedService();
        assertEquals(Arrays.asList("Theirs"), titles());
        // indexOf returns -1 when Mine is absent, with Mine used as the failure message.
        assertEquals("Mine", -1, driveText("tasks.dat").indexOf("Mine"));
        // After the pull, the local syncDate equals the drive's and saveDate is cleared.
        assertEquals(driveDate, local("sync.dat").getLong("syncDate"));
        assertFalse(local("sync.dat").has("saveDate"));
        // No toast while the activity isn't running; the service's sync drops the connection.
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(CloudSyncManager.getInstance().client.isConnected());

        // With equal dates a second run leaves the drive's sync.dat byte for byte the same.
        String drive = driveText("sync.dat");
        runService(DriveSyncService.createIntent(app, true));
        assertEquals(drive, driveText("sync.dat"));
        assertEquals(Arrays.asList("Theirs"), titles());
    }

    @Test
    public void anUnreadableDriveSyncFileIsOverwrittenByAPush() throws Exception {
        start();
        writeDrive("tasks.dat", tasksWith("Theirs"));
        // The drive's sync.dat is not valid JSON, so the local data is pushed over the drive's
        // tasks.
        writeDrive("sync.dat", "not json");
        addTask("Mine");
        c.pause().stop();
        runStartedService();
        assertTrue(driveText("tasks.dat").contains("Mine"));
        assertFalse(driveText("tasks.dat").contains("Theirs"));
        assertEquals(local("sync.dat").getLong("syncDate"), new JSONObject(driveText("sync.dat")).getLong("syncDate"));
    }

    /** No choice made yet counts as signed in, and with no local sync date the drive wins. */
    @Test
    public void aFreshInstallSignsInByItselfAndPullsAnExistingDrive() throws Exception {
        // No settings.dat is written before start, so the first sync treats the user as signed in
        // and takes the drive's data.
        writeDrive("sync.dat", "{\"syncDate\":1000}");
        writeDrive("tasks.dat", "{\"tasks\":[{\"text\":\"Theirs\"}]}");
        start();
        assertEquals(Arrays.asList("Theirs"), titles());
        assertEquals("Synced", ShadowToast.getTextOfLatestToast());
        assertTrue(local("settings.dat").getBoolean("signIntoCloudSync"));
    }

    /** Signing out drops the local sync date, so signing in again pulls before pushing. */
    @Test
    public void signingInAgainAfterSignOutPullsTheDriveFirst() throws Exception {
        openCloudPage();
        new SignOutClickListener(page).onClick(null);
        idle();
        // Mine is added while signed out; signing in pulls first, so Mine is lost locally and
        // never reaches the drive.
        addTask("Mine");
        new SignInClickListener(page).onClick(null);
        idle();
        assertEquals("Sign out", row());
        assertFalse(titles().contains("Mine"));
        assertFalse(driveText("tasks.dat").contains("Mine"));
        assertEquals("Synced", ShadowToast.getTextOfLatestToast());
    }

    /** A drive folder that can't be made: the error shows, sign-out still finishes, sign-in fails. */
    @Test
    public void whenTheDriveFolderCannotBeMadeSignOutStillFinishesAndSignInFails() throws Exception {
        // Creating a plain file named drive means the folder cannot be made. A stored sign-in then
        // makes start try to sync and show an error dialog.
        assertTrue(driveDir().createNewFile());
        writeSignedIn(true);
        start();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        navigateToCloudPage();
        assertEquals("Sign out", row());

        // Sign-out completes without idling the looper, even though the drive cannot be used.
        new SignOutClickListener(page).onClick(null);
        assertEquals("Sign in", row());
        assertFalse(local("settings.dat").getBoolean("signIntoCloudSync"));

        new SignInClickListener(page).onClick(null);
        Dialog progress = ShadowDialog.getLatestDialog();
        idle();
        // The failed sign-in closes its progress dialog, shows an error, and leaves the row on
        // Sign in.
        assertFalse(progress.isShowing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Sign in", row());
    }

    // ---- helpers ----

    private static void idle() {
        TestSupport.idle(300);
        TestSupport.idle(300);
    }

    private void start() {
        c = TestSupport.start();
        activity = c.get();
        idle();
    }

    private void openCloudPage() {
        start();
        navigateToCloudPage();
    }

    private void navigateToCloudPage() {
        page = new CloudSettingsFragment();
        activity.navigateTo(page);
        idle();
    }

    /** The setting is read only beside the notification settings, as settings.dat always has them. */
    private void writeSignedIn(boolean signedIn) throws Exception {
        // Replaces any existing settings.dat. The boolean is concatenated into the text as the
        // JSON literal true or false.
        JsonStorage.writeJsonFile(app, "settings.dat",
                new JSONObject("{\"notifications\":{},\"signIntoCloudSync\":" + signedIn + "}"));
    }

    /**
     * Loads the data without an activity, for tests that only need the settings and the scheduler.
     */
    private AppSettings initialized() {
        AppController.initialize(app, false);
        return AppController.getInstance().getSettings();
    }

    private String row() {
        // The first child of the page's content layout is the sign-in or sign-out row; its
        // msg_view holds the label.
        return ((TextView) page.contentLayout.getChildAt(0).findViewById(R.id.msg_view)).getText().toString();
    }

    private void runStartedService() {
        // Takes the next intent from the activity's queue of started services, so each call
        // consumes one.
        runService(shadowOf(activity).getNextStartedService());
    }

    private void runService(Intent intent) {
        // Checks that the intent targets DriveSyncService before running it on the test thread
        // through handleIntent.
        assertEquals(DriveSyncService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildIntentService(DriveSyncService.class, intent).create().handleIntent();
        idle();
    }

    private JSONObject local(String name) {
        return JsonStorage.readJsonFile(app, name);
    }

    private File driveDir() {
        return new File(app.getFilesDir(), "drive");
    }

    private File drive(String name) {
        return new File(driveDir(), name);
    }

    private String driveText(String name) throws Exception {
        return new String(Files.readAllBytes(drive(name).toPath()), StandardCharsets.UTF_8);
    }

    private void writeDrive(String name, String text) throws Exception {
        driveDir().mkdirs();
        Files.write(drive(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Another device's sync: its tasks and a sync date just after the local one. */
    private void newerOnDrive(String title) throws Exception {
        writeDrive("tasks.dat", tasksWith(title));
        // Example: a local syncDate of 5000 gives the drive 5001, so the drive counts as newer.
        // This needs a local sync.dat with a syncDate, so it is only called after start.
        writeDrive("sync.dat", "{\"syncDate\":" + (local("sync.dat").getLong("syncDate") + 1) + "}");
    }

    /** The local task list with one more task, as tasks.dat holds it. */
    private static String tasksWith(String title) {
        // The task is added only for the length of the serialization and removed again. The local
        // list is unchanged, and the JSON holds the local tasks plus this one.
        Task task = addTask(title);
        String json = DataJsonCodec.tasksToJson().toString();
        TaskManager.getInstance().removeTask(task);
        return json;
    }

    private static Task addTask(String title) {
        Task task = TestSupport.newTask(title);
        TaskManager.getInstance().addTask(task);
        return task;
    }

    private static List<String> titles() {
        TaskManager manager = TaskManager.getInstance();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < manager.getTaskCount(); i++) {
            Task task = manager.getTask(i);
            // The two sentinels are list entries, so they are skipped to leave only real task
            // titles.
            if (task != manager.getTopSentinel() && task != manager.getBottomSentinel()) {
                titles.add(task.getTitle());
            }
        }
        return titles;
    }
}
