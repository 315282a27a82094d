/*
 * Confirmation dialog for deleting a note row in the routine editor, using the task delete
 * strings. Yes triggers DeleteSubTaskListener with that row; no only dismisses.
 */
package com.elmezo.tasktriage;

import android.app.AlertDialog;

public class DeleteSubTaskDialog {
    public DeleteSubTaskDialog(EditRecurringFragment fragment, SubTaskView subTask) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

        builder.setTitle(R.string.delete_task_title);
        builder.setMessage(R.string.delete_task_msg);

        builder.setPositiveButton(R.string.delete_task_yes, new DeleteSubTaskListener(this, fragment, subTask));
        builder.setNegativeButton(R.string.delete_task_no, null);

        fragment.showDialog(builder.create());
    }
}
