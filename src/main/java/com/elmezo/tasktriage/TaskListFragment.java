/*
 * Base screen for a scrollable list of task rows held in itemsLayout. It adds a quick-add field in
 * the menu, a floating button that adds a task and becomes a delete target while a row is dragged,
 * and auto-scrolling near the list's edges. A drag runs onDragStart, then repeated onDragMove
 * calls that reorder child views and the matching TaskManager entries one step at a time, then
 * onDragEnd, which may open a delete dialog and always calls the subclass's onItemDropped.
 * draggedView, overFab, autoScrolling and dragY are drag state shared by these calls; reset clears
 * any drag still in progress and rebuilds the rows through the subclass. Model changes reported
 * later arrive through moveTask and removeTask, which post view updates to itemsLayout.
 */
package com.elmezo.tasktriage;

import android.os.Bundle;
import android.os.Handler;
import android.view.HapticFeedbackConstants;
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

public abstract class TaskListFragment extends BaseListFragment implements ItemExpansionListener
{
    EditText quickAddText;
    private MenuItem quickAddItem;
    private FrameLayout fab;
    private ImageView fabAddIcon, fabDeleteIcon;
    /**
     * Holds the rows: task and routine holders plus day dividers, in list order.
     */
    protected LinearLayout itemsLayout;
    /**
     * Row being dragged, or null when no drag is in progress.
     */
    private View draggedView;
    /**
     * TaskManager index of the dragged task or routine, taken at drag start and passed to the
     * delete dialogs. If the dragged view is neither holder type, the previous value is kept.
     */
    private int draggedIndex;
    /**
     * Guards against posting autoScroller more than once per drag.
     */
    private boolean autoScrolling;
    /**
     * Whether the last pointer position was over the floating button; updateFabState uses it to
     * spot entering and leaving.
     */
    private boolean overFab;
    /**
     * Last drag y, clamped to 0..scrollView height; autoScrollStep reads it.
     */
    private float dragY;

    protected abstract void onItemDropped(View v, boolean deleted);
    protected abstract void addTask(String text);
    // The following return true when they handled the move themselves.
    protected abstract boolean moveToToday(Task task);
    protected abstract boolean moveToTomorrow(Task task);
    protected abstract boolean moveToLater(Task task);
    /**
     * Called when the floating button is tapped.
     */
    protected abstract void createDefaultItem();
    /**
     * Called at the start of a drag, after the dragged row has been hidden.
     */
    protected abstract void onListChanged();
    /**
     * Must refill itemsLayout from the model; reset calls it.
     */
    protected abstract void rebuildItems();

    ScrollView scrollView;

    /**
     * Created with the fragment, so autoScroller runs on the thread that created the fragment.
     */
    Handler handler = new Handler();
    /**
     * Reposts itself every 16 ms until removed in onDragEnd or reset.
     */
    private Runnable autoScroller = new ScrollTickRunnable(this);

    /**
     * Returns the first child whose vertical band contains y, or null. Child positions are
     * relative to itemsLayout, so the layout's own offset minus the scroll amount is added.
     * Example: layout y 100 and scroll 300 give offset -200; a child at 500 with height 80 covers
     * 300..380. Where two rows touch, the upper row wins.
     */
    protected View viewAt(float y)
    {
        // Turns out Android Views internally keep their coordinates relative
        // to their parent.
        float offsetY = itemsLayout.getY() - scrollView.getScrollY();
        for (int i = 0; i < itemsLayout.getChildCount(); ++i)
        {
            View view = itemsLayout.getChildAt(i);
            if (offsetY + view.getY() <= y && y <= offsetY + view.getY() + view.getHeight())
                return view;
        }
        return null;
    }

    @Override
    protected int getLayoutResId() { return R.layout.list_layout; }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is never called and the quick-add field is never
        // wired.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.list_menu, menu);
        quickAddItem = menu.findItem(R.id.quick_add_button);

        // The quick-add field lives in the menu item's action view. Expanding it shows the
        // keyboard, Enter and the OK button submit, and losing focus hides the keyboard.
        View actionView = quickAddItem.getActionView();
        quickAddText = actionView.findViewById(R.id.text_view);
        quickAddItem.setOnActionExpandListener(new ShowKeyboardMenuListener(this));
        quickAddText.setOnKeyListener(new EnterKeyListener(this));
        quickAddText.setOnFocusChangeListener(new HideKeyboardOnFocusLost(this));

        actionView.findViewById(R.id.ok_button).setOnClickListener(new SubmitClickListener(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        itemsLayout = view.findViewById(R.id.items_layout);
        scrollView = view.findViewById(R.id.scroll_view);

        // Clears any drag flags left from a previous view before reset builds the rows.
        overFab = false;
        autoScrolling = false;

        fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(new OpenNewTaskClickListener(this));
        fabAddIcon = view.findViewById(R.id.fab_add_icon);
        fabDeleteIcon = view.findViewById(R.id.fab_delete_icon);

        reset();
    }

    @Override
    public void onDragStart(View v)
    {
        // Expanded rows are collapsed without animation before the drag is recorded.
        collapseAllItems(false);
        super.onDragStart(v);

        draggedView = v;
        if (draggedView instanceof TaskHolder)
            draggedIndex = TaskManager.getInstance().indexOfTask(((TaskHolder)draggedView).getTask());
        else if (draggedView instanceof RecurringTaskHolder)
            draggedIndex = TaskManager.getInstance().indexOfRoutine(((RecurringTaskHolder)draggedView).getRecurringTask());
        // INVISIBLE keeps the row's space, so the gap shows where it will land and child indices
        // stay the same.
        v.setVisibility(View.INVISIBLE);

        swapFabIcons(fabAddIcon, fabDeleteIcon);

        onListChanged();
    }

    final View findPlainItemView()
    {
        for (int i = 0; i < itemsLayout.getChildCount(); ++i)
        {
            View child = itemsLayout.getChildAt(i);
            if (child instanceof BasicTaskView)
                return child;
        }
        return null;
    }

    final View findMasterItemView()
    {
        for (int i = 0; i < itemsLayout.getChildCount(); ++i)
        {
            View child = itemsLayout.getChildAt(i);
            if (child instanceof MasterTaskView)
                return child;
        }
        return null;
    }

    /**
     * Counts visible TaskHolder rows, skipping dividers, and returns as soon as a second one is
     * found.
     */
    final boolean hasMultipleVisibleTasks()
    {
        int numVisible = 0;
        for (int i = 0; i < itemsLayout.getChildCount(); ++i)
        {
            View child = itemsLayout.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE)
                continue;

            // Better not be dividers.
            if (child instanceof DayDividerView)
                continue;

            if (child instanceof TaskHolder)
                if (++numVisible > 1)
                    return true;
        }
        return false;
    }

    @Override
    public void onDragMove(float x, float y)
    {
        View draggedOver = viewAt(y);
        dragY = y;

        // Clamping keeps autoScrollStep's speed between 0 and 40 even when the finger leaves the
        // list.
        if (dragY < 0)
            dragY = 0;
        else if (dragY > scrollView.getHeight())
            dragY = scrollView.getHeight();

        // The first move of a drag starts the repeating ticker; onDragEnd and reset stop it.
        if (!autoScrolling)
        {
            autoScrolling = true;
            handler.post(autoScroller);
        }

        // Runs before the early return, so the floating button reacts even when the pointer is
        // over no row or over the dragged row.
        updateFabState(x, y);

        if (draggedOver == null || draggedOver == draggedView)
            return;

        int dragIndex = itemsLayout.indexOfChild(draggedView);
        int overIndex = itemsLayout.indexOfChild(draggedOver);
        TaskManager taskManager = TaskManager.getInstance();

        // Steps one child at a time from the dragged row toward the row under the pointer,
        // reinserting the dragged row at each step, so every divider crossed on the way is handled
        // on its own.
        int di = dragIndex;
        while (di != overIndex)
        {
            if (overIndex > dragIndex)
                di++;
            else
                di--;
            draggedOver = itemsLayout.getChildAt(di);
            // draggedTop is the dragged row's top edge, in the same coordinates as y.
            float draggedTop = (itemsLayout.getY() - scrollView.getScrollY()) + draggedView.getY();
            // A 20 px margin around the dragged row's top edge and height. Example: top 400 and
            // height 80 mean any y between 380 and 500 is close enough, and that step is skipped
            // without moving.
            boolean closeEnough = draggedTop - 20 < y && y < draggedTop + draggedView.getHeight() + 20;
            if (closeEnough)
                continue;

            // Move currently dragged view in between.
            if (draggedView instanceof TaskHolder)
            {
                Task thisTask = ((TaskHolder)draggedView).getTask();
                Task thatTask = ((TaskHolder)draggedOver).getTask();
                int thatTaskIndex = taskManager.indexOfTask(thatTask);

                // Crossing a sentinel changes which range the task is in. Subclasses can take over
                // such a move by returning true from the moveTo methods.
                if (taskManager.getTopSentinel() == thatTask)
                {
                    // Should almost always be true...
                    if (di > dragIndex)
                    {
                        itemsLayout.removeView(draggedView);
                        itemsLayout.addView(draggedView, di);
                        if (!moveToTomorrow(thisTask))
                            taskManager.moveTask(thisTask, thatTaskIndex);
                    }
                    else if (taskManager.getBottomSentinel() == thisTask)
                    {
                        // We moved topSentinel below bottomSentinel by accident.
                        // Move both back.
                        if (di > 0)
                        {
                            // The top sentinel goes back one slot in both the view and the model,
                            // then the bottom sentinel is placed after it, so the top sentinel
                            // stays first. The di > 0 check keeps the index from going below 0.
                            itemsLayout.removeView(draggedOver);
                            itemsLayout.addView(draggedOver, di - 1);
                            taskManager.moveTask(thatTask, thatTaskIndex - 1);

                            itemsLayout.removeView(draggedView);
                            itemsLayout.addView(draggedView, di);
                            taskManager.moveTask(thisTask, thatTaskIndex);
                        }
                    }
                    else
                    {
                        // Should never normally happen, but move to lowest index.
                        itemsLayout.removeView(draggedView);
                        itemsLayout.addView(draggedView, di);
                        if (!moveToToday(thisTask))
                            taskManager.moveTask(thisTask, thatTaskIndex);
                    }
                }
                else if (taskManager.getBottomSentinel() == thatTask)
                {
                    if (di > dragIndex)
                    {
                        if (taskManager.getTopSentinel() == thisTask)
                        {
                            // We moved bottomSentinel above topSentinel by accident.
                            // Move both back and move the view after.
                            if (di < itemsLayout.getChildCount() - 1)
                            {
                                // Mirrors the branch above: the bottom sentinel moves down one
                                // slot and the top sentinel takes its old place. The di check
                                // keeps di + 1 within the child count.
                                itemsLayout.removeView(draggedOver);
                                itemsLayout.addView(draggedOver, di + 1);
                                taskManager.moveTask(thatTask, thatTaskIndex + 1);

                                itemsLayout.removeView(draggedView);
                                itemsLayout.addView(draggedView, di);
                                taskManager.moveTask(thisTask, thatTaskIndex);
                            }
                        }
                        else
                        {
                            // Should never normally happen, but move to highest index.
                            itemsLayout.removeView(draggedView);
                            itemsLayout.addView(draggedView, di);
                            if (!moveToLater(thisTask))
                                taskManager.moveTask(thisTask, thatTaskIndex);
                        }
                    }
                    else
                    {
                        // Should always be true.
                        itemsLayout.removeView(draggedView);
                        itemsLayout.addView(draggedView, di);
                        if (!moveToTomorrow(thisTask))
                            taskManager.moveTask(thisTask, thatTaskIndex);
                    }
                }
                else
                {
                    // An ordinary swap: the view goes to di and the task to the other task's
                    // TaskManager index, which need not equal di.
                    itemsLayout.removeView(draggedView);
                    itemsLayout.addView(draggedView, di);
                    taskManager.moveTask(thisTask, thatTaskIndex);
                }
            }
            else if (draggedView instanceof RecurringTaskHolder)
            {
                // Move the recurring task's view and its entry.
                TaskDraft thisRoutine = ((RecurringTaskHolder)draggedView).getRecurringTask();
                itemsLayout.removeView(draggedView);
                itemsLayout.addView(draggedView, di);
                // The routine's new TaskManager position is the child index di itself.
                taskManager.moveRoutine(thisRoutine, di);
            }
        }
    }

    /**
     * Scrolls the layout so that the given view is visible.
     */
    public void scrollToView(View view)
    {
        itemsLayout.post(new ScrollToViewRunnable(this, view));
    }

    @Override
    public void onDragEnd(float x, float y)
    {
        overFab = false;
        autoScrolling = false;
        // Stops the ticker before anything else, so no scroll steps run while the drop is handled.
        handler.removeCallbacks(autoScroller);

        // Dropping inside the floating button's bounds counts as a delete. The dialogs get
        // draggedIndex, the index from before the drag.
        boolean deleted = isOverFab(x, y);
        if (deleted)
        {
            if (draggedView instanceof TaskHolder)
            {
                Task task = ((TaskHolder)draggedView).getTask();
                new DeleteItemWithCancelDialog(this, task, draggedIndex);
            }
            else if (draggedView instanceof RecurringTaskHolder)
            {
                TaskDraft recurringTask = ((RecurringTaskHolder)draggedView).getRecurringTask();
                new DeleteRecurringWithCancelDialog(this, recurringTask, draggedIndex);
            }
        }

        fab.setBackgroundResource(R.drawable.fab);
        swapFabIcons(fabDeleteIcon, fabAddIcon);

        // The subclass sees the row before it becomes visible again and before draggedView is
        // cleared.
        onItemDropped(draggedView, deleted);

        draggedView.setVisibility(View.VISIBLE);
        // A null draggedView means no drag is in progress; reset relies on this.
        draggedView = null;
    }

    @Override
    public void reset()
    {
        // Undoes a drag still in progress the same way onDragEnd does, but without deleting
        // anything or calling onItemDropped.
        if (draggedView != null)
        {
            overFab = false;
            autoScrolling = false;
            handler.removeCallbacks(autoScroller);
            fab.setBackgroundResource(R.drawable.fab);
            swapFabIcons(fabDeleteIcon, fabAddIcon);

            draggedView.setVisibility(View.VISIBLE);
            draggedView = null;
        }
        rebuildItems();
        showTutorial();
    }

    @Override
    public boolean onKeyBack(int keyCode)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Returns true when back was used up by closing the quick-add field or collapsing a
            // row; otherwise false, so the host can handle it.
            if (quickAddItem.isActionViewExpanded())
            {
                // Exit the quick-add text field instead of the app.
                quickAddText.setText(null);
                quickAddItem.collapseActionView();
                return true;
            }
            else if (collapseAllItems(true))
                return true;
        }
        return false;
    }

    public void removeRecurringTask(TaskDraft task)
    {
        // Rows are collapsed first, then the row removal is posted to run later on the UI thread.
        collapseAllItems(false);
        itemsLayout.post(new RemoveRoutineRowRunnable(this, task));
    }

    public void removeTask(Task task)
    {
        collapseAllItems(false);
        itemsLayout.post(new RemoveTaskRowRunnable(this, task));
    }

    public void moveTask(Task task, int from, int to)
    {
        // Nothing happens when from equals to. Note the arguments are passed as to, from, matching
        // MoveChildRunnable's constructor.
        if (from != to)
        {
            collapseAllItems(false);
            itemsLayout.post(new MoveChildRunnable(this, task, to, from));
        }
    }

    /**
     * Find the child index of the given task. It should be in the taskManager task list.
     */
    protected int indexOfTask(Task task)
    {
        // Compares by identity and returns the child index, which counts dividers and other rows,
        // or -1 when the task has no row.
        for (int i = 0; i < itemsLayout.getChildCount(); ++i)
        {
            View v = itemsLayout.getChildAt(i);
            if (v instanceof TaskHolder)
            {
                TaskHolder holder = (TaskHolder)v;
                if (holder.getTask() == task)
                    return i;
            }
        }
        return -1;
    }

    protected int indexOfRecurringTask(TaskDraft routine)
    {
        for (int i = 0; i < itemsLayout.getChildCount(); ++i)
        {
            View v = itemsLayout.getChildAt(i);
            if (v instanceof RecurringTaskHolder)
            {
                RecurringTaskHolder holder = (RecurringTaskHolder)v;
                if (holder.getRecurringTask() == routine)
                    return i;
            }
        }
        return -1;
    }

    private boolean isOverFab(float x, float y)
    {
        // Uses the button's left, right, top and bottom, which are relative to its parent, so x
        // and y must be in that same space. All four edges count as inside.
        return fab.getLeft() <= x && x <= fab.getRight() &&
               fab.getTop() <= y && y <= fab.getBottom();
    }

    private void updateFabState(float x, float y)
    {
        boolean wasOver = overFab;
        overFab = isOverFab(x, y);
        // Reacts only when the state changes: entering gives one haptic pulse and the alternate
        // background, leaving restores the normal one, and staying over the button changes
        // nothing.
        if (!wasOver && overFab)
        {
            fab.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            fab.setBackgroundResource(R.drawable.fab_alt);
        }
        else if (wasOver && !overFab)
        {
            fab.setBackgroundResource(R.drawable.fab);
        }
    }

    private void swapFabIcons(ImageView from, ImageView to)
    {
        // Fresh animations on every call: hide plays on `from`, and its FabIconSwapListener then
        // hides `from` and starts show on `to`.
        Animation show = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_icon_show_scaler);
        Animation hide = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_icon_hide_scaler);
        hide.setAnimationListener(new FabIconSwapListener(this, from, to, show));

        // Reset both icons before starting the hide animation.
        from.clearAnimation();
        to.clearAnimation();
        from.setVisibility(View.VISIBLE);
        to.setVisibility(View.GONE);

        from.post(new StartAnimationRunnable(this, from, hide));
    }

    final void autoScrollStep()
    {
        // No scrolling while the pointer is over the floating button, so the button stays put as a
        // drop target.
        if (overFab)
            return;

        // The top and bottom 20% of the scroll view are scroll zones, and speed grows toward the
        // edge up to 40 px per tick. Example: height 1000 gives bounds 200; dragY 50 gives 40 -
        // 0.25 * 40 = 30 px up; dragY 900 gives (100 / 200) * 40 = 20 px down.
        int bounds = (int)(0.2f * scrollView.getHeight());
        if (dragY <= bounds)
        {
            int sy = (int)(40 - (dragY / bounds) * 40);
            scrollView.smoothScrollBy(0,  -sy);
        }
        else if (dragY >= scrollView.getHeight() - bounds)
        {
            int startY = scrollView.getHeight() - bounds;
            int sy = (int)(((dragY - startY) / (scrollView.getHeight() - startY)) * 40);
            scrollView.smoothScrollBy(0,  sy);
        }
    }

    @Override
    public boolean collapseAllItems(boolean animate)
    {
        boolean succeeded = false;
        // Collapses every expanded Expandable row and returns true if at least one was open.
        for (int i = 0; i < itemsLayout.getChildCount(); ++i)
        {
            View child = itemsLayout.getChildAt(i);
            if (child instanceof Expandable && ((Expandable)child).isExpanded())
            {
                ((Expandable)child).collapse(animate);
                succeeded = true;
            }
        }
        return succeeded;
    }

    @Override
    public void onItemExpanding(boolean expanding)
    {
        // One row open at a time: the others close as this one opens.
        if (expanding)
            collapseAllItems(true);
    }

    final void submitQuickAdd()
    {
        String name = quickAddText.getEditableText().toString();
        // Empty text adds nothing, but the field is still collapsed. Otherwise the text is
        // cleared, the subclass adds the task, and reset rebuilds the rows to show it.
        if (!name.isEmpty())
        {
            quickAddText.setText(null);
            addTask(name);
            reset();
        }
        quickAddItem.collapseActionView();
    }

    private void showTutorial()
    {
        AppStatus appStatus = AppController.getInstance().getStatus();
        // Skips posting once all three list hints have been shown; otherwise TutorialRunnable runs
        // after the rows are laid out.
        if (appStatus.isHintShown(HintKind.LIST_SWIPE) &&
            appStatus.isHintShown(HintKind.LIST_MASTER) &&
            appStatus.isHintShown(HintKind.LIST_DRAG))
            return;

        itemsLayout.post(new TutorialRunnable(this, appStatus));
    }
}
