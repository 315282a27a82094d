/*
 * Same choice as the editor's routine delete dialog, but opened from the list fragment and given
 * the routine's former position. An empty task list for the routine gives a yes/no dialog;
 * otherwise the dialog has three buttons. In both forms the negative button runs a listener. That
 * listener calls moveRoutine with position and resets the list, instead of only dismissing.
 */
package com.elmezo.tasktriage;

import android.app.AlertDialog;

public class DeleteRecurringWithCancelDialog {
    public DeleteRecurringWithCancelDialog(TaskListFragment fragment, TaskDraft task, int position) {
        if (TaskManager.getInstance().getTasksForRoutine(task).isEmpty()) {
            showSingleDelete(fragment, task, position);
        } else {
            showRecurringOptions(fragment, task, position);
        }
    }

    private void showRecurringOptions(TaskListFragment fragment, TaskDraft task, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

        builder.setTitle(R.string.delete_recurring_title);
        builder.setMessage(R.string.delete_recurring_msg);

        // Delete-all passes true to removeRoutine and routine-only passes false. Both then call
        // removeRecurringTask on the list.
        builder.setPositiveButton(R.string.delete_recurring_all, new RecurringWithCancelAllListener(this, task, fragment));
        builder.setNeutralButton(R.string.delete_recurring_recurring_only, new RecurringWithCancelOnlyListener(this, task, fragment));
        // Only the cancel listeners take position, because only they put the routine back.
        builder.setNegativeButton(R.string.delete_recurring_cancel, new RecurringCancelListener(this, task, position, fragment));

        fragment.showDialog(builder.create());
    }

    private void showSingleDelete(TaskListFragment fragment, TaskDraft task, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

        builder.setTitle(R.string.delete_task_title);
        builder.setMessage(R.string.delete_task_msg);

        builder.setPositiveButton(R.string.delete_task_yes, new DeleteSingleWithCancelListener(this, task, fragment));
        // Same cancel behaviour as RecurringCancelListener, kept as a separate class for the
        // single-delete form.
        builder.setNegativeButton(R.string.delete_task_no, new DeleteSingleCancelListener(this, task, position, fragment));

        fragment.showDialog(builder.create());
    }
}
