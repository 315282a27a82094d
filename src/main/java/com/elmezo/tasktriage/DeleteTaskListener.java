package com.elmezo.tasktriage;

import android.content.DialogInterface;

class DeleteTaskListener implements DialogInterface.OnClickListener {
    final DeleteTaskDialog owner;
    final EditTaskFragment fragment;
    final SubTaskView2 task;

    DeleteTaskListener(DeleteTaskDialog owner, EditTaskFragment fragment, SubTaskView2 task) {
        this.owner = owner;
        this.fragment = fragment;
        this.task = task;
    }

    /**
     * Runs only for the positive button. Removal is left entirely to the fragment, and no store is
     * touched here.
     */
    public void onClick(DialogInterface dialog, int which) {
        fragment.removeSubItem(task);
    }
}
