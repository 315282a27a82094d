/*
 * Robolectric tests that seed tasks and routines into the shared TaskManager, launch the real
 * drawer activity and drive its list pages the way a user would. Each test seeds data first
 * through add, routine and made, then calls start, because the pages are built from the manager's
 * state at launch. Helpers read back the visible rows of the current page and send touch events
 * through the activity at screen positions, sharing one down time per gesture. Results are checked
 * both on screen and in the manager's section indices.
 */
package com.elmezo.tasktriage;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elmezo.tasktriage.gui.BaseDrawerActivity;
import com.elmezo.tasktriage.gui.custom_views.crossable_text_view.CrossableTextView;
import com.elmezo.tasktriage.gui.custom_views.overlay.OverlayView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The Today, Tomorrow, Later, All and Recurring pages in the real activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListPagesTest {
    /**
     * These numbers serve as drawer page positions for open and as the section codes that place
     * takes and section returns, so Today to Later mean the same in both roles.
     */
    private static final int TODAY = 1, TOMORROW = 2, LATER = 3, ALL = 4, RECURRING = 5;
    private TaskManager tm;
    private AppStatus status;
    private BaseDrawerActivity activity;
    /**
     * Set only on ACTION_DOWN and reused by every later move and up event, so the events of one
     * gesture share a down time.
     */
    private long downTime;

    @Before
    public void setUp() {
        TestSupport.newProcess();
        AppController.initialize(RuntimeEnvironment.getApplication(), false);
        tm = TaskManager.getInstance();
        status = AppController.getInstance().getStatus();
        status.isCheckedToday(); // so the start-up update leaves the seeded sections as they are
        TestSupport.noHints();
    }

    @Test
    public void job1EachPageListsItsSectionOrItsEmptyText() {
        Task rent = add("Pay rent", TODAY);
        add("Call mum", TOMORROW);
        add("Paint fence", LATER);
        TaskDraft gym = routine("Gym");
        gym.setFlag(Weekday.MON, true);
        gym.setFlag(Weekday.THU, true);
        start();
        assertEquals(asList("Pay rent"), shown());
        open(TOMORROW);
        assertEquals(asList("Call mum"), shown());
        open(LATER);
        assertEquals(asList("Paint fence"), shown());
        open(ALL);
        // The All page shows every section with Tomorrow and Later divider rows between them, but
        // no label above the Today tasks.
        assertEquals(asList("Pay rent", "Tomorrow", "Call mum", "Later", "Paint fence"), shown());
        open(RECURRING);
        assertEquals(asList("Gym"), shown());
        ViewGroup days = row("Gym").findViewById(R.id.day_layout);
        String flagged = "";
        for (int i = 0; i < days.getChildCount(); i++) {
            TextView day = days.getChildAt(i).findViewById(R.id.text_view);
            // A day counts as set only when it is drawn in the theme's text colour. With Monday
            // and Thursday set, only positions 1 and 4 keep their letter, which gives "-M--T--".
            flagged += day.getCurrentTextColor() == ThemeColors.getColor(R.color.text, activity) ? day.getText() : "-";
        }
        assertEquals("-M--T--", flagged);
        // The task is removed while the activity runs, so reopening Today must rebuild the list
        // and show the empty-state text as its only row.
        tm.removeTask(rent);
        open(TODAY);
        assertEquals(asList(activity.getString(R.string.no_tasks_today)), shown());
    }

    @Test
    public void job2QuickAddPutsTheTypedTaskIntoThePageSection() {
        start();
        // Submitting an empty box adds nothing, so the count stays at the 2 the manager starts
        // with, and the box still closes.
        quickAdd("");
        assertEquals(2, tm.getTaskCount());
        assertFalse(quickAddItem().isActionViewExpanded());
        for (int page = TODAY; page <= ALL; page++) {
            open(page);
            quickAdd("Task " + page);
            assertTrue(shown().contains("Task " + page));
        }
        // Quick add on the All page puts the task in Later, the same section as the Later page.
        assertEquals(asList(TODAY, TOMORROW, LATER, LATER),
                asList(section("Task 1"), section("Task 2"), section("Task 3"), section("Task 4")));
        open(RECURRING);
        quickAdd("Gym");
        // On the Recurring page quick add creates a routine instead of a task.
        assertEquals("Gym", tm.getRoutine(0).getTitle());
        assertEquals(asList("Gym"), shown());
    }

    @Test
    public void job3FabAndTapsOpenTheEditors() {
        Task plain = add("Plain", TODAY);
        Task parent = add("Parent", TODAY, "One", "Two");
        made(routine("Gym"), TODAY);
        start();
        activity.findViewById(R.id.fab).performClick();
        TestSupport.idle(300);
        assertTrue(page() instanceof EditTaskFragment);
        // The FAB opens a blank editor, which is seen as a fragment with no arguments.
        assertNull(page().getArguments());
        TestSupport.pressBack(activity);
        tap(row("Plain"));
        assertEditor(EditTaskFragment.class, tm.indexOfTask(plain), -1);
        TestSupport.pressBack(activity);
        expand(row("Parent"));
        tap(subRows("Parent").getChildAt(1));
        assertEditor(EditTaskFragment.class, tm.indexOfTask(parent), 1);
        TestSupport.pressBack(activity);
        tap(row("Gym"));
        // A task made from a routine does not open its editor straight away. It opens a dialog
        // titled with the routine, and the neutral button leads to the routine editor for routine
        // 0.
        assertEquals("Gym", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        TestSupport.clickDialogButton(BUTTON_NEUTRAL);
        assertEditor(EditRecurringFragment.class, 0, -1);
        TestSupport.pressBack(activity);
        open(RECURRING);
        activity.findViewById(R.id.fab).performClick();
        TestSupport.idle(300);
        assertTrue(page() instanceof EditRecurringFragment);
    }

    @Test
    public void job4FlingRightCrossesAndFlingLeftUncrosses() {
        Task first = add("First", TODAY);
        add("Second", TODAY);
        Task parent = add("Parent", TODAY, "One", "Two");
        start();
        fling(row("First"), true);
        // A right fling marks the task done, strikes it and moves it behind the other Today tasks,
        // which puts it at index 2 of 3. A left fling returns it to the front.
        assertTrue(first.isDone());
        assertTrue(struck(line(row("First"))));
        assertEquals(asList("Second", "Parent", "First"), shown());
        assertEquals(2, tm.indexOfTask(first));
        fling(row("First"), false);
        assertFalse(first.isDone());
        assertEquals(asList("First", "Second", "Parent"), shown());
        MasterTaskView master = (MasterTaskView) row("Parent");
        expand(master);
        // Child 0 is flung twice. After both sub-tasks are done the parent counts as done and is
        // crossed.
        fling(master.subItemLayout.getChildAt(0), true);
        fling(master.subItemLayout.getChildAt(0), true);
        assertTrue(parent.isDone());
        assertTrue(master.crossableTextView.isCrossed());
        strike(master.crossableTextView);
        // Progress rises by 1000 per done sub-task, so two done sub-tasks give 2000.
        assertEquals(2000, master.progressBar.getProgress());
    }

    @Test
    public void job5ExpandButtonShowsAndHidesSubTasksOneRowAtATime() {
        add("P1", TODAY, "a", "b");
        add("P2", TODAY, "c");
        routine("Gym", "stretch", "run");
        start();
        // Pressing a row's expand button again collapses it, and expanding P2 collapses P1, so at
        // most one row is open at a time. Routines expand to show their notes.
        expand(row("P1"));
        assertEquals(asList("a", "b"), texts(subRows("P1")));
        expand(row("P1"));
        assertEquals(0, subRows("P1").getChildCount());
        expand(row("P1"));
        expand(row("P2"));
        assertEquals(0, subRows("P1").getChildCount());
        assertEquals(asList("c"), texts(subRows("P2")));
        open(RECURRING);
        expand(row("Gym"));
        assertEquals(asList("stretch", "run"), texts(subRows("Gym")));
        expand(row("Gym"));
        assertEquals(0, subRows("Gym").getChildCount());
    }

    @Test
    public void job6DraggingPastADividerMovesTheTaskAndRoutinesReorder() {
        add("A", TODAY);
        add("B", TODAY);
        routine("R1");
        routine("R2");
        start();
        // The index counts every child of the list layout, hidden ones included. Dropping A on
        // child 2 moves it past the divider into Tomorrow, with a toast, and leaves only B on
        // Today.
        dragOnto(row("A"), 2);
        assertToast(R.string.toast_moved_to_tomorrow);
        assertEquals(TOMORROW, section("A"));
        assertEquals(asList("B"), shown());
        open(RECURRING);
        // Recurring has no sections, so a drag only reorders the routines in the manager.
        dragOnto(row("R1"), 1);
        assertEquals("R2", tm.getRoutine(0).getTitle());
        assertEquals(asList("R2", "R1"), shown());
    }

    @Test
    public void job7DroppingOnTheFabAsksToDelete() {
        Task a = add("A", TODAY);
        Task b = add("B", TODAY);
        Task made = made(routine("Gym"), LATER);
        start();
        press(row("A"));
        dropOnFab();
        TestSupport.clickDialogButton(BUTTON_POSITIVE);
        assertFalse(tm.containsTask(a));
        assertEquals(asList("B"), shown());
        press(row("B"));
        // Hovering over child 1 already moves B into Tomorrow before the drop. Cancelling the
        // delete dialog afterwards puts B back at index 0 on Today.
        touch(items().getChildAt(1), ACTION_MOVE);
        assertEquals(TOMORROW, section("B"));
        dropOnFab();
        TestSupport.clickDialogButton(BUTTON_NEGATIVE);
        assertEquals(0, tm.indexOfTask(b));
        assertEquals(asList("B"), shown());
        open(RECURRING);
        press(row("Gym"));
        dropOnFab();
        // The neutral button deletes only the routine. The task made from it stays, without its
        // group id, and the emptied Recurring list has no rows at all.
        TestSupport.clickDialogButton(BUTTON_NEUTRAL);
        assertEquals(0, tm.getRoutineCount());
        assertTrue(tm.containsTask(made));
        assertFalse(made.hasGroupId());
        assertEquals(0, items().getChildCount());
    }

    @Test
    public void job8ListTutorialsShowOnceEachAndATapDismissesThem() {
        for (HintKind kind : HintKind.values())
            status.setHintFlag(kind, false);
        add("Plain", TODAY);
        add("Parent", TODAY, "Sub");
        start();
        TestSupport.idle(300);
        OverlayView overlay = activity.findViewById(R.id.overlay_view);
        assertEquals(1, overlay.highlights.size());
        assertSame(row("Plain"), overlay.highlights.get(0).getView());
        // A tap on the overlay dismisses the hint and clears both its highlights and the static
        // shown flag.
        tap(overlay);
        assertNull(overlay.highlights);
        assertFalse(OverlayView.highlightsShown);
        open(TOMORROW);
        open(TODAY);
        TestSupport.idle(300);
        // Leaving the page and returning shows the next tutorial, which highlights the parent's
        // expand button.
        assertSame(((MasterTaskView) row("Parent")).getExpandButton(), overlay.highlights.get(0).getView());
    }

    // Rules the jobs rest on

    @Test
    public void enterSubmitsQuickAddAndBackClosesTheBoxThenTheOpenRowBeforeLeaving() {
        add("Parent", TODAY, "a");
        start();
        MenuItem item = quickAddItem();
        item.expandActionView();
        EditText box = item.getActionView().findViewById(R.id.text_view);
        box.setText("Milk");
        // Enter in the box submits like the OK button. The new task goes to the end of Today.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestSupport.idle(300);
        assertEquals(TODAY, section("Milk"));
        assertEquals(asList("Parent", "Milk"), shown());
        expand(row("Parent"));
        item.expandActionView();
        box.setText("Half typed");
        // Back is handled in layers. The first press closes the quick-add box and clears its text
        // while the row stays open. The second collapses the open row. Only the third finishes the
        // activity.
        TestSupport.pressBack(activity);
        assertFalse(item.isActionViewExpanded());
        assertEquals("", box.getText().toString());
        assertEquals(1, subRows("Parent").getChildCount());
        TestSupport.pressBack(activity);
        // Waits out the collapse before the sub rows are counted.
        TestSupport.idle(1000);
        assertEquals(0, subRows("Parent").getChildCount());
        assertFalse(activity.isFinishing());
        TestSupport.pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneTasksStartCrossedAndUncrossingASubTaskReopensItsParent() {
        Task parent = add("Parent", TODAY, "One", "Two");
        parent.getSubtask(0).setDone(true);
        parent.getSubtask(1).setDone(true);
        start();
        MasterTaskView master = (MasterTaskView) row("Parent");
        // Done state set before launch is drawn straight away: the parent starts struck, with full
        // progress.
        assertTrue(struck(master.crossableTextView));
        assertEquals(2000, master.progressBar.getProgress());
        expand(master);
        assertTrue(struck(line(master.subItemLayout.getChildAt(0))));
        // Uncrossing one sub-task reopens the parent. Its own strike animation then has to run
        // back before the line is gone, and progress drops to 1000.
        fling(master.subItemLayout.getChildAt(0), false);
        assertFalse(parent.isDone());
        assertFalse(master.crossableTextView.isCrossed());
        strike(master.crossableTextView);
        assertFalse(struck(master.crossableTextView));
        assertEquals(1000, master.progressBar.getProgress());
    }

    @Test
    public void tomorrowAndLaterDragsCrossTheirOwnDividers() {
        add("Soon", TOMORROW);
        add("Next", TOMORROW);
        add("Someday", LATER);
        start();
        open(TOMORROW);
        // On the Tomorrow page, child 0 lies above that section and child 2 lies past the Later
        // divider, so the same drag moves a task either way.
        dragOnto(row("Soon"), 0);
        assertToast(R.string.toast_moved_to_today);
        assertEquals(TODAY, section("Soon"));
        dragOnto(row("Next"), 2);
        assertToast(R.string.toast_moved_to_later);
        assertEquals(LATER, section("Next"));
        open(LATER);
        dragOnto(row("Someday"), 1);
        assertToast(R.string.toast_moved_to_tomorrow);
        assertEquals(TOMORROW, section("Someday"));
        // Someday left for Tomorrow, so Next, moved there by the earlier drag, is the only row
        // left on Later.
        assertEquals(asList("Next"), shown());
    }

    @Test
    public void routineDeleteOffersAllOrCancelAndARoutineWithoutTasksAsksYesOrNo() {
        TaskDraft gym = routine("Gym");
        Task made = made(gym, LATER);
        routine("Read");
        start();
        open(RECURRING);
        press(row("Gym"));
        // Gym is dragged over Read before the drop. Cancelling the dialog must restore the
        // original order, not keep the reordered one.
        touch(row("Read"), ACTION_MOVE);
        dropOnFab();
        TestSupport.clickDialogButton(BUTTON_NEGATIVE);
        assertSame(gym, tm.getRoutine(0));
        assertEquals(asList("Gym", "Read"), shown());
        press(row("Gym"));
        dropOnFab();
        // For a routine that has tasks, the positive button deletes the routine together with the
        // tasks made from it.
        TestSupport.clickDialogButton(BUTTON_POSITIVE);
        assertFalse(tm.containsRoutine(gym));
        assertFalse(tm.containsTask(made));
        assertEquals(asList("Read"), shown());
        press(row("Read"));
        dropOnFab();
        // For a routine with no tasks, the neutral choice is hidden and only yes or no remains.
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEUTRAL).getVisibility());
        TestSupport.clickDialogButton(BUTTON_POSITIVE);
        assertEquals(0, tm.getRoutineCount());
    }

    @Test
    public void dragHintPointsAtTheSecondShownRowNotAHiddenDivider() {
        // Only the drag tutorial is turned back on, so the first highlight belongs to it.
        status.setHintFlag(HintKind.LIST_DRAG, false);
        add("Someday", LATER);
        add("Whenever", LATER);
        start();
        open(LATER);
        TestSupport.idle(300);
        OverlayView overlay = activity.findViewById(R.id.overlay_view);
        // The Later page's layout also holds hidden divider rows, so the hint must pick the second
        // visible row and not a child by raw position.
        assertSame(row("Whenever"), overlay.highlights.get(0).getView());
    }

    @Test
    public void editThisTaskOpensTheTappedSubTaskAndANoteOpensTheRoutineOnIt() {
        Task made = made(routine("Gym", "stretch", "run"), TODAY);
        start();
        expand(row("Gym"));
        tap(subRows("Gym").getChildAt(1));
        // The positive choice in the routine-task dialog edits the task itself, opened at the
        // tapped sub-task.
        TestSupport.clickDialogButton(BUTTON_POSITIVE);
        assertEditor(EditTaskFragment.class, tm.indexOfTask(made), 1);
        TestSupport.pressBack(activity);
        open(RECURRING);
        expand(row("Gym"));
        tap(subRows("Gym").getChildAt(1));
        // On the Recurring page, tapping a note opens the routine editor at that note's index.
        assertEditor(EditRecurringFragment.class, 0, 1);
    }

    /**
     * The task is registered with the manager before place moves it into a section.
     */
    private Task add(String title, int section, String... subTitles) {
        Task task = TestSupport.newTask(title, subTitles);
        tm.addTask(task);
        place(task, section);
        return task;
    }

    /**
     * Today goes through the top-section insert, Tomorrow through the bottom-section insert, and
     * any other value, Later included, through the plain insert.
     */
    private void place(Task task, int section) {
        if (section == TODAY)
            tm.insertTopSection(task, false);
        else if (section == TOMORROW)
            tm.insertBottomSection(task, false);
        else
            tm.insertTask(task, false);
    }

    /**
     * Notes are stored as StringBuilders in the order given, which is the order the expanded sub
     * rows show.
     */
    private TaskDraft routine(String title, String... notes) {
        TaskDraft routine = TestSupport.newRoutine(title);
        for (String note : notes)
            routine.addNote(new StringBuilder(note));
        return routine;
    }

    /**
     * The task is converted from the routine, so it keeps the link that the delete tests later
     * check with hasGroupId.
     */
    private Task made(TaskDraft routine, int section) {
        Task task = routine.toTask();
        tm.addTask(task);
        place(task, section);
        return task;
    }

    /**
     * Tasks sit in one list split by two indices. Before the top index is Today, before the bottom
     * index is Tomorrow, and the rest is Later. With top 2 and bottom 4, index 3 is Tomorrow. The
     * first title match wins, and a missing title fails the test.
     */
    private int section(String title) {
        for (int i = 0; i < tm.getTaskCount(); i++)
            if (tm.getTask(i).getTitle().equals(title))
                return i < tm.getTopIndex() ? TODAY : i < tm.getBottomIndex() ? TOMORROW : LATER;
        throw new AssertionError("no task " + title);
    }

    private void start() {
        activity = TestSupport.start().get();
    }

    private void open(int page) {
        TestSupport.openDrawerPage(activity, page);
    }

    private BaseListFragment page() {
        return TestSupport.currentPage(activity);
    }

    /**
     * The cast holds only while a list page is showing, not an editor.
     */
    private ViewGroup items() {
        return ((TaskListFragment) page()).itemsLayout;
    }

    /** The texts of the shown rows: titles, divider labels or the empty-state text. */
    private List<String> shown() {
        return texts(items());
    }

    /**
     * Children that are not visible are skipped, so hidden dividers never appear in the result.
     */
    private static List<String> texts(ViewGroup layout) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++)
            if (layout.getChildAt(i).getVisibility() == View.VISIBLE)
                texts.add(text(layout.getChildAt(i)));
        return texts;
    }

    /**
     * The ids are tried in a fixed order and the first one present wins. A row with none of them
     * gives null, which no title can match.
     */
    private static String text(View row) {
        for (int id : new int[] {R.id.crossable_text_view, R.id.text_view, R.id.below_text_view}) {
            TextView view = row.findViewById(id);
            if (view != null)
                return view.getText().toString();
        }
        return null;
    }

    /**
     * The search scans raw children, so a hidden row with a matching title can still be returned.
     */
    private View row(String title) {
        for (int i = 0; i < items().getChildCount(); i++)
            if (title.equals(text(items().getChildAt(i))))
                return items().getChildAt(i);
        throw new AssertionError("no row " + title);
    }

    private ViewGroup subRows(String title) {
        return row(title).findViewById(R.id.sub_item_layout);
    }

    private static CrossableTextView line(View row) {
        return row.findViewById(R.id.crossable_text_view);
    }

    private void assertEditor(Class<?> type, int taskIndex, int subTaskIndex) {
        assertEquals(type, page().getClass());
        // The editor arguments hold the task or routine position and the sub-item position, with
        // -1 meaning none.
        assertEquals(taskIndex, page().getArguments().getInt("taskIndex"));
        assertEquals(subTaskIndex, page().getArguments().getInt("subTaskIndex"));
    }

    private void assertToast(int text) {
        assertEquals(activity.getString(text), ShadowToast.getTextOfLatestToast());
    }

    private MenuItem quickAddItem() {
        // The quick-add item is read from the options menu the shadow activity holds.
        return shadowOf(activity).getOptionsMenu().findItem(R.id.quick_add_button);
    }

    /**
     * The pauses let the action view expand before typing and let the list rebuild after OK.
     */
    private void quickAdd(String text) {
        MenuItem item = quickAddItem();
        item.expandActionView();
        TestSupport.idle(100);
        ((EditText) item.getActionView().findViewById(R.id.text_view)).setText(text);
        item.getActionView().findViewById(R.id.ok_button).performClick();
        TestSupport.idle(300);
    }

    private void expand(View row) {
        // The same button expands and collapses. The second-long pause lets the animation finish
        // before rows are counted.
        row.findViewById(R.id.expand_button).performClick();
        TestSupport.idle(1000);
    }

    private void touch(View view, int action) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The event aims at the view's centre in screen coordinates and goes through the activity,
        // so whatever lies on top at that point, such as the overlay, receives it.
        touchAt(action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
        TestSupport.idle(50);
    }

    private void touchAt(int action, float x, float y, long later) {
        if (action == ACTION_DOWN)
            downTime = SystemClock.uptimeMillis();
        // The event time is the down time plus the given offset, so a fling's steps at 0, 10, 20
        // and 30 ms read as a quick motion.
        MotionEvent event = MotionEvent.obtain(downTime, downTime + later, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap(View view) {
        touch(view, ACTION_DOWN);
        touch(view, ACTION_UP);
        TestSupport.idle(300);
    }

    /**
     * The hold lasts the long-press timeout plus 100 ms so a drag starts. No up is sent, and the
     * caller goes on to move and release.
     */
    private void press(View row) {
        touch(row, ACTION_DOWN);
        TestSupport.idle(ViewConfiguration.getLongPressTimeout() + 100);
    }

    private void dragOnto(View row, int index) {
        press(row);
        View target = items().getChildAt(index);
        touch(target, ACTION_MOVE);
        touch(target, ACTION_UP);
    }

    private void dropOnFab() {
        View fab = activity.findViewById(R.id.fab);
        touch(fab, ACTION_MOVE);
        touch(fab, ACTION_UP);
        TestSupport.idle(300);
    }

    /** Touches go through the activity at screen positions; a fling runs its strike to the end. */
    private void fling(View row, boolean right) {
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f, step = right ? 60 : -60;
        touchAt(ACTION_DOWN, x - step, y, 0);
        touchAt(ACTION_MOVE, x, y, 10);
        touchAt(ACTION_MOVE, x + step, y, 20);
        touchAt(ACTION_UP, x + step, y, 30);
        strike(line(row));
    }

    /** Draws the text until its strike line stops; the cross listener fires on the last draw. */
    private void strike(CrossableTextView view) {
        // The view is drawn on a scratch bitmap. At most 200 frames of 16 ms are drawn, so a
        // strike that never stops ends after about 3.2 seconds instead of hanging.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
        TestSupport.idle(20);
        for (int i = 0; i < 200 && view.isAnimating(); i++) {
            view.draw(canvas);
            TestSupport.idle(16);
        }
        TestSupport.idle(400);
    }

    /** Whether the strike line reaches the right end of the text view. */
    private boolean struck(CrossableTextView view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // getLineBounds returns the baseline of the first line. A third of a line height above it
        // falls where the strike line is drawn.
        int y = view.getLineBounds(0, null) - view.getLineHeight() / 3;
        // The strike counts as complete only when the pixel two from the right edge has the
        // theme's strikethrough colour.
        return bitmap.getPixel(view.getWidth() - 2, y) == ThemeColors.getColor(R.color.strikethrough, activity);
    }
}
