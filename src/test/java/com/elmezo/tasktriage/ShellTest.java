/*
 * Robolectric tests that drive the real drawer activity through TestSupport and check what a user
 * would see: the title, the checked drawer row, the fragment in the content frame, dialogs,
 * toasts, started intents and saved files. Each test begins from cleared singletons, and most
 * steps are followed by idling the main looper so that posted work has run before the asserts.
 * Startup-dialog tests seed general.dat through writeGeneral before starting, and
 * startInNewProcess repeats a start as a fresh process over the same files. The touch tests add a
 * probe view that counts the taps reaching it, then send taps with touch.
 */
package com.elmezo.tasktriage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.transition.Fade;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elmezo.tasktriage.gui.BaseDrawerActivity;
import com.elmezo.tasktriage.gui.custom_views.overlay.OverlayView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The activity shell (drawer, back, startup dialogs, saving on stop) and the rules it
 * rests on (transition touch lock, pushed pages, tutorial overlay).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellTest {
    /**
     * Pages indexed by drawer position. Position 0 is the header, which opens no page, so it holds
     * null.
     */
    private static final Class<?>[] PAGES = {null, TodayListFragment.class, TomorrowListFragment.class,
            LaterListFragment.class, AllListFragment.class, RecurringTasksPage.class, PageSettingsFragment.class};
    /**
     * Titles indexed by the same drawer positions as PAGES.
     */
    private static final String[] TITLES = {null, "Today", "Tomorrow", "Later", "All", "Recurring", "Settings"};

    @Before
    public void setUp() {
        TestSupport.newProcess();
        // Clears recorded dialogs so getLatestAlertDialog only sees dialogs from this test.
        ShadowAlertDialog.reset();
    }

    // ---- the jobs ----

    @Test
    public void opensOnToday() {
        BaseDrawerActivity activity = TestSupport.start().get();

        assertEquals("Today", activity.getTitle().toString());
        assertEquals(1, drawerList(activity).getCheckedItemPosition());
        assertTrue(((DrawerItem) BaseDrawerActivity.getDrawerItems(activity).get(1)).isChecked());
        assertTrue(TestSupport.currentPage(activity) instanceof TodayListFragment);
    }

    @Test
    public void eachDrawerRowOpensItsPageAndClosesTheDrawer() {
        BaseDrawerActivity activity = TestSupport.start().get();
        DrawerLayout drawer = drawer(activity);

        // Row 1 is already current at start, and clicking the current row opens nothing, so it
        // comes last, after another page is open.
        for (int i : new int[] {2, 3, 4, 5, 6, 1}) {
            // Opening without animation makes the drawer open at once, so each round starts from
            // an open drawer.
            drawer.openDrawer(Gravity.START, false);
            TestSupport.openDrawerPage(activity, i);
            // The drawer closes with a slide, so the closed state is only checked after the slide
            // has run out.
            settleDrawer(drawer);

            assertEquals(TITLES[i], activity.getTitle().toString());
            assertEquals(i, drawerList(activity).getCheckedItemPosition());
            assertSame(PAGES[i], TestSupport.currentPage(activity).getClass());
            assertFalse("drawer still open after row " + i, drawer.isDrawerOpen(Gravity.START));
        }
    }

    @Test
    public void backClosesDrawerThenPopsPushedPageThenGoesHomeThenFinishes() {
        BaseDrawerActivity activity = TestSupport.start().get();
        DrawerLayout drawer = drawer(activity);
        // With every tutorial marked seen, no overlay on the editor can take the back key meant
        // for the page.
        TestSupport.noHints();
        TestSupport.openDrawerPage(activity, 2);

        drawer.openDrawer(Gravity.START, false);
        // With the drawer open, back only closes it; the Tomorrow page stays.
        TestSupport.pressBack(activity);
        settleDrawer(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals("Tomorrow", activity.getTitle().toString());

        activity.navigateTo(new EditTaskFragment());
        TestSupport.idle(300);
        // While a page is pushed, the drawer is locked closed; popping it must restore the
        // unlocked mode.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
        TestSupport.pressBack(activity);
        assertTrue(TestSupport.currentPage(activity) instanceof TomorrowListFragment);
        assertEquals("Tomorrow", activity.getTitle().toString());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));

        // Back from a drawer page other than Today returns to Today (row 1) without finishing;
        // only back on Today finishes.
        TestSupport.pressBack(activity);
        assertEquals(1, drawerList(activity).getCheckedItemPosition());
        assertTrue(TestSupport.currentPage(activity) instanceof TodayListFragment);
        assertFalse(activity.isFinishing());

        TestSupport.pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateDialogAfterCountedStartsAndNoStopsItForGood() {
        // Each start runs in a fresh process over the kept data files, so the start count must
        // survive in storage. The prompt is missing on starts 1 to 5 and appears on the sixth.
        for (int i = 0; i < 5; i++) {
            startInNewProcess().pause().stop().destroy();
            assertNull("rating asked on start " + (i + 1), ShadowAlertDialog.getLatestAlertDialog());
        }

        ActivityController<BaseDrawerActivity> controller = startInNewProcess();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate TaskTriage", shadowOf(dialog).getTitle().toString());
        // The negative button is the "no" answer; it must set the dismissed flag so the next start
        // shows no prompt.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle(10);
        assertTrue(AppController.getInstance().getStatus().isDismissed());
        controller.pause().stop().destroy();

        startInNewProcess();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void whatsNewShowsOnceAfterTheStoredVersionChanged() throws Exception {
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day back, makes this start a new day. The
        // stored version "1.0" differs from the running one, so What's new is shown.
        long yesterday = System.currentTimeMillis() - 24L * 60 * 60 * 1000;
        writeGeneral("{\"appVersion\":\"1.0\",\"lastBuilt\":" + yesterday + "}");

        // A new day's start also refreshes the page after the dialogs are shown; they stay open.
        ActivityController<BaseDrawerActivity> controller = TestSupport.start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("What's new", shadowOf(dialog).getTitle().toString());
        assertEquals("Tasks now sync with your cloud drive.", shadowOf(dialog).getMessage().toString());
        controller.pause().stop().destroy();

        // The previous start stored the current version, so this start finds nothing new.
        startInNewProcess();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rateYesOpensTheStorePageAndStopsThePrompts() throws Exception {
        // A count of 0 makes the rate prompt appear on this first start.
        writeGeneral("{\"timesUntilRateApp\":0}");
        BaseDrawerActivity activity = TestSupport.start().get();

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(10);

        // The positive button opens the store page for the app's package through an ACTION_VIEW
        // intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.elmezo.tasktriage", intent.getDataString());
        assertTrue(AppController.getInstance().getStatus().isDismissed());
    }

    @Test
    public void rateYesWithNoStoreAppShowsAToastAndStillStopsThePrompts() throws Exception {
        writeGeneral("{\"timesUntilRateApp\":0}");
        BaseDrawerActivity activity = TestSupport.start().get();
        // With activity checking on, Robolectric's startActivity throws ActivityNotFoundException
        // when no activity resolves the intent, which brings up the toast path.
        shadowOf(activity.getApplication()).checkActivities(true);

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(10);

        assertEquals("No app can open this", ShadowToast.getTextOfLatestToast());
        assertTrue(AppController.getInstance().getStatus().isDismissed());
    }

    @Test
    public void whatsNewGivesMajorNotesAloneElseMinorNotes() throws Exception {
        writeGeneral("{\"appVersion\":\"1.5\"}");
        // The dialog count was reset by startInNewProcess, so exactly one dialog means no rate
        // prompt came with the notes.
        startInNewProcess().pause().stop().destroy();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("Tasks now sync with your cloud drive.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A different stored version gives the other notes text.
        writeGeneral("{\"appVersion\":\"2.1\"}");
        startInNewProcess();
        assertEquals("Bug fixes and improvements.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void onStopSavesTheDataFiles() throws Exception {
        ActivityController<BaseDrawerActivity> controller = TestSupport.start();
        Task task = TestSupport.newTask("Buy milk");
        TaskManager.getInstance().addTask(task);
        // readFile gives "" for a missing file, so this holds whether or not tasks.dat exists yet;
        // adding a task alone doesn't save it.
        assertFalse(readFile("tasks.dat").contains("Buy milk"));

        // Stopping the activity writes tasks.dat.
        controller.pause().stop();

        assertTrue(readFile("tasks.dat").contains("Buy milk"));
    }

    // ---- the rules they rest on ----

    @Test
    public void touchesAreSwallowedDuringAPageChangeUntilEndTransitionTaskRuns() {
        BaseDrawerActivity activity = TestSupport.start().get();
        int[] touches = new int[1];
        // Added last to the overlay's parent, the probe receives touches before its siblings, so a
        // count of 1 shows a tap got through.
        probe((ViewGroup) activity.findViewById(R.id.overlay_view).getParent(), touches);
        touch(activity);
        assertEquals(1, touches[0]);

        // Clicking drawer row 2 starts a page change. The taps right after it and 200 ms later
        // must both be swallowed.
        activity.onClick((View) BaseDrawerActivity.getDrawerItems(activity).get(2));
        touch(activity);
        TestSupport.idle(200);
        touch(activity);
        assertEquals("a touch got through during the page change", 1, touches[0]);

        // By 300 ms after the click the lock is gone, so it ends somewhere between 200 and 300 ms.
        TestSupport.idle(100);
        touch(activity);
        assertEquals(2, touches[0]);
    }

    @Test
    public void pushedPageHidesTheMenuAndTapsOfThePageBelowUntilPopped() {
        BaseDrawerActivity activity = TestSupport.start().get();
        TestSupport.noHints();
        int[] touches = new int[1];
        // The probe sits in the Today page's view. Once the editor is pushed over it, that page
        // must get no taps.
        probe((ViewGroup) TestSupport.currentPage(activity).getView(), touches);

        activity.navigateTo(new EditTaskFragment());
        TestSupport.idle(300);
        // The pushed editor has its own menu: delete instead of quick add.
        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.quick_add_button));
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.delete_button));
        touch(activity);
        assertEquals("the page below took a tap", 0, touches[0]);

        TestSupport.pressBack(activity);
        // Popping the editor restores the list page's menu and lets taps reach its view again.
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.quick_add_button));
        touch(activity);
        assertEquals(1, touches[0]);
    }

    @Test
    public void homeItemPopsAPushedPageElseTogglesTheDrawer() {
        BaseDrawerActivity activity = TestSupport.start().get();
        DrawerLayout drawer = drawer(activity);
        TestSupport.noHints();

        activity.navigateTo(new EditTaskFragment());
        TestSupport.idle(300);
        // With a page pushed, the home item pops it and leaves the drawer closed.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        TestSupport.idle(300);
        assertTrue(TestSupport.currentPage(activity) instanceof TodayListFragment);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // With nothing pushed, the same item opens the drawer.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settleDrawer(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void backFirstDismissesATutorialEvenBeforeItIsDrawn() {
        BaseDrawerActivity activity = TestSupport.start().get();

        // The editor's first opening shows its tutorial 250 ms later; back comes before that.
        activity.navigateTo(new EditTaskFragment());
        // Hints are not turned off here, so the editor's tutorial is still pending. 100 ms is
        // before it is drawn.
        TestSupport.idle(100);
        // This back only cancels the pending tutorial (highlights stay null) and the editor stays;
        // the next back pops it.
        TestSupport.pressBack(activity);
        assertTrue(TestSupport.currentPage(activity) instanceof EditTaskFragment);
        assertNull(((OverlayView) activity.findViewById(R.id.overlay_view)).highlights);

        TestSupport.pressBack(activity);
        assertTrue(TestSupport.currentPage(activity) instanceof TodayListFragment);
    }

    @Test
    public void theCurrentRowAndTheHeaderOpenNoPage() {
        BaseDrawerActivity activity = TestSupport.start().get();
        BaseListFragment today = TestSupport.currentPage(activity);

        // Row 1 is the current page and row 0 the header. Neither replaces the fragment instance
        // or moves the checked row.
        TestSupport.openDrawerPage(activity, 1);
        TestSupport.openDrawerPage(activity, 0);

        assertSame(today, TestSupport.currentPage(activity));
        assertEquals(1, drawerList(activity).getCheckedItemPosition());
    }

    @Test
    public void pageTransitionsInSequencePlayTheLeavingOneFirst() {
        Transition leaving = new Fade(), entering = new Slide();

        // In the merged set the leaving transition must finish before the entering one starts.
        TransitionSet merged = (TransitionSet) TransitionUtils.mergeTransitions(leaving, entering, null, false);

        assertEquals(TransitionSet.ORDERING_SEQUENTIAL, merged.getOrdering());
        assertSame(leaving, merged.getTransitionAt(0));
        assertSame(entering, merged.getTransitionAt(1));
    }

    // ---- helpers ----

    private static DrawerLayout drawer(BaseDrawerActivity activity) {
        return (DrawerLayout) activity.findViewById(R.id.drawer_layout);
    }

    private static ListView drawerList(BaseDrawerActivity activity) {
        return (ListView) activity.findViewById(R.id.left_drawer);
    }

    /** Lets the drawer's slide finish. */
    private static void settleDrawer(DrawerLayout drawer) {
        // 20 rounds of 50 ms give the slide one second of looper time. computeScroll is called by
        // hand each round so the drawer's settling advances whether or not a frame is drawn.
        for (int i = 0; i < 20; i++) {
            TestSupport.idle(50);
            drawer.computeScroll();
        }
    }

    /** The app starts in a new process; only dialogs of this start are seen. */
    private static ActivityController<BaseDrawerActivity> startInNewProcess() {
        // Resetting both dialog shadows before the start leaves only this start's dialogs visible.
        ShadowAlertDialog.reset();
        ShadowDialog.reset();
        TestSupport.newProcess();
        return TestSupport.start();
    }

    /** Puts a view over the others in the parent that counts the touches reaching it. */
    private static void probe(ViewGroup parent, int[] touches) {
        View probe = new View(parent.getContext());
        probe.setOnTouchListener((v, e) -> {
            // Only ACTION_DOWN is counted, so one down/up tap counts once. Returning true consumes
            // the gesture so the up also comes here.
            touches[0] += (e.getAction() == MotionEvent.ACTION_DOWN) ? 1 : 0;
            return true;
        });
        parent.addView(probe, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Lets a layout pass size the new view before any tap is sent.
        TestSupport.idle(20);
    }

    private static void touch(BaseDrawerActivity activity) {
        View content = activity.findViewById(R.id.content_frame);
        long now = SystemClock.uptimeMillis();
        // Taps the middle of the content frame, which the probe's MATCH_PARENT size covers.
        float x = content.getWidth() / 2f;
        float y = content.getHeight() / 2f;
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up uses the same down time, 10 ms later, so the pair reads as a single tap.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void writeGeneral(String json) throws Exception {
        // Must run before the start so that the start reads these stored values; keys left out of
        // the JSON are absent from the file.
        JsonStorage.writeJsonFile(RuntimeEnvironment.getApplication(), "general.dat", new JSONObject(json));
    }

    private static String readFile(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // A missing file reads as "", so contains checks on an unsaved file are false rather than
        // throwing.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }
}
