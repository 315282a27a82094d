/*
 * Shows the Tomorrow section: tasks strictly between TaskManager's top and bottom sentinels,
 * framed by the two dividers, which stay hidden until onListChanged shows them. onItemDropped
 * reads where a dropped row landed against the dividers, and the moveTo methods re-file tasks
 * through TaskManager; moving to Tomorrow returns false and does nothing.
 */
package com.elmezo.tasktriage;

import android.view.View;
import android.widget.Toast;

public class TomorrowListFragment
extends TaskListFragment {
	
	private DayDividerView tomorrowDivider, laterDivider;

	@Override
	protected boolean moveToLater(Task task) {
		// Same sequence as TodayListFragment.moveToLater: move to the last index, then insertTask
		// with true.
		TaskManager tm = TaskManager.getInstance();
		tm.moveTask(task, tm.getTaskCount()-1);
		tm.insertTask(task, true);
		return true;
	}

	@Override
	protected boolean moveToToday(Task task) {
		TaskManager tm = TaskManager.getInstance();
		tm.moveTask(task, tm.getTaskCount()-1);
		tm.insertTopSection(task, false);
		return true;
	}

	@Override
	protected boolean moveToTomorrow(Task task) {
		return false;
	}

	@Override
	protected int getTitleResId() {
		return R.string.tomorrow_list_page;
	}

	@Override
	protected void addTask(String itemText) {
		Task task = new Task();
		task.setTitle(itemText);

		TaskManager taskManager = TaskManager.getInstance();
		taskManager.addTask(task);
		taskManager.insertBottomSection(task, false);
	}

	@Override
	protected void rebuildItems() {
		itemsLayout.removeAllViews();
		TaskManager taskManager = TaskManager.getInstance();
		int topIndex = taskManager.getTopIndex();
		int botIndex = taskManager.getBottomIndex();
		
		// Adjacent sentinels leave nothing between them; e.g. topIndex 2 and bottomIndex 6 show
		// tasks 3, 4 and 5, while topIndex 2 and bottomIndex 3 show the empty state.
		if (botIndex - topIndex == 1) {
			EmptyStateView noTasks = new EmptyStateView(getActivity(), R.string.no_tasks_tomorrow);
			itemsLayout.addView(noTasks);
		} else {
			DayDividerView topDivider = new DayDividerView(this,
					taskManager.getTopSentinel());
			tomorrowDivider = topDivider;
			topDivider.setVisibility(View.GONE);
			itemsLayout.addView(topDivider);
			
			for (int i = topIndex + 1; i < botIndex; i++) {
				if (taskManager.getTask(i).hasSubtasks()) {
					itemsLayout.addView(
							new MasterTaskView(this, this,
									taskManager.getTask(i)));
				} else {
					itemsLayout.addView(
							new BasicTaskView(this,
									taskManager.getTask(i)));
				}
			}
			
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
			// Above the tomorrow divider means Today and below the later divider means Later; a
			// row still between the two stays on this page.
			if (i < itemsLayout.indexOfChild(tomorrowDivider)) {
				itemsLayout.removeView(item);
				Toast.makeText(getActivity(), R.string.toast_moved_to_today, Toast.LENGTH_SHORT).show();
			} else if (i > itemsLayout.indexOfChild(laterDivider)){
				itemsLayout.removeView(item);
				Toast.makeText(getActivity(), R.string.toast_moved_to_later, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onListChanged() {
		tomorrowDivider.setVisibility(View.VISIBLE);
		laterDivider.setVisibility(View.VISIBLE);
	}
}
