/*
 * A swipeable card for a task without subtasks. It shows the title, the due label and colors that
 * follow the task's state. A tap opens an action dialog or the editor, and a fling starts a
 * strike-through animation whose listener later updates the task.
 */
package com.elmezo.tasktriage;

import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.elmezo.tasktriage.gui.custom_views.crossable_text_view.CrossableTextView;

public class BasicTaskView extends SwipeItemView implements TaskHolder {
	private CardView cardView;
	private TextView dueDateView;
	CrossableTextView crossableTextView;
	TaskListFragment fragment;
	Task task;

	public BasicTaskView(TaskListFragment fragment, Task task) {
		super(fragment, true, true);

		inflate(fragment.getActivity(), R.layout.item_basic, this);
		this.fragment = fragment;
		this.task = task;

		cardView = findViewById(R.id.card_view);
		crossableTextView = findViewById(R.id.crossable_text_view);
		dueDateView = findViewById(R.id.due_date_text_view);

		refresh();
	}

	/**
	 * Redraws everything from the task without animation, so it can be called after any change to
	 * the task. Done tasks get the completed colors whatever their due date or importance.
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

			if (!task.isImportant()) {
				cardView.setCardBackgroundColor(
						ThemeColors.getColor(R.color.item, getContext()));
			} else {
				cardView.setCardBackgroundColor(
						ThemeColors.getColor(R.color.priority, getContext()));
			}
		} else {
			crossableTextView.setTextColor(
					ThemeColors.getColor(R.color.completed_text, getContext()));
			dueDateView.setTextColor(
					ThemeColors.getColor(R.color.completed_text, getContext()));
			cardView.setCardBackgroundColor(
					ThemeColors.getColor(R.color.completed, getContext()));
		}
	}

	@Override
	protected void onSingleTap(MotionEvent event) {
		// Tasks with a group id of zero or more get the action dialog; otherwise the editor opens
		// on the task's index in TaskManager.
		if (task.getGroupId() >= 0) {
			new TaskActionDialog(fragment, task, null);
		} else {
			fragment.navigateTo(new EditTaskFragment(
					TaskManager.getInstance().indexOfTask(task)));
		}
	}

	@Override
	protected void onFling(MotionEvent event1, MotionEvent event2, float velocityX,
			float velocityY) {
		// A fling to the right, or with zero horizontal speed, crosses the title, and a fling to
		// the left uncrosses it. The listener is set first so that it is in place when the
		// animated change reports back.
		if (velocityX >= 0) {
			crossableTextView.setCrossListener(new BasicCrossListener(this));
			crossableTextView.setCrossed(true, true);
		} else {
			crossableTextView.setCrossListener(new BasicUncrossListener(this));
			crossableTextView.setCrossed(false, true);
		}
	}

	@Override
	public Task getTask() {
		return task;
	}
}
