/*
 * List-side routine-only choice. It removes the routine with the false flag from the TaskManager
 * singleton, then calls removeRecurringTask on the list fragment instead of reset.
 */
package com.elmezo.tasktriage;

import android.content.DialogInterface;

class RecurringWithCancelOnlyListener implements DialogInterface.OnClickListener {
    final DeleteRecurringWithCancelDialog owner;
    final TaskDraft task;
    final TaskListFragment fragment;

    RecurringWithCancelOnlyListener(DeleteRecurringWithCancelDialog owner, TaskDraft task, TaskListFragment fragment) {
        this.owner = owner;
        this.task = task;
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        TaskManager.getInstance().removeRoutine(task, false);
        fragment.removeRecurringTask(task);
    }
}
