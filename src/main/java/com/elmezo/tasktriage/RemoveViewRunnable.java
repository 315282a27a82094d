/*
 * Posted by AllListFragment.moveTask for a task that became done; it removes that task's row,
 * found by identity through indexOfTask.
 */
package com.elmezo.tasktriage;

class RemoveViewRunnable implements Runnable
{
    final AllListFragment owner;
    final Task task;
    RemoveViewRunnable(AllListFragment owner, Task task)
    {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run()
    {
        owner.itemsLayout.removeViewAt(owner.indexOfTask(task));
    }
}
