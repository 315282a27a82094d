/*
 * Lists recurring drafts from TaskManager, using an expandable card for drafts that have notes and
 * a plain card otherwise. Quick-add entries become drafts with a fresh routine id; this page never
 * moves items between days and does nothing after drops or list changes.
 */
package com.elmezo.tasktriage;

import android.view.View;

public class RecurringTasksPage
		extends TaskListFragment {

	@Override
	protected boolean moveToLater(Task task) {
		return false;
	}

	@Override
	protected boolean moveToToday(Task task) {
		return false;
	}

	@Override
	protected boolean moveToTomorrow(Task task) {
		return false;
	}

	@Override
	protected int getTitleResId() {
		return R.string.recurring_task_page;
	}

	@Override
	protected void addTask(String itemText) {
		TaskManager taskManager = TaskManager.getInstance();

		TaskDraft routine = new TaskDraft();
		// The routine id comes from newRoutineId before the draft is added.
		routine.setRoutineId(taskManager.newRoutineId());
		routine.setTitle(itemText);
				
		taskManager.addRoutine(routine);
		// After addRoutine the draft is moved to index routineCount-1, the last position.
		taskManager.moveRoutine(routine, taskManager.getRoutineCount()-1);
	}

	@Override
	protected void rebuildItems() {
		TaskManager taskManager = TaskManager.getInstance();
		
		itemsLayout.removeAllViews();
		if (taskManager.getRoutineCount() == 0) {
			itemsLayout.addView(new EmptyStateView(getActivity(), R.string.no_recurring_tasks));
		} else {
			for (int i = 0; i < taskManager.getRoutineCount(); i++) {
				// hasNotes picks the card class at build time, so a draft gaining its first note
				// needs a rebuild to become expandable.
				if (taskManager.getRoutine(i).hasNotes()) {
					itemsLayout.addView(new RecurringMasterItemView(
							this, this, taskManager.getRoutine(i)));
				} else {
					itemsLayout.addView(new RecurringTaskItemView(
							this, taskManager.getRoutine(i)));
				}
			}
		}
	}

	@Override
	protected void createDefaultItem() {
		navigateTo(new EditRecurringFragment());
	}

	@Override
	protected void onItemDropped(View item, boolean deleted) {
	}

	@Override
	protected void onListChanged() {
	}
}
