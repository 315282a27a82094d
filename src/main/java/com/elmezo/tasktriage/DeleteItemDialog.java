/*
 * Shows a delete confirmation from the task editor. Yes deletes through DeleteItemListener; no has
 * a null listener and only dismisses the dialog.
 */
package com.elmezo.tasktriage;

import android.app.AlertDialog;

public class DeleteItemDialog {
    public DeleteItemDialog(EditTaskFragment fragment, Task item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

        builder.setTitle(R.string.delete_task_title);
        builder.setMessage(R.string.delete_task_msg);

        builder.setPositiveButton(R.string.delete_task_yes, new DeleteItemListener(this, item, fragment));
        builder.setNegativeButton(R.string.delete_task_no, null);

        fragment.showDialog(builder.create());
    }
}
