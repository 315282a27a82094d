/*
 * Confirm handler that starts the row's removal animation in EditRecurringFragment. That method
 * also marks the routine changed, which back navigation checks later.
 */
package com.elmezo.tasktriage;

import android.content.DialogInterface;

class DeleteSubTaskListener implements DialogInterface.OnClickListener {
    final DeleteSubTaskDialog owner;
    final EditRecurringFragment fragment;
    final SubTaskView subTask;

    DeleteSubTaskListener(DeleteSubTaskDialog owner, EditRecurringFragment fragment, SubTaskView subTask) {
        this.owner = owner;
        this.fragment = fragment;
        this.subTask = subTask;
    }

    public void onClick(DialogInterface dialog, int which) {
        fragment.animateSubItemRemoval(subTask);
    }
}
