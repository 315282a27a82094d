/*
 * Positive-button handler for DeleteItemDialog. It removes the task from the TaskManager singleton
 * and then closes the edit fragment, so the editor is left only after the deletion is recorded.
 */
package com.elmezo.tasktriage;

import android.content.DialogInterface;

class DeleteItemListener implements DialogInterface.OnClickListener {
    final DeleteItemDialog owner;
    final Task item;
    final EditTaskFragment fragment;

    DeleteItemListener(DeleteItemDialog owner, Task item, EditTaskFragment fragment) {
        this.owner = owner;
        this.item = item;
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        TaskManager manager = TaskManager.getInstance();
        manager.removeTask(item);
        fragment.close();
    }
}
