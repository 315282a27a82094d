/*
 * Negative button of the single-delete routine dialog opened from the list. It calls moveRoutine
 * with the stored position on the TaskManager singleton, then resets the list fragment.
 */
package com.elmezo.tasktriage;

import android.content.DialogInterface;

class DeleteSingleCancelListener implements DialogInterface.OnClickListener {
    final DeleteRecurringWithCancelDialog owner;
    final TaskDraft task;
    final int position;
    final TaskListFragment fragment;

    DeleteSingleCancelListener(DeleteRecurringWithCancelDialog owner, TaskDraft task, int position, TaskListFragment fragment) {
        this.owner = owner;
        this.task = task;
        this.position = position;
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        TaskManager.getInstance().moveRoutine(task, position);
        fragment.reset();
    }
}
