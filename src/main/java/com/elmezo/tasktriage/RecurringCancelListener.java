/*
 * Cancel choice of the three-button routine dialog opened from the list. moveRoutine puts the
 * routine at its stored position in the TaskManager singleton, and the list fragment is then
 * reset.
 */
package com.elmezo.tasktriage;

import android.content.DialogInterface;

class RecurringCancelListener implements DialogInterface.OnClickListener {
    final DeleteRecurringWithCancelDialog owner;
    final TaskDraft task;
    final int position;
    final TaskListFragment fragment;

    RecurringCancelListener(DeleteRecurringWithCancelDialog owner, TaskDraft task, int position, TaskListFragment fragment) {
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
