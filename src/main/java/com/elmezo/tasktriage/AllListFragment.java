/*
 * Lists every task that is not done, in TaskManager order, with a divider row wherever the top or
 * bottom sentinel task sits. It fills in TaskListFragment's hooks and never takes over a sentinel
 * crossing, so the base class moves crossed tasks itself. After a drop it can reattach the task
 * under the nearest earlier task that is not done. Done tasks get no row, so a move reported for
 * one only removes its view.
 */
package com.elmezo.tasktriage;

import android.view.View;

/**
 * A list that shows all tasks that aren't done.
 */

public class AllListFragment extends TaskListFragment
{
    /**
     * Returning false from all three moveTo hooks hands every sentinel crossing back to
     * TaskListFragment, which then moves the task to the sentinel's index itself.
     */
    @Override
    protected boolean moveToLater(Task task) { return false; }
    @Override
    protected boolean moveToToday(Task task) { return false; }
    @Override
    protected boolean moveToTomorrow(Task task) { return false; }
    @Override
    protected int getTitleResId() { return R.string.all_list_page; }

    @Override
    protected void onItemDropped(View v, boolean deleted)
    {
        // If the item wasn't deleted and manual ordering is on, move the task
        // right below the closest earlier task that isn't done.
        if (!deleted && AppController.getInstance().getSettings().isMoveCompletedEnabled())
        {
            TaskManager taskManager = TaskManager.getInstance();
            Task droppedTask = ((TaskHolder)v).getTask();
            // Starts one above the dropped task and walks upward to the first task that isn't
            // done. Example: A (open), B (done), C (dropped) at 0..2 gives index 1; B is skipped,
            // A matches at 0, and C moves to 1. If C is first, or every earlier task is done, the
            // loop ends and nothing moves.
            int index = taskManager.indexOfTask(droppedTask) - 1;
            for (; index >= 0; --index)
            {
                Task task = taskManager.getTask(index);

                // Ignore done tasks.
                if (task.isDone())
                    continue;

                // Put the task under this one.
                taskManager.moveTask(droppedTask, index + 1);
                break;
            }
        }
    }

    @Override
    protected void createDefaultItem()
    {
        // The add button opens a blank EditTaskFragment; text typed into the quick-add field goes
        // through addTask instead.
        navigateTo(new EditTaskFragment());
    }

    @Override
    protected void onListChanged()
    {
    }

    @Override
    protected void rebuildItems()
    {
        TaskManager taskManager = TaskManager.getInstance();
        int topIndex = taskManager.getTopIndex();
        int bottomIndex = taskManager.getBottomIndex();

        // Rows are rebuilt from scratch. Because done tasks are skipped, a row's child index can
        // differ from its TaskManager index, so later removals and moves look rows up by task.
        itemsLayout.removeAllViews();
        for (int i = 0; i < taskManager.getTaskCount(); ++i)
        {
            // The sentinel checks run before getTask, so the two sentinels always show as
            // DayDividerView rows and never as task rows.
            if (i == topIndex)
                itemsLayout.addView(new DayDividerView(this, taskManager.getTopSentinel()));
            else if (i == bottomIndex)
                itemsLayout.addView(new DayDividerView(this, taskManager.getBottomSentinel()));
            else
            {
                Task task = taskManager.getTask(i);
                if (task.isDone())
                    continue; // Skip.

                // Tasks with subtasks get the expandable MasterTaskView; every other task gets a
                // BasicTaskView.
                if (task.hasSubtasks())
                    itemsLayout.addView(new MasterTaskView(this, this, taskManager.getTask(i)));
                else
                    itemsLayout.addView(new BasicTaskView(this, taskManager.getTask(i)));
            }
        }
    }

    @Override
    public void moveTask(Task task, int from, int to)
    {
        // A task that has just become done still has a row here. Its removal is posted to
        // itemsLayout so it runs later on the UI thread and finds the row by its view index.
        if (task.isDone())
        {
            // Done tasks aren't listed here, so just remove the view.
            itemsLayout.post(new RemoveViewRunnable(this, task));
        }
        else
            super.moveTask(task, from, to);
    }

    @Override
    protected void addTask(String text)
    {
        Task task = new Task();
        task.setTitle(text);

        // Only updates TaskManager. TaskListFragment.submitQuickAdd calls reset right after this,
        // and reset rebuilds the rows so the new task appears.
        TaskManager taskManager = TaskManager.getInstance();
        taskManager.addTask(task);
        taskManager.insertTask(task, false);
    }
}
