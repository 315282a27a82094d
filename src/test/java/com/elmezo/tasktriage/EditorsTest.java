/*
 * Drives the task and routine editors through the running activity. Each test first places tasks
 * or routines in TaskManager, launches the activity with start, and opens an editor from the FAB
 * or by tapping a list row. It then edits through the page's views and leaves by back or by the
 * Delete menu item. Dialogs raised on leaving are answered through TestSupport or Robolectric
 * shadows, and results are read from TaskManager and the list rows. tm and act hold the shared
 * manager and activity, and section maps a task's list index to Today, Tomorrow or Later.
 */
package com.elmezo.tasktriage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elmezo.tasktriage.gui.BaseDrawerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * The task editor and the routine editor, each opened from its list page, and the rules
 * their leaving and deleting rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorsTest {
    /**
     * The values section returns. They also match the item order of the insert dialog: item 0
     * places a task in Today, 1 in Tomorrow, 2 in Later.
     */
    private static final int TODAY = 0, TOMORROW = 1, LATER = 2;

    private TaskManager tm;
    private BaseDrawerActivity act;

    @Before
    public void setUp() {
        TestSupport.newProcess();
        // Loading the data before start lets a test add tasks and routines that the activity then
        // shows when it launches.
        AppController.initialize(RuntimeEnvironment.getApplication(), false);
        // Every tutorial seen, so the first back leaves the editor instead of closing an overlay.
        TestSupport.noHints();
        tm = TaskManager.getInstance();
    }

    // ---- the six jobs ----

    @Test
    public void newTaskWithStarDateAndSubItemsGoesToTheChosenSection() {
        start();
        EditTaskFragment editor = openNew();
        type(page(), "Shop");
        click(R.id.priority_button);
        click(R.id.due_date_button);
        // A due date five days out is more than a day away, so back asks where to put the task
        // instead of placing it straight in Today.
        pickDate(5);
        click(R.id.add_sub_button);
        click(R.id.add_sub_button);
        // Sub rows are filled by their index in subItemsLayout, in the order the add button made
        // them.
        type(editor.subItemsLayout.getChildAt(0), "milk");
        type(editor.subItemsLayout.getChildAt(1), "eggs");
        Task task = editor.task;

        TestSupport.pressBack(act);
        // Item 1 of the insert dialog places the task in Tomorrow.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        TestSupport.idle(300);

        assertTrue(TestSupport.currentPage(act) instanceof TodayListFragment);
        assertEquals(TOMORROW, section(task));
        assertEquals("Shop", task.getTitle());
        assertTrue(task.isImportant());
        assertEquals(5, task.getDaysUntilDue(false));
        assertEquals(2, task.getSubtaskCount());
        assertEquals("milk", task.getSubtask(0).getTitle());
        assertEquals("eggs", task.getSubtask(1).getTitle());
    }

    @Test
    public void editedTaskShowsItsChangesInTheListAfterBack() {
        Task task = todayTask("Report", "intro", "notes");
        start();
        tap(rows().getChildAt(0));
        EditTaskFragment editor = (EditTaskFragment) TestSupport.currentPage(act);
        type(page(), "Final report");
        click(R.id.priority_button);
        click(R.id.due_date_button);
        View intro = editor.subItemsLayout.getChildAt(0);
        // This due button belongs to the first subtask row, so it dates the subtask rather than
        // the task.
        intro.findViewById(R.id.due_date_button).performClick();
        // A subtask holding only whitespace is dropped on leaving, which brings the count from 2
        // to 1.
        type(editor.subItemsLayout.getChildAt(1), "  ");

        TestSupport.pressBack(act);

        assertTrue(TestSupport.currentPage(act) instanceof TodayListFragment);
        assertTrue(task.isImportant());
        assertEquals(0, task.getDaysUntilDue(false));
        assertEquals(1, task.getSubtaskCount());
        assertEquals("intro", task.getSubtask(0).getTitle());
        assertTrue(task.getSubtask(0).hasDueDate(false));
        // The list row shows the new title at once, read from its crossable_text_view.
        assertEquals("Final report", rowTitle(rows().getChildAt(0)));
    }

    @Test
    public void deleteFromTheMenuRemovesTheTaskAndClosesTheEditor() {
        Task task = todayTask("Old");
        start();
        tap(rows().getChildAt(0));

        shadowOf(act).clickMenuItem(R.id.delete_button);
        // Confirming removes the task; with nothing left, Today's first row is the empty-state
        // view.
        TestSupport.clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        assertFalse(tm.containsTask(task));
        assertTrue(TestSupport.currentPage(act) instanceof TodayListFragment);
        assertTrue(rows().getChildAt(0) instanceof EmptyStateView);
    }

    @Test
    public void draggingAMoveHandleReordersTheSubTasks() {
        Task task = todayTask("Trip", "a", "b", "c", "d");
        start();
        tap(rows().getChildAt(0));
        EditTaskFragment editor = (EditTaskFragment) TestSupport.currentPage(act);

        // Dragging row 0 onto row 3 moves a to the end, so a b c d becomes b c d a.
        drag(editor.subItemsLayout, 0, 3);
        TestSupport.pressBack(act);

        assertEquals("b", task.getSubtask(0).getTitle());
        assertEquals("c", task.getSubtask(1).getTitle());
        assertEquals("d", task.getSubtask(2).getTitle());
        assertEquals("a", task.getSubtask(3).getTitle());
    }

    @Test
    public void newRoutineIsSavedAndMakesATaskWhenTodayIsOneOfItsDays() {
        start();
        // Drawer entry 5 opens the Recurring page, as the RecurringTasksPage checks below confirm.
        TestSupport.openDrawerPage(act, 5);
        EditRecurringFragment editor = openNew();
        type(page(), "Gym");
        click(R.id.priority_button);
        // One of the two days is today, so saving the routine also makes a Today task carrying its
        // note as a subtask.
        dayToggle(today()).performClick();
        dayToggle(otherDay()).performClick();
        click(R.id.add_sub_button);
        type(editor.subItemsLayout.getChildAt(0), "towel");

        TestSupport.pressBack(act);

        assertTrue(TestSupport.currentPage(act) instanceof RecurringTasksPage);
        assertEquals(1, tm.getRoutineCount());
        TaskDraft routine = tm.getRoutine(0);
        assertEquals("Gym", routine.getTitle());
        assertTrue(routine.isImportant());
        assertTrue(routine.getFlag(today()) && routine.getFlag(otherDay()));
        assertEquals("towel", routine.getNote(0).toString());
        assertEquals(1, tm.getTasksForRoutine(routine).size());
        Task made = tm.getTasksForRoutine(routine).get(0);
        assertEquals(TODAY, section(made));
        assertEquals("Gym", made.getTitle());
        assertEquals("towel", made.getSubtask(0).getTitle());
    }

    @Test
    public void editedRoutineWithTasksAsksToUpdateThemAndDeletesWithItsTasks() {
        TaskDraft routine = routine("Gym", today());
        start();
        // Launching the activity has already made today's task from the routine.
        Task old = tm.getTasksForRoutine(routine).get(0);
        openRoutineRow();
        type(page(), "Swim");

        TestSupport.pressBack(act);
        // The positive answer replaces the old task with one made from the edited routine, placed
        // in Today.
        TestSupport.clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        assertTrue(TestSupport.currentPage(act) instanceof RecurringTasksPage);
        assertFalse(tm.containsTask(old));
        Task renewed = tm.getTasksForRoutine(routine).get(0);
        assertEquals("Swim", renewed.getTitle());
        assertEquals(TODAY, section(renewed));

        tap(rows().getChildAt(0));
        shadowOf(act).clickMenuItem(R.id.delete_button);
        // The negative answer cancels the delete and keeps the editor open. The positive answer
        // deletes the routine together with its tasks.
        TestSupport.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(TestSupport.currentPage(act) instanceof EditRecurringFragment);
        shadowOf(act).clickMenuItem(R.id.delete_button);
        TestSupport.clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        assertTrue(TestSupport.currentPage(act) instanceof RecurringTasksPage);
        assertEquals(0, tm.getRoutineCount());
        assertFalse(tm.containsTask(renewed));
    }

    // ---- leaving a new task ----

    @Test
    public void blankNewTaskIsDroppedByBackAndByDeleteWithoutAsking() {
        start();
        openNew();
        TestSupport.pressBack(act);
        assertTrue(TestSupport.currentPage(act) instanceof TodayListFragment);
        // A count of 2 means only the two sentinels, so the blank task was not kept.
        assertEquals(2, tm.getTaskCount());

        openNew();
        // An empty sub row still leaves the task blank, so Delete closes the editor without a
        // confirmation dialog.
        click(R.id.add_sub_button);
        shadowOf(act).clickMenuItem(R.id.delete_button);
        TestSupport.idle(300);
        assertTrue(TestSupport.currentPage(act) instanceof TodayListFragment);
        assertEquals(2, tm.getTaskCount());
    }

    @Test
    public void newTaskDueWithinADayGoesStraightToToday() {
        start();
        EditTaskFragment editor = openNew();
        type(page(), "Call");
        click(R.id.due_date_button);
        // A due date one day out places the task in Today without asking.
        pickDate(1);

        TestSupport.pressBack(act);

        assertTrue(TestSupport.currentPage(act) instanceof TodayListFragment);
        assertEquals(TODAY, section(editor.task));
        assertEquals("Call", rowTitle(rows().getChildAt(0)));
    }

    @Test
    public void insertDialogCancelKeepsTheEditorAndTodayOrLaterPlaceTheTask() {
        start();
        EditTaskFragment editor = openNew();
        type(page(), "Someday");
        TestSupport.pressBack(act);
        // The negative button cancels the insert dialog and keeps the same editor open; items 2
        // and 0 then place tasks in Later and Today.
        TestSupport.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertSame(editor, TestSupport.currentPage(act));

        TestSupport.pressBack(act);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        TestSupport.idle(300);
        assertEquals(LATER, section(editor.task));

        editor = openNew();
        type(page(), "Now");
        TestSupport.pressBack(act);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestSupport.idle(300);
        assertEquals(TODAY, section(editor.task));
        assertTrue(TestSupport.currentPage(act) instanceof TodayListFragment);
    }

    @Test
    public void dueDateToggledOffAndOnBringsBackThePickedDate() {
        start();
        EditTaskFragment editor = openNew();
        click(R.id.due_date_button);
        pickDate(4);

        // Toggling off clears the due date. Toggling on again brings back the picked date, four
        // days out, rather than a default.
        click(R.id.due_date_button);
        assertFalse(editor.task.hasDueDate(false));
        click(R.id.due_date_button);

        assertEquals(4, editor.task.getDaysUntilDue(false));
    }

    // ---- leaving and deleting a routine ----

    @Test
    public void keepLeavesTheTasksAlreadyMadeFromTheRoutine() {
        TaskDraft routine = routine("Gym", today());
        start();
        Task old = tm.getTasksForRoutine(routine).get(0);
        openRoutineRow();
        type(page(), "Swim");

        TestSupport.pressBack(act);
        // The negative answer renames the routine but keeps its old task, still titled Gym.
        TestSupport.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);

        assertTrue(TestSupport.currentPage(act) instanceof RecurringTasksPage);
        assertEquals("Swim", routine.getTitle());
        assertEquals(1, tm.getTasksForRoutine(routine).size());
        assertSame(old, tm.getTasksForRoutine(routine).get(0));
        assertEquals("Gym", old.getTitle());
    }

    @Test
    public void changedRoutineNotDueTodayAndWithoutTasksClosesWithoutAsking() {
        // The routine is not due today and has no tasks, so there is nothing to ask about on
        // leaving.
        TaskDraft routine = routine("Gym", otherDay());
        start();
        openRoutineRow();
        type(page(), "Swim");

        TestSupport.pressBack(act);

        assertTrue(TestSupport.currentPage(act) instanceof RecurringTasksPage);
        assertEquals("Swim", routine.getTitle());
        assertTrue(tm.getTasksForRoutine(routine).isEmpty());
    }

    @Test
    public void recurringOnlyDeleteKeepsItsTasksAsPlainTasks() {
        TaskDraft routine = routine("Gym", today());
        start();
        Task made = tm.getTasksForRoutine(routine).get(0);
        openRoutineRow();

        shadowOf(act).clickMenuItem(R.id.delete_button);
        // The neutral answer deletes only the routine: its task stays in the list and loses its
        // group id.
        TestSupport.clickDialogButton(DialogInterface.BUTTON_NEUTRAL);

        assertTrue(TestSupport.currentPage(act) instanceof RecurringTasksPage);
        assertEquals(0, tm.getRoutineCount());
        assertTrue(tm.containsTask(made));
        assertFalse(made.hasGroupId());
    }

    @Test
    public void emptyNewRoutineIsDroppedAndOneNotDueTodayMakesNoTask() {
        start();
        TestSupport.openDrawerPage(act, 5);
        openNew();
        // An untouched new routine is not saved. One with a title but not due today is saved
        // without making a task.
        TestSupport.pressBack(act);
        assertEquals(0, tm.getRoutineCount());

        openNew();
        type(page(), "Swim");
        dayToggle(otherDay()).performClick();
        TestSupport.pressBack(act);

        assertEquals(1, tm.getRoutineCount());
        assertTrue(tm.getTasksForRoutine(tm.getRoutine(0)).isEmpty());
    }

    @Test
    public void draggingARoutineNoteReordersTheNotes() {
        TaskDraft routine = routine("Gym", otherDay());
        // Notes are added straight to the routine before the activity starts, so the editor opens
        // with three note rows.
        for (String note : new String[] {"a", "b", "c"}) {
            routine.addNote(new StringBuilder(note));
        }
        start();
        openRoutineRow();
        EditRecurringFragment editor = (EditRecurringFragment) TestSupport.currentPage(act);

        // Dragging row 2 onto row 0 turns a b c into c a b.
        drag(editor.subItemsLayout, 2, 0);
        TestSupport.pressBack(act);

        assertTrue(TestSupport.currentPage(act) instanceof RecurringTasksPage);
        assertEquals("c", routine.getNote(0).toString());
        assertEquals("a", routine.getNote(1).toString());
        assertEquals("b", routine.getNote(2).toString());
    }

    // ---- helpers ----

    private void start() {
        act = TestSupport.start().get();
    }

    private View page() {
        return TestSupport.currentPage(act).getView();
    }

    private ViewGroup rows() {
        // Valid only while a list page is current, since the cast assumes a TaskListFragment.
        return ((TaskListFragment) TestSupport.currentPage(act)).itemsLayout;
    }

    private void click(int id) {
        page().findViewById(id).performClick();
        // The short idle lets UI work posted by the click run before the next step.
        TestSupport.idle(50);
    }

    /** Types into the first text field under view: the title of a page, or a row's own text. */
    private static void type(View view, String text) {
        ((EditText) view.findViewById(R.id.text_view)).setText(text);
    }

    private static String rowTitle(View row) {
        return ((TextView) row.findViewById(R.id.crossable_text_view)).getText().toString();
    }

    /** Today's or Recurring's FAB: the page's own new-item editor. */
    @SuppressWarnings("unchecked")
    private <T extends BaseListFragment> T openNew() {
        click(R.id.fab);
        TestSupport.idle(300);
        return (T) TestSupport.currentPage(act);
    }

    private void openRoutineRow() {
        TestSupport.openDrawerPage(act, 5);
        tap(rows().getChildAt(0));
    }

    /** Opens the date label's picker and sets the date the given number of days from today. */
    private void pickDate(int days) {
        click(R.id.due_date_text_view);
        // Calendar.add carries into the next month or year; for example, 30 January plus 5 days is
        // 4 February. MONTH is zero-based, as updateDate expects.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(50);
    }

    /** A single tap on a list row, on its title. */
    private void tap(View row) {
        long now = SystemClock.uptimeMillis();
        // A quarter of the width in and 10 px down. DOWN followed by UP 50 ms later reads as a
        // single tap, not a long press.
        float x = row.getWidth() / 4f;
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
        TestSupport.idle(300);
    }

    /** Presses the move handle of row from and drags it to the middle of row to. */
    private void drag(ViewGroup rows, int from, int to) {
        // The drag starts with DOWN on the row's move handle. MOVE and UP then go through the
        // activity at the target row's vertical middle in screen coordinates, taken from
        // getLocationOnScreen.
        rows.getChildAt(from).findViewById(R.id.move_button).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        TestSupport.idle(100);
        int[] at = new int[2];
        View target = rows.getChildAt(to);
        target.getLocationOnScreen(at);
        float y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        act.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        TestSupport.idle(50);
        act.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 100, y, 0));
        TestSupport.idle(100);
    }

    /** 0 above the top sentinel (Today), 1 between the sentinels (Tomorrow), 2 below (Later). */
    private int section(Task task) {
        int index = tm.indexOfTask(task);
        assertTrue("task not in the list", index >= 0);
        // Example: with top index 2 and bottom index 4, index 1 gives Today, 3 gives Tomorrow and
        // 5 gives Later.
        return index < tm.getTopIndex() ? TODAY : index < tm.getBottomIndex() ? TOMORROW : LATER;
    }

    private Task todayTask(String title, String... subs) {
        Task task = TestSupport.newTask(title, subs);
        tm.addTask(task);
        tm.insertTopSection(task, false);
        return task;
    }

    private TaskDraft routine(String title, Weekday day) {
        TaskDraft routine = TestSupport.newRoutine(title);
        routine.setFlag(day, true);
        return routine;
    }

    private static Weekday today() {
        return Weekday.fromCalendarDay(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
    }

    private static Weekday otherDay() {
        // Adding 3 modulo 7 never lands on the same day; for example, ordinal 5 becomes 1.
        return Weekday.values()[(today().ordinal() + 3) % 7];
    }

    /** Mon to Fri sit in the top row in order; Sat bottom left, Sun bottom right. */
    private View dayToggle(Weekday day) {
        if (day == Weekday.SUN) {
            return ((ViewGroup) page().findViewById(R.id.day_layout_bottom_right)).getChildAt(0);
        } else if (day == Weekday.SAT) {
            return ((ViewGroup) page().findViewById(R.id.day_layout_bottom_left)).getChildAt(0);
        }
        // The child index is the ordinal minus one, so this relies on Monday's ordinal being 1 to
        // pick the first top-row toggle.
        return ((ViewGroup) page().findViewById(R.id.day_layout_top)).getChildAt(day.ordinal() - 1);
    }
}
