/*
 * Delete-all choice in the editor's routine dialog. removeRoutine is called with true, unlike the
 * routine-only and single-delete listeners, and then the editor closes.
 */
package com.elmezo.tasktriage;

import android.content.DialogInterface;

class RecurringAllDeleteListener implements DialogInterface.OnClickListener {
    final DeleteRecurringDialog owner;
    final TaskDraft task;
    final EditRecurringFragment fragment;

    RecurringAllDeleteListener(DeleteRecurringDialog owner, TaskDraft task, EditRecurringFragment fragment) {
        this.owner = owner;
        this.task = task;
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        TaskManager.getInstance().removeRoutine(task, true);
        fragment.close();
    }
}
