/*
 * Confirm handler that removes the task from the TaskManager singleton and then from the list
 * fragment through removeTask. The cancel path calls reset instead.
 */
package com.elmezo.tasktriage;

import android.content.DialogInterface;

class DeleteItemWithCancelListener implements DialogInterface.OnClickListener {
    final DeleteItemWithCancelDialog owner;
    final Task item;
    final TaskListFragment fragment;

    DeleteItemWithCancelListener(DeleteItemWithCancelDialog owner, Task item, TaskListFragment fragment) {
        this.owner = owner;
        this.item = item;
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        TaskManager manager = TaskManager.getInstance();
        manager.removeTask(item);
        fragment.removeTask(item);
    }
}
