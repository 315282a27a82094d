package com.elmezo.tasktriage;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks, on leaving a changed routine that has tasks or is flagged for today, whether the tasks
 * made from it are made again. Both answers close the editor; dismissing keeps it open.
 */
public class UpdateRoutineTasksDialog implements DialogInterface.OnClickListener {
    final EditRecurringFragment fragment;
    final TaskDraft task;

    public UpdateRoutineTasksDialog(EditRecurringFragment fragment, TaskDraft task) {
        this.fragment = fragment;
        this.task = task;

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

        builder.setMessage(R.string.discard_changes_msg);
        builder.setPositiveButton(R.string.discard_changes_update, this);
        builder.setNegativeButton(R.string.discard_changes_keep, this);

        fragment.showDialog(builder.create());
    }

    public void onClick(DialogInterface dialog, int which) {
        task.removeEmptyNotes();

        // Update drops the routine's tasks and makes today's again from the edited routine.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            TaskManager.getInstance().removeRoutineTasks(task);
        }

        fragment.close();
    }
}
