/*
 * Posted by TaskListFragment.moveTask after the model has moved a task. On the UI thread it shifts
 * the task's row by the same offset the task moved in the list.
 */
package com.elmezo.tasktriage;

import android.view.View;

class MoveChildRunnable implements Runnable
{
    final TaskListFragment owner;
    final Task task;
    final int to;
    final int from;

    MoveChildRunnable(TaskListFragment owner, Task task, int to, int from)
    {
        this.owner = owner;
        this.task = task;
        this.to = to;
        this.from = from;
    }

    @Override
    public void run()
    {
        // Is on main UI thread.
        int oldIndex = owner.indexOfTask(task);
        // A task with no row gives -1, for example a done task that AllListFragment never listed;
        // in that case the layout is left as it is.
        if (oldIndex >= 0)
        {
            View v = owner.itemsLayout.getChildAt(oldIndex);
            owner.itemsLayout.removeViewAt(oldIndex);
            // The row moves by to - from from where it is now, not to the absolute index `to`,
            // because view and model indices can differ. Example: row at 3 with from 5 and to 2
            // goes to 0.
            owner.itemsLayout.addView(v, oldIndex + (to - from));
        }
    }
}
