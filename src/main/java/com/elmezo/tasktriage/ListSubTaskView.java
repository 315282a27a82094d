/*
 * A swipeable row for one subtask inside an expanded master card. It shows the title and due
 * label, and a tap acts on the parent task. A fling starts the strike animation with a listener
 * that updates the subtask and then the master.
 */
package com.elmezo.tasktriage;

import android.view.MotionEvent;
import android.widget.TextView;

import com.elmezo.tasktriage.gui.custom_views.crossable_text_view.CrossableTextView;

public class ListSubTaskView extends SwipeItemView implements TaskHolder {
	private TextView dueDateView;
	private TaskListFragment fragment;
	MasterTaskView master;
	Task task;
	CrossableTextView crossableTextView;

	public ListSubTaskView(TaskListFragment fragment, MasterTaskView master, Task task) {
		super(fragment, true, false);

		inflate(fragment.getActivity(), R.layout.item_sub, this);
		this.fragment = fragment;
		this.master = master;
		this.task = task;
		crossableTextView = findViewById(R.id.crossable_text_view);
		dueDateView = findViewById(R.id.due_date_text_view);

		refresh();
	}

	@Override
	protected void onSingleTap(MotionEvent event) {
		Task parentTask = master.getTask();

		// The group id checked is the parent's. The editor opens with both the parent's index in
		// TaskManager and this subtask's index within the parent.
		if (parentTask.getGroupId() >= 0) {
			new TaskActionDialog(fragment, parentTask, task);
		} else {
			fragment.navigateTo(new EditTaskFragment(
					TaskManager.getInstance().indexOfTask(parentTask),
					parentTask.indexOfSubtask(task)));
		}
	}

	@Override
	protected void onFling(MotionEvent event1, MotionEvent event2, float velocityX,
			float velocityY) {
		if (velocityX >= 0) {
			crossableTextView.setCrossListener(new SubCrossListener(this));
			crossableTextView.setCrossed(true, true);
		} else {
			crossableTextView.setCrossListener(new SubUncrossListener(this));
			crossableTextView.setCrossed(false, true);
		}
	}

	/**
	 * The master reads this to hold off toggleCompletion while any subtask's strike is still
	 * animating.
	 */
	public boolean isCrossAnimating() {
		return crossableTextView.isAnimating();
	}

	/**
	 * Redraws from the subtask without animation. Unlike the other task views it has no card, so
	 * it colors only the two texts.
	 */
	public void refresh() {
		crossableTextView.setText(task.getTitle());
		crossableTextView.setCrossed(task.isDone(), false);
		dueDateView.setText(task.getDueShortLabel(getContext(), false));

		if (!task.isDone()) {
			crossableTextView.setTextColor(
					ThemeColors.getColor(R.color.text, getContext()));

			if (task.isDueOrOverdue(false)) {
				dueDateView.setTextColor(
						ThemeColors.getColor(R.color.due_priority, getContext()));
			} else {
				dueDateView.setTextColor(
						ThemeColors.getColor(R.color.text, getContext()));
			}
		} else {
			crossableTextView.setTextColor(
					ThemeColors.getColor(R.color.completed_text, getContext()));
			dueDateView.setTextColor(
					ThemeColors.getColor(R.color.completed_text, getContext()));
		}
	}

	@Override
	public Task getTask() {
		return task;
	}
}
