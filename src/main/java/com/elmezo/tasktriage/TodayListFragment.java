/*
 * Shows the Today section: tasks at indexes 0 to topIndex-1, with both day dividers appended below
 * them and hidden until onListChanged shows them during a drag. onItemDropped reads where a
 * dropped row landed against the dividers, and the moveTo methods re-file tasks through
 * TaskManager; moving to Today returns false and does nothing.
 */
package com.elmezo.tasktriage;

import android.view.View;
import android.widget.Toast;

public class TodayListFragment
extends TaskListFragment {
	
	private DayDividerView tomorrowDivider, laterDivider;

	@Override
	protected boolean moveToLater(Task task) {
		TaskManager tm = TaskManager.getInstance();
		// Moves the task to the last index, then calls insertTask with true; moveToTomorrow does
		// the same with insertBottomSection.
		tm.moveTask(task, tm.getTaskCount()-1);
		tm.insertTask(task, true);
		return true;
	}

	@Override
	protected boolean moveToToday(Task task) {
		return false;
	}

	@Override
	protected boolean moveToTomorrow(Task task) {
		TaskManager tm = TaskManager.getInstance();
		tm.moveTask(task, tm.getTaskCount()-1);
		tm.insertBottomSection(task, true);
		return true;
	}

	@Override
	protected int getTitleResId() {
		return R.string.today_list_page;
	}

	@Override
	protected void addTask(String itemText) {
		Task task = new Task();
		task.setTitle(itemText);

		TaskManager taskManager = TaskManager.getInstance();
		taskManager.addTask(task);
		taskManager.insertTopSection(task, false);
	}

	@Override
	protected void rebuildItems() {
		itemsLayout.removeAllViews();
		TaskManager taskManager = TaskManager.getInstance();
		int topIndex = taskManager.getTopIndex();
		// topIndex counts the Today tasks, since they occupy 0 to topIndex-1; e.g. topIndex 3
		// shows tasks 0, 1 and 2, and 0 shows the empty state.
		if (topIndex == 0) {
			EmptyStateView noTasks = new EmptyStateView(getActivity(), R.string.no_tasks_today);
			itemsLayout.addView(noTasks);
		} else {
			for (int i = 0; i < topIndex; i++) {
				if (taskManager.getTask(i).hasSubtasks()) {
					itemsLayout.addView(
						new MasterTaskView(this, this, taskManager.getTask(i)));
				} else {
					itemsLayout.addView(
						new BasicTaskView(this, taskManager.getTask(i)));
				}
			}
			DayDividerView topDivider = new DayDividerView(this,
					taskManager.getTopSentinel());
			tomorrowDivider = topDivider;
			topDivider.setVisibility(View.GONE);
			itemsLayout.addView(topDivider);
			
			DayDividerView botDivider = new DayDividerView(this,
					taskManager.getBottomSentinel());
			laterDivider = botDivider;
			botDivider.setVisibility(View.GONE);
			itemsLayout.addView(botDivider);
		}
	}

	@Override
	protected void createDefaultItem() {
		navigateTo(new EditTaskFragment());
	}
	
	@Override
	protected void onItemDropped(View item, boolean deleted) {
		tomorrowDivider.setVisibility(View.GONE);
		laterDivider.setVisibility(View.GONE);
		if (!deleted) {
			int i = itemsLayout.indexOfChild(item);
			// Dividers sit below the items, so the later divider is checked first: a row past it
			// goes Later, a row only past the tomorrow divider goes Tomorrow, and a row above both
			// stays.
			if (i > itemsLayout.indexOfChild(laterDivider)) {
				itemsLayout.removeView(item);
				Toast.makeText(getActivity(), R.string.toast_moved_to_later, Toast.LENGTH_SHORT).show();
			} else if (i > itemsLayout.indexOfChild(tomorrowDivider)){
				itemsLayout.removeView(item);
				Toast.makeText(getActivity(), R.string.toast_moved_to_tomorrow, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onListChanged() {
		tomorrowDivider.setVisibility(View.VISIBLE);
		laterDivider.setVisibility(View.VISIBLE);
	}
}
