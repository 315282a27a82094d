/*
 * Asks before removing a subtask row from the task editor, reusing the task delete strings. Yes
 * passes the row view to DeleteSubItemListener; no dismisses without a handler.
 */
package com.elmezo.tasktriage;

import android.app.AlertDialog;

public class DeleteSubItemDialog {
    public DeleteSubItemDialog(EditTaskFragment fragment, EditTaskSubTaskView subItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

        builder.setTitle(R.string.delete_task_title);
        builder.setMessage(R.string.delete_task_msg);

        builder.setPositiveButton(R.string.delete_task_yes, new DeleteSubItemListener(this, fragment, subItem));
        builder.setNegativeButton(R.string.delete_task_no, null);

        fragment.showDialog(builder.create());
    }
}
