/*
 * Dialog button handler that puts a task back at its stored list position through the TaskManager
 * singleton. It then resets the list fragment so the list is rebuilt after the move.
 */
package com.elmezo.tasktriage;

import android.content.DialogInterface;

class CancelItemListener implements DialogInterface.OnClickListener {
    final DeleteItemWithCancelDialog owner;
    final Task item;
    final int position;
    final TaskListFragment fragment;

    CancelItemListener(DeleteItemWithCancelDialog owner, Task item, int position, TaskListFragment fragment) {
        this.owner = owner;
        this.item = item;
        this.position = position;
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The move runs before reset so the reset sees the task already placed at position.
        TaskManager.getInstance().moveTask(item, position);
        fragment.reset();
    }
}
