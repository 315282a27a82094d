/*
 * Shows a recurring draft without notes as a card: its title, a background colour chosen by
 * importance, and one read-only weekday toggle per Weekday lit from the draft's flags. refresh
 * copies these from the draft and runs once at construction; tapping the card opens the recurring
 * editor at the draft's routine index.
 */
package com.elmezo.tasktriage;

import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RecurringTaskItemView
extends SwipeItemView
implements RecurringTaskHolder {

	private TaskDraft task;
	private TaskListFragment page;
	
	private CardView card;
	private TextView title;
	private WeekDayToggle[] dayToggles;
	
	public RecurringTaskItemView(TaskListFragment page, TaskDraft task) {
		super(page, false, true);
		inflate(page.getActivity(), R.layout.item_recurring_basic, this);
		this.page = page;
		this.task = task;
		
		card = findViewById(R.id.card_view);
		title = findViewById(R.id.text_view);
		
		LinearLayout weekDayLayout = findViewById(R.id.day_layout);
		Weekday[] weekdays = Weekday.values();
		dayToggles = new WeekDayToggle[weekdays.length];
		// Toggles get no editor and no draft, which selects the non-clickable layout; they follow
		// Weekday order so refresh can pair index i with Weekday.values()[i].
		for (int i = 0; i < weekdays.length; i++) {
			dayToggles[i] = new WeekDayToggle(getContext(), null, weekdays[i], null);
			weekDayLayout.addView(dayToggles[i]);
		}

		refresh();
	}
	
	public void refresh() {
		title.setText(task.getTitle());
		// Important drafts get the priority colour.
		if (!task.isImportant()) {
			card.setCardBackgroundColor(ThemeColors.getColor(R.color.item, getContext()));
		} else {
			card.setCardBackgroundColor(ThemeColors.getColor(R.color.priority, getContext()));
		}
		Weekday[] weekdays = Weekday.values();
		for (int i = 0; i < dayToggles.length; i++) {
			dayToggles[i].setEnabled(task.getFlag(weekdays[i]));
		}
	}

	@Override
	public TaskDraft getRecurringTask() {
		return task;
	}

	@Override
	protected void onSingleTap(MotionEvent event) {
		page.navigateTo(EditRecurringFragment.newInstance(
				TaskManager.getInstance().indexOfRoutine(task)));
	}

	@Override
	protected void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	}
}
