/*
 * Edit screen for a single task: it binds the title field, importance star, due-date button and
 * label, and a vertical list of sub-task rows to a Task registered in TaskManager. onCreate loads
 * the task by index or creates and registers a new one. onViewCreated then finds the views, fills
 * them and staggers the rows' add animations. A drag starts in relocateSubItem, continues through
 * repeated onDragMove calls that reorder both the layout and the task, and ends in onDragEnd;
 * while it lasts, a Handler loop drives autoScroll from the last touch position. Back and delete
 * decide whether the task is dropped, kept or passed to a dialog.
 */
package com.elmezo.tasktriage;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

public class EditTaskFragment extends BaseListFragment implements
		TextWatcher, View.OnClickListener {
	/**
	 * The task being edited. The due-date listener and the sub-item removal runnable also read and
	 * change it.
	 */
	Task task;
	/**
	 * True when onCreate created the task instead of loading it. This changes what the back key
	 * and delete do.
	 */
	private boolean newTask;

	private ImageView priorityButton;
	private ImageView dueDateButton;
	private TextView dueDateText;

	/**
	 * Remembered due date, so that toggling the due-date button off and back on restores it
	 * instead of falling back to today.
	 */
	private Long dueDate;

	LinearLayout subItemsLayout;
	private ScrollView scrollView;

	/**
	 * Row that stands in for the sub-task being dragged. It is null outside a drag.
	 */
	private EditTaskSubTaskView draggedItem;

	/**
	 * Whether autoScroller is currently posted. onDragMove checks it so the loop is never posted
	 * twice.
	 */
	private boolean autoScrolling;

	/**
	 * Last drag y, clamped to 0 through the scroll view's height; autoScroll reads it.
	 */
	private float touchY;

	Handler handler;
	private Runnable autoScroller;

	public EditTaskFragment() {
		handler = new Handler();
		autoScroller = new EditTaskAutoScrollRunnable(this);
	}

	@SuppressLint("ValidFragment")
	public EditTaskFragment(int index) {
		this(index, -1);
	}

	/**
	 * The indices go into the argument bundle so that onCreate and onViewCreated can read them. A
	 * subTaskIndex of -1 never matches a row index, so no row is focused.
	 */
	@SuppressLint("ValidFragment")
	public EditTaskFragment(int index, int subTaskIndex) {
		this();

		Bundle args;

		if (getArguments() == null)
			args = new Bundle();
		else
			args = getArguments();

		args.putInt("taskIndex", index);
		args.putInt("subTaskIndex", subTaskIndex);

		setArguments(args);
	}

	/**
	 * Returns the row whose vertical span, in scroll-view visible coordinates, contains y, or null
	 * if none does. The layout's offset in the scroll content minus scrollY converts each child's
	 * y. Example: offset 300, scrollY 100, child y 50 and height 80 covers 250 to 330. Both edges
	 * are inclusive, so a y on a shared border matches the upper row first.
	 */
	private EditTaskSubTaskView subItemAt(float y) {
		EditTaskSubTaskView found;

		float startLoc = offsetInScroll(subItemsLayout)
				- scrollView.getScrollY();

		found = null;

		// Every child is cast to EditTaskSubTaskView, so the layout must hold nothing else.
		for (int i = 0; i < subItemsLayout.getChildCount(); i++) {
			EditTaskSubTaskView view = (EditTaskSubTaskView) subItemsLayout.getChildAt(i);

			float minY = startLoc + view.getY();
			float maxY = minY + view.getHeight();

			if ((minY <= y) && (y <= maxY)) {
				found = view;
				break;
			}
		}

		return (found);
	}

	/**
	 * Adds up getY along the parent chain until it reaches the direct child of scrollView, which
	 * gives the view's y inside the scroll content. Precondition: view is a descendant of
	 * scrollView.
	 */
	private float offsetInScroll(View view) {
		float y;

		if (view.getParent() == scrollView)
			y = view.getY();
		else
			y = view.getY() + offsetInScroll((View) view.getParent());

		return (y);
	}

	/**
	 * Scrolls only when touchY lies in the top or bottom 20% of the scroll view, by up to 40 px a
	 * step, and faster nearer the edge. Example: height 1000 gives a threshold of 200. touchY 50
	 * scrolls up by 40-40*0.25=30. touchY 900 scrolls down by 40*(100/200)=20.
	 */
	final void autoScroll() {
		int threshold = (int) (0.2f * scrollView.getHeight());

		if (touchY <= threshold) {
			int move = (int) (40 - (40 * (touchY / threshold)));

			scrollView.smoothScrollBy(0, -move);
		} else if (touchY >= scrollView.getHeight() - threshold) {
			int move = (int) (40 * ((touchY - (scrollView.getHeight() - threshold)) / (scrollView
					.getHeight() - (scrollView.getHeight() - threshold))));

			scrollView.smoothScrollBy(0, move);
		}
	}

	/**
	 * Sets the label's text, colour and visibility and the button icon from the task. The due-date
	 * tutorial hint is offered only while a due date exists.
	 */
	final void updateDueDate() {
		dueDateText.setText(task.getDueDescription(getActivity(), false));

		if (task.isDueOrOverdue(false))
			dueDateText.setTextColor(ThemeColors.getColor(R.color.due_priority,
					getActivity()));
		else
			dueDateText.setTextColor(ThemeColors.getColor(R.color.text, getActivity()));

		if (task.hasDueDate(false)) {
			dueDateButton.setImageResource(R.drawable.ic_schedule_24dp);
			dueDateText.setVisibility(View.VISIBLE);

			// Tutorial !
			if (AppController.getInstance().getStatus()
					.tryShowHint(HintKind.EDIT_DUE_DATE)) {
				ArrayList<Highlight> highlights = new ArrayList<Highlight>();
				highlights.add(new Highlight(dueDateText, true,
						R.string.tutorial_edit_due_date_text));

				showHighlights(highlights);
			}

		} else {
			dueDateButton.setImageResource(R.drawable.ic_schedule_24dp_deselected);
			dueDateText.setVisibility(View.GONE);
		}
	}

	private void updatePriorityIcon() {
		if (task.isImportant())
			priorityButton.setImageResource(R.drawable.ic_star_24dp);
		else
			priorityButton
					.setImageResource(R.drawable.ic_star_outline_24dp_deselected);
	}

	/**
	 * Records the clamped touch position for autoScroll and starts the scroll loop if it is idle.
	 * It then walks one index at a time from the dragged row toward the hovered row. It moves the
	 * dragged row on the first step that is more than one row away, or where y is at least 20 px
	 * inside that row.
	 */
	@Override
	public void onDragMove(float x, float y) {
		EditTaskSubTaskView curView;

		curView = subItemAt(y);

		touchY = y;

		if (touchY < 0)
			touchY = 0;
		else if (touchY > scrollView.getHeight())
			touchY = scrollView.getHeight();

		if (!autoScrolling) {
			autoScrolling = true;
			handler.post(autoScroller);
		}

		if ((curView != null) && (curView != draggedItem)) {
			int startIndex;
			int endIndex;
			int index;

			startIndex = subItemsLayout.indexOfChild(draggedItem);
			endIndex = subItemsLayout.indexOfChild(curView);
			index = startIndex;

			while (index != endIndex) {
				if (endIndex > startIndex)
					index++;
				else
					index--;

				View atIndex = subItemsLayout.getChildAt(index);

				float indexLoc = offsetInScroll(subItemsLayout)
						- scrollView.getScrollY() + atIndex.getY();

				// Pointer is at least 20 pixels inside the item.

				boolean withinView = ((indexLoc + 20 <= y) && (y <= (indexLoc
						+ atIndex.getHeight() - 20)));

				// Move when past the neighbouring item or well inside this one.

				if ((Math.abs(startIndex - index) > 1) || withinView) {
					int newIndex;

					// The index is read before the removal. Example: dragging row 1 over row 3
					// gives newIndex 3. Removing row 1 shifts the hovered row to 2, so the new row
					// lands just after it. Dragging upward leaves the hovered index unchanged, so
					// the new row lands just before it.
					newIndex = subItemsLayout.indexOfChild(curView);

					subItemsLayout.removeView(draggedItem);

					// A fresh row is built from the same sub-task and last date instead of
					// re-adding the removed view.
					EditTaskSubTaskView newView = new EditTaskSubTaskView(this, task,
							draggedItem.getSubTask(), false, false, true,
							draggedItem.getLastDate());
					subItemsLayout.addView(newView, newIndex);

					draggedItem = newView;
					// Mirrors the layout move in the task, so the task's sub-task order keeps
					// matching the row order.
					task.moveSubtask(draggedItem.getSubTask(), newIndex);
					// The row now sits on the far side of the hovered row; a further step would
					// move it back.
					break;
				}
			}
		}
	}

	/**
	 * Only starts the removal animation. The sub-task and its row are dropped after the animation
	 * ends, through RemoveSubItemListener and RemoveSubItemRunnable.
	 */
	public void removeSubItem(EditTaskSubTaskView subItem) {
		Animation anim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.edit_remove_scaler);

		anim.setAnimationListener(new RemoveSubItemListener(this, subItem));
		subItem.startAnimation(anim);
	}

	/**
	 * Starts a drag. The base class gets the original row, and then that row is swapped for a
	 * fresh view at the same index, which becomes draggedItem. x and y are not used.
	 */
	public void relocateSubItem(EditTaskSubTaskView subItem, int x, int y) {
		super.onDragStart(subItem);

		int place = subItemsLayout.indexOfChild(subItem);

		subItemsLayout.removeView(subItem);

		EditTaskSubTaskView newView = new EditTaskSubTaskView(this, task,
				subItem.getSubTask(), false, false, true, subItem.getLastDate());
		subItemsLayout.addView(newView, place);

		draggedItem = newView;
	}

	/**
	 * Handles only the back key. A blank task is removed, whether new or not. A new task due
	 * within a day by getDaysUntilDue(true) goes straight into the top section. Any other new task
	 * goes to InsertTaskDialog. An existing task is normalized and the screen closes.
	 */
	@Override
	public boolean onKeyBack(int keyCode) {
		boolean handled;

		handled = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (task.isBlank()) {
				task.normalize();
				
				TaskManager.getInstance().removeTask(task);
				close();
			} else if (newTask) {
				if (task.hasDueDate(true)
						&& (task.getDaysUntilDue(true) <= 1)) {
					task.normalize();
					
					TaskManager.getInstance().insertTopSection(
							task, false);
					close();

				} else
					new InsertTaskDialog(this, task);
			} else
			{
				task.normalize();
				close();
			}
		} else
			handled = false;

		return (handled);
	}

	/**
	 * Every title edit is copied to the task at once; there is no separate save step.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		task.setTitle(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Closes if the task is no longer in TaskManager. Otherwise it redraws the due date and
	 * refreshes each sub-task row.
	 */
	@Override
	public void reset() {
		if (!TaskManager.getInstance().containsTask(task))
			close();
		else {
			updateDueDate();

			for (int i = 0; i < subItemsLayout.getChildCount(); i++) {
				View view = subItemsLayout.getChildAt(i);

				if (view instanceof EditTaskSubTaskView)
					((EditTaskSubTaskView) view).refresh();
			}
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.edit_layout;
	}

	@Override
	protected int getTitleResId() {
		return R.string.edit_page;
	}

	@Override
	public void onDragEnd(float x, float y) {
		// Stops the scroller before clearing draggedItem. The next onDragMove restarts it.
		autoScrolling = false;
		handler.removeCallbacks(autoScroller);

		// draggedItem must be non-null here, so every onDragEnd needs a preceding relocateSubItem.
		draggedItem.setVisibility(View.VISIBLE);

		draggedItem = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.priority_button:
			task.setImportant(!task.isImportant());
			updatePriorityIcon();
			break;
		case R.id.due_date_button:
			// Turning the due date on restores the remembered dueDate, or today if none is
			// remembered. Turning it off first saves the current date into dueDate.
			if (!task.hasDueDate(false)) {
				if (dueDate != null)
					task.setDueDate(dueDate);
				else
					task.setDueToday();
			} else {
				dueDate = task.getDueMillis(false);
				task.clearDueDate();
			}

			updateDueDate();
			break;

		case R.id.due_date_text_view:
			Calendar cal;

			cal = Calendar.getInstance();
			// The picker opens on the current due date. The label can only be clicked while it is
			// visible, which happens only when a due date exists.
			cal.setTimeInMillis(task.getDueMillis(false));

			showDialog(new DatePickerDialog(getActivity(),
					new DueDateSetListener(this), cal.get(Calendar.YEAR), cal
							.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)));

			break;

		case R.id.add_sub_button:
			Task subTask;

			subTask = new Task();
			task.addSubtask(subTask);
			task.insertSubtaskSorted(subTask, false);

			EditTaskSubTaskView subItem = new EditTaskSubTaskView(this, task, subTask,
					true, true);
			// The row is inserted at the task's own index for the new sub-task, so the layout
			// order follows the task's order.
			subItemsLayout.addView(subItem, task.indexOfSubtask(subTask));
		}
	}

	/**
	 * Loads the task named by the taskIndex argument, or creates and registers a new one. Any
	 * exception on either path closes the screen.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

		try {
			if ((getArguments() != null)
					&& getArguments().containsKey("taskIndex")) {
				int index;

				index = getArguments().getInt("taskIndex");
				task = TaskManager.getInstance().getTask(index);

				newTask = false;
			} else {
				task = new Task();
				
				TaskManager.getInstance().addTask(task);
				
				newTask=true;
			}
		} catch (Exception e) {
			close();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.edit_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;

		// Delete removes a blank new task without asking. Every other case goes through
		// DeleteItemDialog.
		if (item.getItemId() == R.id.delete_button) {
			if (newTask && task.isBlank()) {
				TaskManager.getInstance().removeTask(task);
				close();
			} else
				new DeleteItemDialog(this, task);

			handled = true;
		} else
			handled = super.onOptionsItemSelected(item);

		return (handled);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		EditText edit;

		// Seeds the remembered due date from the task before any toggling.
		dueDate = task.getDueMillis(false);

		AppStatus status;

		status = AppController.getInstance().getStatus();

		autoScrolling = false;

		edit = view.findViewById(R.id.text_view);
		edit.setText(task.getTitle());
		edit.addTextChangedListener(this);

		priorityButton = view.findViewById(R.id.priority_button);
		priorityButton.setOnClickListener(this);
		// The icon and due-date updates need their views already found, so each findViewById comes
		// before the matching update call.
		updatePriorityIcon();

		dueDateButton = view.findViewById(R.id.due_date_button);
		dueDateButton.setOnClickListener(this);

		dueDateText = view.findViewById(R.id.due_date_text_view);
		dueDateText.setOnClickListener(this);

		updateDueDate();

		subItemsLayout = view.findViewById(R.id.sub_items_layout);

		if (task.hasSubtasks()) {
			// Row to focus, read from the arguments; it is -1 when absent.
			int subTaskIndex=(((getArguments()!=null)&&getArguments().containsKey("subTaskIndex"))?getArguments().getInt("subTaskIndex"):-1);
			
			for (int i = 0; i < task.getSubtaskCount(); i++) {
				EditTaskSubTaskView subItem;

				subItem = new EditTaskSubTaskView(this, task, task.getSubtask(i),
						false, true);

				Animation anim = AnimationUtils.loadAnimation(getActivity(),
						R.anim.edit_add_scaler);

				// Staggers the rows: row i starts 250 + 100*i ms from now.
				anim.setStartTime(AnimationUtils.currentAnimationTimeMillis()
						+ (100 * i) + 250);

				// Focus only after the remaining items have animated in.

				if ((i==subTaskIndex)&&status
						.isHintShown(HintKind.EDIT)) {
					int delay;

					// Example: with 5 rows and row 1 focused, the delay is 300 ms, which is how
					// much later row 4 starts than row 1.
					delay = (100 * (task.getSubtaskCount() - i - 1));

					anim.setAnimationListener(new DelayedSubItemFocusListener(this,
							subItem, delay));
				}

				subItem.setAnimation(anim);

				subItemsLayout.addView(subItem);
			}
		} else if ((edit.length() == 0)
				&& status.isHintShown(HintKind.EDIT)) {
			new Handler().postDelayed(new EditTextFocusRunnable(this, edit), 250);
		}

		// scrollView is assigned only here. The drag methods and autoScroll depend on it.
		scrollView = view.findViewById(R.id.scroll_view);

		ImageView addSubButton;

		addSubButton = view.findViewById(R.id.add_sub_button);
		addSubButton.setOnClickListener(this);

		// Tutorial !
		if (status.tryShowHint(HintKind.EDIT)) {
			ArrayList<Highlight> highlights = new ArrayList<Highlight>();

			highlights.add(new Highlight(priorityButton, false,
					R.string.tutorial_edit_priority));
			highlights.add(new Highlight(dueDateButton, true,
					R.string.tutorial_edit_due_date));
			highlights.add(new Highlight(addSubButton, task.hasSubtasks(),
					R.string.tutorial_edit_sub));

			showHighlights(highlights);
		}
	}
}
