/*
 * Shows the delete confirmation for a task from the list fragment. Yes deletes through
 * DeleteItemWithCancelListener. No runs CancelItemListener, which moves the task back to position
 * and resets the list.
 */
package com.elmezo.tasktriage;

import android.app.AlertDialog;

public class DeleteItemWithCancelDialog {
    public DeleteItemWithCancelDialog(TaskListFragment fragment, Task item, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

        builder.setTitle(R.string.delete_task_title);
        builder.setMessage(R.string.delete_task_msg);

        builder.setPositiveButton(R.string.delete_task_yes, new DeleteItemWithCancelListener(this, item, fragment));
        builder.setNegativeButton(R.string.delete_task_no, new CancelItemListener(this, item, position, fragment));

        fragment.showDialog(builder.create());
    }
}
