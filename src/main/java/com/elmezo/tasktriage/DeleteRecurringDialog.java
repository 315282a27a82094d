/*
 * Picks and shows a delete dialog for the routine open in EditRecurringFragment. If the
 * TaskManager has no tasks made from this routine, a plain yes/no dialog appears. Otherwise three
 * buttons offer delete all, delete the routine only, or cancel. Each choice's work is done by its
 * listener class, not by this object.
 */
package com.elmezo.tasktriage;

import android.app.AlertDialog;

public class DeleteRecurringDialog {
    public DeleteRecurringDialog(EditRecurringFragment fragment, TaskDraft task) {
        // The check runs once, when the dialog is built. Tasks created while it is open do not
        // change which form is shown.
        if (TaskManager.getInstance().getTasksForRoutine(task).isEmpty()) {
            showSingleDelete(fragment, task);
        } else {
            showRecurringOptions(fragment, task);
        }
    }

    private void showRecurringOptions(EditRecurringFragment fragment, TaskDraft task) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

        builder.setTitle(R.string.delete_recurring_title);
        builder.setMessage(R.string.delete_recurring_msg);

        builder.setPositiveButton(R.string.delete_recurring_all, new RecurringAllDeleteListener(this, task, fragment));
        builder.setNeutralButton(R.string.delete_recurring_recurring_only, new RecurringOnlyDeleteListener(this, task, fragment));
        builder.setNegativeButton(R.string.delete_recurring_cancel, null);

        fragment.showDialog(builder.create());
    }

    private void showSingleDelete(EditRecurringFragment fragment, TaskDraft task) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

        builder.setTitle(R.string.delete_task_title);
        builder.setMessage(R.string.delete_task_msg);

        // With no tasks for the routine, yes still calls removeRoutine with false, the same flag
        // as the routine-only choice.
        builder.setPositiveButton(R.string.delete_task_yes, new SingleTaskDeleteListener(this, task, fragment));
        builder.setNegativeButton(R.string.delete_task_no, null);

        fragment.showDialog(builder.create());
    }
}
