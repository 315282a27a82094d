/*
 * Confirms deleting a routine that has no generated tasks. removeRoutine gets false, the same flag
 * as the routine-only choice, and then removeRecurringTask is called on the list fragment with
 * that routine.
 */
package com.elmezo.tasktriage;

import android.content.DialogInterface;

class DeleteSingleWithCancelListener implements DialogInterface.OnClickListener {
    final DeleteRecurringWithCancelDialog owner;
    final TaskDraft task;
    final TaskListFragment fragment;

    DeleteSingleWithCancelListener(DeleteRecurringWithCancelDialog owner, TaskDraft task, TaskListFragment fragment) {
        this.owner = owner;
        this.task = task;
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        TaskManager.getInstance().removeRoutine(task, false);
        fragment.removeRecurringTask(task);
    }
}
