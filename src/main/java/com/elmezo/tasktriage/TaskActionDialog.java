package com.elmezo.tasktriage;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asked on tapping a task a routine made: edit this task (on subTask when one was tapped) or edit
 * the routine it came from.
 */
public class TaskActionDialog implements DialogInterface.OnClickListener {
	final TaskListFragment fragment;
	final Task task;
	final Task subTask;

	public TaskActionDialog(TaskListFragment fragment, Task task, Task subTask) {
		this.fragment = fragment;
		this.task = task;
		this.subTask = subTask;

		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

		builder.setTitle(task.getTitle());
		builder.setPositiveButton(R.string.edit_page, this);
		builder.setNeutralButton(R.string.edit_recurring_page, this);

		fragment.showDialog(builder.create());
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		TaskManager taskManager = TaskManager.getInstance();

		if (which == DialogInterface.BUTTON_POSITIVE) {
			// With no sub-task, -1 opens the task itself, as EditTaskFragment(int) does.
			fragment.navigateTo(new EditTaskFragment(taskManager.indexOfTask(task),
					subTask == null ? -1 : task.indexOfSubtask(subTask)));
		} else {
			// The task's group id is the id of the routine that made it.
			fragment.navigateTo(EditRecurringFragment.newInstance(
					taskManager.indexOfRoutineId(task.getGroupId())));
		}
	}
}
