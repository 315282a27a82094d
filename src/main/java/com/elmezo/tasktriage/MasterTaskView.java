/*
 * A card for a task with subtasks. Besides the title and due label it shows a progress bar of
 * completed subtasks and an expand button that adds or removes ListSubTaskView rows in
 * subItemLayout with staggered animations. The animating flag is shared with the animation
 * listeners: expand and collapse set it and won't start while it is set, and the listeners clear
 * it when the last row's animation ends. Subtask listeners call moveSubTask and toggleCompletion,
 * so the master's strike follows the subtask states.
 */
package com.elmezo.tasktriage;

import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elmezo.tasktriage.gui.custom_views.crossable_text_view.CrossableTextView;

public class MasterTaskView extends SwipeItemView
		implements View.OnClickListener, Expandable, TaskHolder {
	private ItemExpansionListener callback;
	private CardView cardView;
	private TextView dueDateView;
	CrossableTextView crossableTextView;
	ImageView expandButton;
	ProgressBar progressBar;
	TaskListFragment fragment;
	Task task;
	LinearLayout subItemLayout;
	boolean animating;
	private boolean expanded;

	public MasterTaskView(TaskListFragment fragment, ItemExpansionListener callback,
			Task task) {
		super(fragment, false, true);
		inflate(fragment.getActivity(), R.layout.item_master, this);

		this.fragment = fragment;
		this.callback = callback;
		this.task = task;
		cardView = findViewById(R.id.card_view);
		crossableTextView = findViewById(R.id.crossable_text_view);
		dueDateView = findViewById(R.id.due_date_text_view);
		progressBar = findViewById(R.id.progress_bar);
		subItemLayout = findViewById(R.id.sub_item_layout);
		expandButton = findViewById(R.id.expand_button);

		expandButton.setOnClickListener(this);

		animating = false;
		expanded = false;

		// Both values are scaled by 1000 so the integer bar has room between whole subtasks; 2 of
		// 3 done gives 2000 of 3000.
		progressBar.setMax(task.getSubtaskCount() * 1000);
		progressBar.setProgress(task.countCompletedSubtasks() * 1000);

		refresh();
	}

	/**
	 * Finds a subtask's row by identity of the held Task. It returns -1 when no row shows it, for
	 * example while the card is collapsed.
	 */
	private int indexOfSubTask(Task subTask) {
		for (int i = 0; i < subItemLayout.getChildCount(); i++) {
			View view = subItemLayout.getChildAt(i);

			if ((view instanceof TaskHolder)
					&& (((TaskHolder) view).getTask() == subTask)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * True if any ListSubTaskView child reports isCrossAnimating(). Other child types are skipped.
	 */
	private boolean hasAnimatingSubTask() {
		boolean subTaskAnimating = false;

		for (int i = 0; i < subItemLayout.getChildCount(); i++) {
			View view = subItemLayout.getChildAt(i);

			if (view instanceof ListSubTaskView
					&& ((ListSubTaskView) view).isCrossAnimating()) {
				subTaskAnimating = true;
				break;
			}
		}

		return subTaskAnimating;
	}

	@Override
	protected void onSingleTap(MotionEvent event) {
		if (task.getGroupId() >= 0) {
			new TaskActionDialog(fragment, task, null);
		} else {
			fragment.navigateTo(new EditTaskFragment(
					TaskManager.getInstance().indexOfTask(task)));
		}
	}

	/**
	 * Flings are ignored; the master's strike changes only through toggleCompletion.
	 */
	@Override
	protected void onFling(MotionEvent event1, MotionEvent event2, float velocityX,
			float velocityY) {
		// NOTE Do nothing
	}

	/**
	 * Compares the row's position with the subtask's position in the model, which the caller has
	 * already reordered. A subtask moved from first to last of three gives from 0 and to 2.
	 * Nothing happens when no row exists or the positions match, and the move is posted to run
	 * after the current callback.
	 */
	public void moveSubTask(Task subTask) {
		int fromIndex = indexOfSubTask(subTask);
		int toIndex = task.indexOfSubtask(subTask);

		if (fromIndex >= 0 && fromIndex != toIndex) {
			subItemLayout.post(new MoveListSubTaskRunnable(this, this, subTask, fromIndex,
					toIndex));
		}
	}

	@Override
	public void collapse(boolean animate) {
		// Needs rows present and no animation running. Both branches end with no rows, the
		// animated one only once the last removal animation ends.
		if (subItemLayout.getChildCount() > 0 && !animating) {
			expanded = false;
			animating = true;

			if (animate) {
				Animation rotator = AnimationUtils.loadAnimation(getContext(),
						R.anim.button_expand_rotator);

				expandButton.clearAnimation();
				rotator.setAnimationListener(new ExpandAnimationListener(this));
				expandButton.startAnimation(rotator);

				// Works from the bottom row up: with three rows the bottom one starts at once, the
				// middle after 100 ms and the top after 200 ms. Only the top row, which starts
				// last, carries the listener that removes the rows and clears animating.
				int count = subItemLayout.getChildCount();

				for (int i = 0; i < count; i++) {
					ListSubTaskView subView = (ListSubTaskView) subItemLayout
							.getChildAt(count - 1 - i);
					Animation scaler = AnimationUtils.loadAnimation(getContext(),
							R.anim.item_remove_scaler);

					scaler.setStartTime(AnimationUtils.currentAnimationTimeMillis()
							+ 100 * i);

					if (i == count - 1) {
						scaler.setAnimationListener(new SubItemsCollapseListener(this));
					}

					subView.clearAnimation();
					subView.setAnimation(scaler);
				}
			} else {
				expandButton.clearAnimation();
				expandButton.setImageResource(R.drawable.ic_expand_more_24dp);
				subItemLayout.removeAllViews();
				animating = false;
			}
		}
	}

	@Override
	public boolean isExpanded() {
		return expanded;
	}

	public void expand() {
		// Starts only from an empty layout with no animation running, and tells the callback
		// before any rows are added.
		if (subItemLayout.getChildCount() <= 0 && !animating) {
			callback.onItemExpanding(true);
			expanded = true;
			animating = true;

			Animation rotator = AnimationUtils.loadAnimation(getContext(),
					R.anim.button_expand_rotator);
			expandButton.clearAnimation();
			rotator.setAnimationListener(new CollapseAnimationListener(this));
			expandButton.startAnimation(rotator);

			// Row i starts its add animation 100 ms after row i-1. The last row's listener clears
			// animating and may show the subtask hint.
			for (int i = 0; i < task.getSubtaskCount(); i++) {
				ListSubTaskView subView = new ListSubTaskView(fragment, this,
						task.getSubtask(i));
				Animation scaler = AnimationUtils.loadAnimation(getContext(),
						R.anim.item_add_scaler);

				scaler.setStartTime(AnimationUtils.currentAnimationTimeMillis() + 100 * i);

				if (i == task.getSubtaskCount() - 1) {
					scaler.setAnimationListener(new TutorialSubItemListener(this));
				}

				subView.setAnimation(scaler);
				subItemLayout.addView(subView);
			}

			fragment.scrollToView(this);
		}
	}

	public void toggleCompletion() {
		// Does nothing while any subtask's isCrossAnimating() is true. Otherwise it animates the
		// strike only when the strike disagrees with task.isDone().
		if (!hasAnimatingSubTask()) {
			if (!crossableTextView.isCrossed() && task.isDone()) {
				if (AppController.getInstance().getSettings().isMoveCompletedEnabled()) {
					crossableTextView.setCrossListener(new MasterCrossListener(this));
				}

				crossableTextView.setCrossed(true, true);
			} else if (crossableTextView.isCrossed() && !task.isDone()) {
				if (AppController.getInstance().getSettings().isMoveCompletedEnabled()) {
					crossableTextView.setCrossListener(new MasterUncrossListener(this));
				}

				crossableTextView.setCrossed(false, true);
			}

			refresh();
		}
	}

	/**
	 * Passes true to the due label and the due check where the other task views pass false. Done
	 * tasks take the completed colors whatever their due date or importance.
	 */
	public void refresh() {
		crossableTextView.setText(task.getTitle());
		crossableTextView.setCrossed(task.isDone(), false);
		dueDateView.setText(task.getDueShortLabel(getContext(), true));

		if (!task.isDone()) {
			crossableTextView.setTextColor(
					ThemeColors.getColor(R.color.text, getContext()));

			if (task.isDueOrOverdue(true)) {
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
			cardView.setCardBackgroundColor(
					ThemeColors.getColor(R.color.completed, getContext()));
			crossableTextView.setTextColor(
					ThemeColors.getColor(R.color.completed_text, getContext()));
			dueDateView.setTextColor(
					ThemeColors.getColor(R.color.completed_text, getContext()));
		}

		// Posted rather than run here, so the progress update runs from the view's message queue
		// after this refresh returns.
		post(new UpdateProgressRunnable(this));
	}

	public ImageView getExpandButton() {
		return expandButton;
	}

	@Override
	public Task getTask() {
		return task;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.expand_button) {
			// Chooses by the expanded flag. A click during an animation does nothing, because both
			// methods check animating.
			if (expanded) {
				collapse(true);
			} else {
				expand();
			}
		}
	}
}
