/*
 * Routine-only choice in the editor's delete dialog. removeRoutine is called with false, leaving
 * true to the delete-all listener, and then the editor closes.
 */
package com.elmezo.tasktriage;

import android.content.DialogInterface;

class RecurringOnlyDeleteListener implements DialogInterface.OnClickListener {
    final DeleteRecurringDialog owner;
    final TaskDraft task;
    final EditRecurringFragment fragment;

    RecurringOnlyDeleteListener(DeleteRecurringDialog owner, TaskDraft task, EditRecurringFragment fragment) {
        this.owner = owner;
        this.task = task;
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        TaskManager.getInstance().removeRoutine(task, false);
        fragment.close();
    }
}
