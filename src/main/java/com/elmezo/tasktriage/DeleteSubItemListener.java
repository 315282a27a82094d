/*
 * On confirm, passes the sub-item view to the editor's removeSubItem. No removal animation is
 * started here, and TaskManager is not called directly.
 */
package com.elmezo.tasktriage;

import android.content.DialogInterface;

class DeleteSubItemListener implements DialogInterface.OnClickListener {
    final DeleteSubItemDialog owner;
    final EditTaskFragment fragment;
    final EditTaskSubTaskView subItem;

    DeleteSubItemListener(DeleteSubItemDialog owner, EditTaskFragment fragment, EditTaskSubTaskView subItem) {
        this.owner = owner;
        this.fragment = fragment;
        this.subItem = subItem;
    }

    public void onClick(DialogInterface dialog, int which) {
        fragment.removeSubItem(subItem);
    }
}
