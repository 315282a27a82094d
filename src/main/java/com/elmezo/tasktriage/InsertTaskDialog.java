package com.elmezo.tasktriage;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks which section a new task goes to when its editor is left: Today, Tomorrow or Later. Cancel
 * only dismisses, so the editor stays open.
 */
public class InsertTaskDialog implements DialogInterface.OnClickListener {
    final EditTaskFragment fragment;
    final Task task;

    public InsertTaskDialog(EditTaskFragment fragment, Task task) {
        this.fragment = fragment;
        this.task = task;

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

        builder.setTitle(R.string.insert_task_title);
        // Item 0 is Today, 1 is Tomorrow and 2 is Later.
        builder.setItems(new CharSequence[] {fragment.getString(R.string.today),
                fragment.getString(R.string.tomorrow), fragment.getString(R.string.later)}, this);
        builder.setNegativeButton(android.R.string.cancel, null);

        fragment.showDialog(builder.create());
    }

    public void onClick(DialogInterface dialog, int which) {
        TaskManager manager = TaskManager.getInstance();

        task.normalize();

        // The editor added the task last, so each insert places it as that page's own add does.
        if (which == 0) {
            manager.insertTopSection(task, false);
        } else if (which == 1) {
            manager.insertBottomSection(task, false);
        } else {
            manager.insertTask(task, false);
        }

        fragment.close();
    }
}
