/*
 * Shows one note of a recurring draft as a row inside a RecurringMasterItemView. It keeps the
 * note's StringBuilder itself, so updateText redraws its current contents; tapping opens the
 * editor at this note.
 */
package com.elmezo.tasktriage;

import android.view.MotionEvent;
import android.widget.TextView;

public class SubTaskItemView
extends SwipeItemView {
	
	private StringBuilder text;
	private RecurringMasterItemView parent;
	private TaskListFragment page;
	
	private TextView label;

	public SubTaskItemView(TaskListFragment page, RecurringMasterItemView parent, StringBuilder subTask) {
		super(page, false, false);
		inflate(page.getActivity(), R.layout.item_recurring_sub, this);
		this.page = page;
		this.parent = parent;
		text = subTask;
		
		label = findViewById(R.id.text_view);
		
		updateText();
	}
	
	public void updateText() {
		label.setText(text.toString());
	}

	@Override
	protected void onSingleTap(MotionEvent event) {
		int routineIndex = TaskManager.getInstance().indexOfRoutine(parent.getRecurringTask());
		// The note is found by indexOfNote on this same builder, and the routine by looking up the
		// parent's draft.
		int noteIndex = parent.getRecurringTask().indexOfNote(text);
		page.navigateTo(EditRecurringFragment.newInstanceWithSubTask(routineIndex, noteIndex));
	}

	@Override
	protected void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	}
}
