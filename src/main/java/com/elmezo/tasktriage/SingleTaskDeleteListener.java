/*
 * Yes button of the editor's single-delete dialog, shown when the routine has no generated tasks.
 * It calls removeRoutine with false, then closes the editor fragment.
 */
package com.elmezo.tasktriage;

import android.content.DialogInterface;

class SingleTaskDeleteListener implements DialogInterface.OnClickListener {
    final DeleteRecurringDialog owner;
    final TaskDraft task;
    final EditRecurringFragment fragment;

    SingleTaskDeleteListener(DeleteRecurringDialog owner, TaskDraft task, EditRecurringFragment fragment) {
        this.owner = owner;
        this.task = task;
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        TaskManager.getInstance().removeRoutine(task, false);
        fragment.close();
    }
}
