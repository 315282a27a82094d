/*
 * List-side delete-all choice. It removes the routine with the true flag from the TaskManager
 * singleton, then calls removeRecurringTask on the list fragment instead of reset.
 */
package com.elmezo.tasktriage;

import android.content.DialogInterface;

class RecurringWithCancelAllListener implements DialogInterface.OnClickListener {
    final DeleteRecurringWithCancelDialog owner;
    final TaskDraft task;
    final TaskListFragment fragment;

    RecurringWithCancelAllListener(DeleteRecurringWithCancelDialog owner, TaskDraft task, TaskListFragment fragment) {
        this.owner = owner;
        this.task = task;
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        TaskManager.getInstance().removeRoutine(task, true);
        fragment.removeRecurringTask(task);
    }
}
