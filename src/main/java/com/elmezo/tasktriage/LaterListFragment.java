/*
 * Shows the Later section: tasks stored after TaskManager's bottom sentinel, up to the last index.
 * Both day dividers sit above the items, hidden until onListChanged shows them, so a dragged row
 * can be dropped above them; onItemDropped reads its position against the dividers and removes it
 * from this page with a toast. The moveTo methods re-file a task into Today or Tomorrow through
 * TaskManager, while moving to Later returns false and does nothing.
 */
package com.elmezo.tasktriage;

import android.view.View;
import android.widget.Toast;

public class LaterListFragment
extends TaskListFragment {
	
	private DayDividerView tomorrowDivider, laterDivider;

	@Override
	protected boolean moveToLater(Task task) {
		return false;
	}

	@Override
	protected boolean moveToToday(Task task) {
		TaskManager tm = TaskManager.getInstance();
		// Moves the task to the last index, then hands it to insertTopSection; moveToTomorrow
		// below does the same with insertBottomSection.
		tm.moveTask(task, tm.getTaskCount()-1);
		tm.insertTopSection(task, false);
		return true;
	}

	@Override
	protected boolean moveToTomorrow(Task task) {
		TaskManager tm = TaskManager.getInstance();
		tm.moveTask(task, tm.getTaskCount()-1);
		tm.insertBottomSection(task, false);
		return true;
	}

	@Override
	protected int getTitleResId() {
		return R.string.later_list_page;
	}

	@Override
	protected void addTask(String itemText) {
		Task task = new Task();
		task.setTitle(itemText);

		TaskManager taskManager = TaskManager.getInstance();
		taskManager.addTask(task);
		taskManager.insertTask(task, false);
	}

	@Override
	protected void rebuildItems() {
		itemsLayout.removeAllViews();
		TaskManager taskManager = TaskManager.getInstance();
		// Later holds indexes bottomIndex+1 through count-1, so equal values mean the sentinel is
		// last and nothing follows; e.g. bottomIndex 5 and count 8 show tasks 6 and 7.
		int topIndex = taskManager.getBottomIndex();
		int botIndex = taskManager.getTaskCount()-1;
		
		if (topIndex == botIndex) {
			itemsLayout.addView(new EmptyStateView(getActivity(), R.string.no_tasks_later));
		} else {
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
			
			for (int i = topIndex + 1; i <= botIndex; i++) {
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
			// With both dividers at the top, a drop above tomorrowDivider means Today and a drop
			// between the dividers means Tomorrow; a row left below them stays here.
			int i = itemsLayout.indexOfChild(item);
			if (i < itemsLayout.indexOfChild(tomorrowDivider)) {
				itemsLayout.removeView(item);
				Toast.makeText(getActivity(), R.string.toast_moved_to_today, Toast.LENGTH_SHORT).show();
			} else if (i < itemsLayout.indexOfChild(laterDivider)){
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
