/*
 * Edits a routine held by the TaskManager singleton. onCreate fetches the routine by index, or
 * creates and registers a new one. onViewCreated builds the weekday toggles and animated note
 * rows, and the title, star and add-note handlers write straight into the TaskDraft and set
 * changed. A note drag runs replaceSubItem, then repeated onDragMove calls, then onDragEnd: the
 * first move starts AutoScrollRunnable on handler, and the end removes it. Back and delete use
 * isNew, changed and whether the task is empty to drop the routine, open a dialog, or simply
 * close.
 */
package com.elmezo.tasktriage;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Editor for one routine: title, star, weekday toggles, and a reorderable list of note
 * rows. Each drag step is written into the task as it happens, not when the drag ends.
 */
public class EditRecurringFragment extends BaseListFragment implements TextWatcher, View.OnClickListener {
    private WeekDayToggle[] dayViews;
    private ImageView priorityButton;
    private ScrollView scrollView;
    /**
     * AutoScrollRunnable reposts itself on this handler, so onDragEnd must remove the callback
     * from this same handler to stop it.
     */
    Handler handler = new Handler();
    private Runnable scrollRunnable = new AutoScrollRunnable(this);
    LinearLayout subItemsLayout;
    /**
     * Already registered with the manager by onCreate, so edits to this object change the stored
     * routine directly.
     */
    TaskDraft task;
    /**
     * True only when onCreate created and added the routine itself.
     */
    private boolean isNew;
    /**
     * Set by title, star, note and reorder edits; reset only in onCreate. For an existing routine,
     * it decides whether back may open UpdateRoutineTasksDialog.
     */
    private boolean changed;

    /**
     * True from the first onDragMove until onDragEnd, so the scroll loop is posted only once per
     * drag.
     */
    private boolean dragging;
    /**
     * A new view is created for the dragged row at each move, so index lookups must read this
     * field, not an older reference.
     */
    private SubTaskView activeSubItem;
    /**
     * Last drag y, clamped to 0..scroll view height and read by autoScroll on each frame.
     */
    private float touchY;

    public static EditRecurringFragment newInstance(int taskIndex) {
        // -1 matches no row index, so no note gets focus.
        return newInstanceWithSubTask(taskIndex, -1);
    }

    public static EditRecurringFragment newInstanceWithSubTask(int taskIndex, int noteIndex) {
        EditRecurringFragment fragment = new EditRecurringFragment();

        // A newly built fragment normally has no arguments, so a new Bundle is made.
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putInt("taskIndex", taskIndex);
        args.putInt("subTaskIndex", noteIndex);
        fragment.setArguments(args);

        return fragment;
    }

    // Scrolls while the dragged item is held near the top or bottom edge
    final void autoScroll() {
        // The edge zone is 20% of the height, and speed grows linearly to 40 px per frame at the
        // very edge. Example: height 1000, edge 200; touchY 50 scrolls 40 - 50/200*40 = 30 px up,
        // and touchY 900 scrolls (900-800)/200*40 = 20 px down.
        int edge = (int) (0.2f * scrollView.getHeight());

        if (touchY <= edge) {
            int scrollY = (int) (40f - touchY / edge * 40f);
            scrollView.smoothScrollBy(0, -scrollY);
        } else if (touchY >= scrollView.getHeight() - edge) {
            int scrollY = (int) ((touchY - (scrollView.getHeight() - edge))
                                 / (scrollView.getHeight() - (scrollView.getHeight() - edge))
                                 * 40);
            scrollView.smoothScrollBy(0, scrollY);
        }
    }

    public void afterTextChanged(Editable s) {
        task.setTitle(s.toString());
        changed = true;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    private SubTaskView findSubItemAt(float y) {
        View v;
        // baseY turns each row's layout y into visible scroll-view coordinates. The first row
        // whose span contains y is returned, or null if none does.
        float childY, baseY = getYOffset(subItemsLayout) - scrollView.getScrollY();

        for (int i = 0; i < subItemsLayout.getChildCount(); ++i) {
            v = subItemsLayout.getChildAt(i);
            childY = v.getY() + baseY;

            if (childY <= y && y <= childY + v.getHeight()) {
                return (SubTaskView) v;
            }
        }

        return null;
    }

    final private float getYOffset(View view) {
        // Sums getY from view up through its parents to the scroll view's direct child. view must
        // lie inside scrollView, because the walk stops only there.
        if (view.getParent() == scrollView) {
            return view.getY();
        } else {
            return view.getY() + getYOffset((View) view.getParent());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.edit_recurring_layout;
    }

    @Override
    protected int getTitleResId() {
        return R.string.edit_recurring_page;
    }

    @Override
    public void onDragMove(float x, float y) {
        // The row lookup uses raw y; only autoScroll reads the clamped touchY.
        SubTaskView taskOnY = findSubItemAt(y);
        touchY = y;

        if (touchY < 0) {
            touchY = 0;
        } else if (touchY > scrollView.getHeight()) {
            touchY = scrollView.getHeight();
        }

        if (!dragging) {
            dragging = true;
            handler.post(scrollRunnable);
        }

        // Nothing moves while the finger is over the dragged row itself or over no row.
        if (taskOnY != null && taskOnY != activeSubItem) {
            int currentIdx = subItemsLayout.indexOfChild(activeSubItem);
            int newIdx = subItemsLayout.indexOfChild(taskOnY);
            int direction = newIdx > currentIdx ? 1 : -1;

            // Walks from the dragged row toward the target one index at a time. A direct neighbour
            // counts only if y is at least 20 px inside it; any row farther away moves at once.
            // Example: dragged at 2, target 5; i=3 needs withinView, and if that fails, i=4 is two
            // away and triggers the move.
            int i = currentIdx;
            while (i != newIdx) {
                i += direction;
                View child = subItemsLayout.getChildAt(i);

                float childY = getYOffset(subItemsLayout) - scrollView.getScrollY() + child.getY();
                boolean withinView = childY + 20 <= y && y <= childY + child.getHeight() - 20;

                // Direct neighbours are only swapped once the touch is well inside them
                if (Math.abs(currentIdx - i) > 1 || withinView) {
                    // The index is read before removal. Moving down from 2 to a target at 5,
                    // removal shifts the target to 4, so insertion at 5 lands after it. Moving up,
                    // the target's index is unchanged and the row lands before it.
                    int targetIdx = subItemsLayout.indexOfChild(taskOnY);
                    subItemsLayout.removeView(activeSubItem);
                    activeSubItem = new SubTaskView(this, activeSubItem.getSubTask(), false, false, true);
                    subItemsLayout.addView(activeSubItem, targetIdx);
                    task.moveNote(activeSubItem.getSubTask(), targetIdx);
                    // The row now sits on the far side of taskOnY; a further step would move it
                    // back.
                    break;
                }
            }
            // Runs whenever the finger is over another row, even if no step moved anything.
            markChanged();
        }
    }

    @Override
    public void onDragEnd(float x, float y) {
        // Expects replaceSubItem to have set activeSubItem for this drag.
        dragging = false;

        handler.removeCallbacks(scrollRunnable);

        activeSubItem.setVisibility(View.VISIBLE);
        activeSubItem = null;
    }

    public void markChanged() {
        changed = true;
    }

    public void onClick(View v) {
        int id = v.getId();

        // The star toggles on each click; the icon is redrawn from the task's new value.
        if (id == R.id.priority_button) {
            task.setImportant(!task.isImportant());
            updatePriorityIcon();
            markChanged();
        } else if (id == R.id.add_sub_button) {
            // The same StringBuilder instance is put into the task and into the new row.
            StringBuilder note = new StringBuilder();
            task.addNote(note);
            SubTaskView subTask = new SubTaskView(this, note, true, true);
            subItemsLayout.addView(subTask);
            markChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        try {
            // newInstance always sets taskIndex, so a new routine is created only when the
            // fragment has no such argument. A new routine gets a fresh id and is added to the
            // manager at once. Any exception while loading closes the fragment.
            if (getArguments() != null && getArguments().containsKey("taskIndex")) {
                int idx = getArguments().getInt("taskIndex");
                task = TaskManager.getInstance().getRoutine(idx);
                isNew = false;
            } else {
                task = new TaskDraft();
                TaskManager manager = TaskManager.getInstance();
                task.setRoutineId(manager.newRoutineId());
                manager.addRoutine(task);
                isNew = true;
            }
        } catch (Exception error) {
            close();
        }
        // Cleared after setup, so loading or creating the routine does not count as an edit.
        changed = false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.edit_menu, menu);
    }

    @Override
    public boolean onKeyBack(int keyCode) {
        boolean consumed = false;

        // Only the back key is consumed; other keys return false. Every path that closes here
        // first drops empty notes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            consumed = true;
            // An empty routine is removed with the true flag. A new non-empty one stays, but
            // removeRoutineTasks is called for it.
            if (task.isEmpty()) {
                task.removeEmptyNotes();
                TaskManager.getInstance().removeRoutine(task, true);
                close();
            } else if (isNew) {
                task.removeEmptyNotes();
                TaskManager.getInstance().removeRoutineTasks(task);
                close();
            } else if (changed) {
                TaskManager manager = TaskManager.getInstance();

                Calendar cal = Calendar.getInstance();
                Weekday day = Weekday.fromCalendarDay(cal.get(Calendar.DAY_OF_WEEK));

                // A changed routine that is flagged for today's weekday, or already has tasks,
                // goes to UpdateRoutineTasksDialog. The fragment is not closed here in that case.
                if (task.getFlag(day)
                    || !manager.getTasksForRoutine(task).isEmpty()) {
                    new UpdateRoutineTasksDialog(this, task);
                } else {
                    task.removeEmptyNotes();
                    close();
                }
            } else {
                task.removeEmptyNotes();
                close();
            }
        }

        return consumed;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.delete_button) {
            // A new routine still empty is dropped without asking; otherwise DeleteRecurringDialog
            // chooses its form.
            if (isNew && task.isEmpty()) {
                TaskManager.getInstance().removeRoutine(task, true);
                close();
            } else {
                new DeleteRecurringDialog(this, task);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void reset() {
        // Closes the editor once the routine is no longer in the manager.
        if (!TaskManager.getInstance().containsRoutine(task)) {
            close();
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppStatus status = AppController.getInstance().getStatus();

        // Reset here too, since the view can be rebuilt while the fragment object stays.
        dragging = false;

        EditText editText = view.findViewById(R.id.text_view);
        editText.setText(task.getTitle());
        editText.addTextChangedListener(this);

        priorityButton = view.findViewById(R.id.priority_button);
        priorityButton.setOnClickListener(this);
        updatePriorityIcon();

        LinearLayout dayLayoutTop = view.findViewById(R.id.day_layout_top);
        FrameLayout dayLayoutBottomLeft = view.findViewById(R.id.day_layout_bottom_left);
        FrameLayout dayLayoutBottomRight = view.findViewById(R.id.day_layout_bottom_right);

        Weekday[] days = Weekday.values();
        dayViews = new WeekDayToggle[days.length];

        // Toggles follow Weekday.values order: Sunday goes in the bottom-right frame, Saturday in
        // the bottom-left, and the rest in the top row.
        for (int i = 0; i < days.length; ++i) {
            dayViews[i] = new WeekDayToggle(view.getContext(), this, days[i], task);

            if (days[i] == Weekday.SUN) {
                dayLayoutBottomRight.addView(dayViews[i]);
            } else if (days[i] == Weekday.SAT) {
                dayLayoutBottomLeft.addView(dayViews[i]);
            } else {
                dayLayoutTop.addView(dayViews[i]);
            }
        }

        subItemsLayout = view.findViewById(R.id.sub_items_layout);

        if (task.hasNotes()) {
            int showNoteIdx = -1;

            if (getArguments() != null && getArguments().containsKey("subTaskIndex")) {
                showNoteIdx = getArguments().getInt("subTaskIndex");
            }

            Animation anim;
            for (int idx = 0; idx < task.getNoteCount(); ++idx) {
                SubTaskView subTask = new SubTaskView(this, task.getNote(idx), false, true);
                anim = AnimationUtils.loadAnimation(getActivity(), R.anim.edit_add_scaler);
                // Each row's scale-in starts 250 ms plus 100 ms per index from now: index 0 at 250
                // ms, index 3 at 550 ms.
                anim.setStartTime(AnimationUtils.currentAnimationTimeMillis() + idx * 100 + 250);

                if (idx == showNoteIdx && status.isHintShown(HintKind.EDIT_RECURRING)) {
                    // The delay equals the gap between this row's start and the last row's start.
                    // With 5 notes and idx 1, it is (5-1-1)*100 = 300 ms.
                    int msDelay = (task.getNoteCount() - idx - 1) * 100;
                    anim.setAnimationListener(new DelayedFocusListener(this, subTask, msDelay));
                }

                subTask.setAnimation(anim);
                subItemsLayout.addView(subTask);
            }
        } else if (editText.length() == 0 && status.isHintShown(HintKind.EDIT_RECURRING)) {
            // Only with no notes, an empty title and the hint shown is the keyboard opened, 250 ms
            // after the view is built.
            new Handler().postDelayed(new ShowKeyboardRunnable(this, editText), 250);
        }


        scrollView = view.findViewById(R.id.scroll_view);

        ImageView addSubButton = view.findViewById(R.id.add_sub_button);
        addSubButton.setOnClickListener(this);

        if (status.tryShowHint(HintKind.EDIT_RECURRING)) {
            ArrayList<Highlight> arrows = new ArrayList<>();
            arrows.add(new Highlight(dayLayoutTop, true, R.string.tutorial_edit_recurring_days));
            showHighlights(arrows);
        }
    }

    private void updatePriorityIcon() {
        if (task.isImportant()) {
            priorityButton.setImageResource(R.drawable.ic_star_24dp);
        } else {
            priorityButton.setImageResource(R.drawable.ic_star_outline_24dp_deselected);
        }
    }

    public void animateSubItemRemoval(SubTaskView view) {
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.edit_remove_scaler);
        anim.setAnimationListener(new RemoveSubTaskListener(this, view));
        // The row is removed by RemoveSubTaskListener when the animation ends; the routine is
        // marked changed at once.
        view.startAnimation(anim);

        markChanged();
    }

    public void replaceSubItem(SubTaskView view, int x, int y) {
        // Drag start: the touched row is replaced at the same index by a new SubTaskView for the
        // same note, built with the extra true flag. That new view becomes activeSubItem, which
        // onDragMove and onDragEnd depend on.
        super.onDragStart(view);

        int idx = subItemsLayout.indexOfChild(view);
        subItemsLayout.removeView(view);
        view = new SubTaskView(this, view.getSubTask(), false, false, true);
        subItemsLayout.addView(view, idx);
        activeSubItem = view;
    }
}
