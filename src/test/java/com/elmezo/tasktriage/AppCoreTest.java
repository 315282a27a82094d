/*
 * Tests the app core through AppController, TaskManager, AppStatus, AppSettings and DataStore.
 * Each test starts with TestSupport.newProcess, so its first AppController.initialize call really
 * loads the data. Persistence tests save, then call reload, which repeats newProcess and
 * initialize, so the later asserts see only what was read back from the files. Legacy tests first
 * use writeLocker to build encrypted XML files and an encrypted Locker.dat, so initialize finds
 * them. Files are checked through ctx.fileList and JsonStorage.
 */
package com.elmezo.tasktriage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app core: saving and reloading the JSON data files, the daily rollover, the
 * legacy locker import, and the version, rating and initialize rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCoreTest {
    /**
     * One day in milliseconds, used to move due dates and the last check time whole days away.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private Context ctx;

    @Before
    public void setUp() {
        // Without this, initialize would count as a later call and be ignored, as
        // laterInitializeCallsDoNothing shows.
        TestSupport.newProcess();
        ctx = RuntimeEnvironment.getApplication();
    }

    // ---- the three jobs ----

    @Test
    public void todayTaskRoutineAndSettingsComeBackAfterReload() {
        AppController.initialize(ctx, false);
        TaskManager tm = TaskManager.getInstance();
        Task task = TestSupport.newTask("Report", "draft");
        task.setDueDate(System.currentTimeMillis() + 3 * DAY);
        tm.addTask(task);
        // Moving to index 0 puts Report in front of the top sentinel, in Today, while the task
        // added next lands at the end, in Later.
        tm.moveTask(task, 0);
        tm.addTask(TestSupport.newTask("Someday"));
        TaskDraft routine = new TaskDraft();
        routine.setTitle("Gym");
        routine.setFlag(Weekday.MON, true);
        tm.addRoutine(routine);
        AppController.getInstance().getSettings().setOrganizeLaterEnabled(false);
        AppController.getInstance().getDataStore().saveAll();

        reload();
        tm = TaskManager.getInstance();
        // The reloaded list reads Report, top sentinel, bottom sentinel, Someday: top index 1,
        // bottom index 2, Someday at index 3.
        assertEquals(1, tm.getTopIndex());
        assertEquals(2, tm.getBottomIndex());
        assertEquals("Someday", tm.getTask(3).getTitle());
        assertEquals("Report", tm.getTask(0).getTitle());
        assertEquals(1, tm.getTask(0).getSubtaskCount());
        assertTrue(tm.getTask(0).hasDueDate(false));
        assertEquals("Gym", tm.getRoutine(0).getTitle());
        assertTrue(tm.getRoutine(0).getFlag(Weekday.MON));
        assertFalse(AppController.getInstance().getSettings().isOrganizeLaterEnabled());
        // Only the file names are checked here; their contents are covered by the asserts above.
        assertTrue(files().containsAll(Arrays.asList(
                "general.dat", "tasks.dat", "recurring_tasks.dat", "settings.dat", "sync.dat")));
    }

    @Test
    public void newDayRolloverDropsDoneAndFillsToday() {
        AppController.initialize(ctx, false);
        TaskManager tm = TaskManager.getInstance();
        Task done = TestSupport.newTask("done");
        done.setDone(true);
        tm.addTask(done);
        tm.moveTask(done, 0);
        Task tomorrow = TestSupport.newTask("tomorrow");
        tm.addTask(tomorrow);
        // Moving to the bottom index puts the task just in front of the bottom sentinel, in
        // Tomorrow.
        tm.moveTask(tomorrow, tm.getBottomIndex());
        Task due = TestSupport.newTask("due");
        due.setDueDate(System.currentTimeMillis());
        tm.addTask(due);
        Task later = TestSupport.newTask("later");
        tm.addTask(later);
        everyDayRoutine("routine");
        // A last check two days back makes updateAll treat this as a new day.
        AppController.getInstance().getStatus().setLastCheckTime(System.currentTimeMillis() - 2 * DAY);

        assertTrue(tm.updateAll());
        // Expected Today after the rollover: the due task, then the former Tomorrow task, then the
        // routine's new task, giving top index 3. The done task is gone, and the plain Later task
        // stays right under the bottom sentinel.
        assertEquals(3, tm.getTopIndex());
        assertEquals("due", tm.getTask(0).getTitle());
        assertSame(tomorrow, tm.getTask(1));
        assertEquals("routine", tm.getTask(2).getTitle());
        assertFalse(tm.containsTask(done));
        assertSame(later, tm.getTask(tm.getBottomIndex() + 1));
        // The first call has already handled this day, so a second call on the same day reports no
        // change.
        assertFalse(tm.updateAll());
    }

    @Test
    public void legacyLockerIsImportedAndOldFilesDeleted() throws Exception {
        // The task element comes before the today marker, so the import puts it in Today. The
        // general, routine and settings files are not written.
        writeLocker(5, null,
                "<data><task><text>Old</text><sub_task><text>s</text></sub_task></task><today/><tomorrow/></data>",
                null, null);

        AppController.initialize(ctx, false);
        TaskManager tm = TaskManager.getInstance();
        assertEquals(1, tm.getTopIndex());
        assertEquals("Old", tm.getTask(0).getTitle());
        assertEquals("s", tm.getTask(0).getSubtask(0).getTitle());
        assertFalse(files().contains("Locker.dat"));
        assertFalse(files().contains("Tasks.dat"));
        // The import saves the new JSON file at once, and its todayIndex 1 matches the in-memory
        // top index.
        JSONObject saved = JsonStorage.readJsonFile(ctx, "tasks.dat");
        assertEquals("Old", saved.getJSONArray("tasks").getJSONObject(0).getString("text"));
        assertEquals(1, saved.getInt("todayIndex"));
    }

    // ---- rules the jobs rest on ----

    @Test
    public void laterInitializeCallsDoNothing() {
        AppController.initialize(ctx, true);
        AppController first = AppController.getInstance();
        Task unsaved = TestSupport.newTask("unsaved");
        TaskManager.getInstance().addTask(unsaved);

        // A second initialize with a different context leaves the same controller and context in
        // place. It also keeps the unsaved task in memory, which shows nothing was reloaded from
        // disk.
        AppController.initialize(new android.content.ContextWrapper(ctx), false);
        assertSame(first, AppController.getInstance());
        assertSame(ctx, AppController.getContext());
        assertTrue(TaskManager.getInstance().containsTask(unsaved));
    }

    @Test
    public void appVersionReadsAnyNameWithoutThrowingAndRoundTrips() throws Exception {
        // Covers null, empty, letters, a missing minor part, a bare dot, a sign, a suffix and a
        // major number beyond the int range. Each must parse without throwing, and its printed
        // form must parse back to the same text.
        String[] names = {null, "", "abc", "2", ".", "-1.5", "2.1.3-beta", "99999999999.1"};
        for (String name : names) {
            AppVersion version = new AppVersion(name);
            assertEquals(version.toString(), new AppVersion(version.toString()).toString());
        }
        // Text that cannot be read prints as 0.0, and only the major and minor parts are kept:
        // 2.1.3-beta prints as 2.1.
        assertEquals("0.0", new AppVersion("abc").toString());
        assertEquals("2.1", new AppVersion("2.1.3-beta").toString());
        assertEquals("2.0", new AppVersion(2, 0).toString());

        // An unreadable stored version must not stop the rest of general.dat from loading.
        JsonStorage.writeJsonFile(ctx, "general.dat",
                new JSONObject("{\"dataVersion\":\"x.y\",\"appVersion\":\"banana\",\"timesUntilRateApp\":3}"));
        AppController.initialize(ctx, false);
        // The bad appVersion falls back to 0.0, yet timesUntilRateApp is still read as 3.
        assertEquals("0.0", AppController.getInstance().getStatus().getLastSeenVersion().toString());
        assertEquals(3, AppController.getInstance().getStatus().getRemainingAttempts());
    }

    @Test
    public void whatsNewShowsOnceAfterAVersionChange() throws Exception {
        AppController.initialize(ctx, false);
        AppStatus status = AppController.getInstance().getStatus();
        // On a first start the last seen version equals the current 2.0, so neither flag is set.
        assertEquals("2.0", status.getLastSeenVersion().toString());
        assertFalse(status.hasMajorVersionChanged() || status.hasMinorVersionChanged());

        // Stored 2.3 against the current 2.0 has the same major part, so only the minor flag is
        // set. Going down to 1.9 changes the major part, so it counts as a major change too.
        JsonStorage.writeJsonFile(ctx, "general.dat", new JSONObject("{\"appVersion\":\"2.3\"}"));
        status = reload().getStatus();
        assertFalse(status.hasMajorVersionChanged());
        assertTrue(status.hasMinorVersionChanged());

        JsonStorage.writeJsonFile(ctx, "general.dat", new JSONObject("{\"appVersion\":\"1.9\"}"));
        status = reload().getStatus();
        assertTrue(status.hasMajorVersionChanged());
        // commitVersion records the current version, and saving GENERAL writes it as 2.0. After
        // the next reload neither flag is set.
        status.commitVersion();
        AppController.getInstance().getDataStore().save(DataFile.GENERAL);

        status = reload().getStatus();
        assertFalse(status.hasMajorVersionChanged() || status.hasMinorVersionChanged());
        assertEquals("2.0", JsonStorage.readJsonFile(ctx, "general.dat").getString("appVersion"));
    }

    @Test
    public void ratingPromptComesAfterCountedStartsUntilDismissed() {
        AppController.initialize(ctx, false);
        // Each of the five starts returns false, and its count only carries over because GENERAL
        // is saved before the reload.
        for (int start = 0; start < 5; start++) {
            assertFalse(AppController.getInstance().getStatus().consumeAttempt());
            AppController.getInstance().getDataStore().save(DataFile.GENERAL);
            reload();
        }
        AppStatus status = AppController.getInstance().getStatus();
        // On the sixth start the first call returns true, and a second call in the same run
        // returns false.
        assertTrue(status.consumeAttempt());
        assertFalse(status.consumeAttempt());

        // Once dismissed and saved, a reloaded status never asks again.
        status.setDismissed(true);
        AppController.getInstance().getDataStore().save(DataFile.GENERAL);
        assertFalse(reload().getStatus().consumeAttempt());
    }

    @Test
    public void saveDateIsStampedOnlyWhenADataFileChanges() throws Exception {
        AppController.initialize(ctx, false);
        DataStore store = AppController.getInstance().getDataStore();
        store.saveAll();
        // Removing sync.dat shows whether a later save writes it again.
        assertTrue(ctx.deleteFile("sync.dat"));

        // A saveAll with nothing changed writes no sync.dat.
        store.saveAll();
        assertFalse(files().contains("sync.dat"));

        // The settings change is written to settings.dat but still stamps no save date.
        AppController.getInstance().getSettings().setOrganizeLaterEnabled(false);
        store.save(DataFile.SETTINGS);
        assertFalse(JsonStorage.readJsonFile(ctx, "settings.dat").getBoolean("organizeLater"));
        assertFalse(files().contains("sync.dat"));

        // Only this saved task change writes sync.dat with a saveDate.
        TaskManager.getInstance().addTask(TestSupport.newTask("new"));
        store.save(DataFile.TASKS);
        assertTrue(JsonStorage.readJsonFile(ctx, "sync.dat").has("saveDate"));
    }

    @Test
    public void routineSpawnsOnlyOnItsDaysAndOnlyOnce() {
        AppController.initialize(ctx, false);
        TaskManager tm = TaskManager.getInstance();
        TaskDraft daily = everyDayRoutine("daily");
        TaskDraft never = TestSupport.newRoutine("never");
        AppStatus status = AppController.getInstance().getStatus();

        // Two forced new days in a row leave one task from the daily routine, not two. The routine
        // with no days set makes none, and top index 1 shows Today holds just that one task.
        status.setLastCheckTime(System.currentTimeMillis() - 2 * DAY);
        assertTrue(tm.updateAll());
        status.setLastCheckTime(System.currentTimeMillis() - 2 * DAY);
        assertTrue(tm.updateAll());
        assertEquals(1, tm.getTasksForRoutine(daily).size());
        assertEquals(0, tm.getTasksForRoutine(never).size());
        assertEquals(1, tm.getTopIndex());
    }

    @Test
    public void legacyParsersReadNestedTagsRootFirst() throws Exception {
        // Each value sits inside nested elements: the hint flag under tutorials, and the start
        // hour under notifications and then scheduler_notifications. The routine's recurring_id,
        // TUE day and sub_task come through as id 7, the TUE flag and note 0. No legacy tasks file
        // is written here.
        writeLocker(5,
                "<data><app_rated>true</app_rated><tutorials><EDIT>true</EDIT></tutorials></data>",
                null,
                "<data><task><text>Walk</text><recurring_id>7</recurring_id>"
                        + "<days><day>TUE</day></days><sub_task><text>shoes</text></sub_task></task></data>",
                "<data><remove_subs>false</remove_subs><notifications><vibrate>false</vibrate>"
                        + "<scheduler_notifications><hour>7</hour></scheduler_notifications></notifications></data>");

        AppController.initialize(ctx, false);
        AppStatus status = AppController.getInstance().getStatus();
        assertTrue(status.isDismissed());
        assertTrue(status.isHintShown(HintKind.EDIT));
        TaskDraft routine = TaskManager.getInstance().getRoutine(0);
        assertEquals(7, routine.getRoutineId());
        assertTrue(routine.getFlag(Weekday.TUE));
        assertEquals("shoes", routine.getNote(0).toString());
        AppSettings settings = AppController.getInstance().getSettings();
        assertFalse(settings.isRemoveSubsEnabled());
        assertFalse(settings.isVibrateEnabled());
        assertEquals(7, settings.getStartHour());
        // The imported settings are saved to settings.dat straight away.
        assertFalse(JsonStorage.readJsonFile(ctx, "settings.dat").getBoolean("removeSubs"));
    }

    @Test
    public void lockerOfAnotherVersionImportsNothing() throws Exception {
        // Version 4 instead of 5: none of the XML is imported.
        writeLocker(4, null, "<data><task><text>Old</text></task><today/><tomorrow/></data>", null, null);

        AppController.initialize(ctx, false);
        // A count of 2 means only the two sentinels, so the Old task was not imported. Locker.dat
        // is still deleted and a fresh tasks.dat is written.
        assertEquals(2, TaskManager.getInstance().getTaskCount());
        assertFalse(files().contains("Locker.dat"));
        assertNotNull(JsonStorage.readJsonFile(ctx, "tasks.dat"));
        assertNull(JsonStorage.readJsonFile(ctx, "Tasks.dat"));
    }

    // ---- plumbing ----

    private AppController reload() {
        TestSupport.newProcess();
        AppController.initialize(ctx, false);
        return AppController.getInstance();
    }

    private List<String> files() {
        return Arrays.asList(ctx.fileList());
    }

    /** A routine flagged for every weekday, added to the manager. */
    private static TaskDraft everyDayRoutine(String title) {
        TaskDraft routine = TestSupport.newRoutine(title);
        for (Weekday day : Weekday.values()) {
            routine.setFlag(day, true);
        }
        return routine;
    }

    /** Writes Locker.dat and the given legacy XML files (null = no file), as LockerFile reads them. */
    private void writeLocker(int version, String general, String tasks, String routines, String settings)
            throws Exception {
        String[] names = {"General.dat", "Tasks.dat", "Recurring Tasks.dat", "Settings.dat"};
        String[] texts = {general, tasks, routines, settings};
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(plain);
        out.writeInt(version);
        for (int i = 0; i < names.length; i++) {
            byte[] key = new byte[16];
            Arrays.fill(key, (byte) (i + 1));
            out.write(key);
            if (texts[i] != null) {
                write(names[i], encrypt(texts[i].getBytes(StandardCharsets.UTF_8), key));
            }
        }
        // The constant is read by reflection, so the test derives the same locker key as
        // LockerStore without copying it.
        java.lang.reflect.Field secret = LockerStore.class.getDeclaredField("SECRET");
        secret.setAccessible(true);
        byte[] lockerKey = MessageDigest.getInstance("SHA-256")
                .digest(((String) secret.get(null)).getBytes(StandardCharsets.UTF_8));
        write("Locker.dat", encrypt(plain.toByteArray(), lockerKey));
    }

    private void write(String name, byte[] data) throws Exception {
        // Writes raw bytes into the app's files directory, where ctx.fileList and the app's own
        // file reads find them.
        Files.write(new File(ctx.getFilesDir(), name).toPath(), data);
    }

    private static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        // With a bare algorithm name, the mode and padding are left to the provider's defaults.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
