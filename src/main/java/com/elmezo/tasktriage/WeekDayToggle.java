/*
 * Shows one weekday label whose colour reflects its selected state. Built with a draft, it is
 * clickable, flips that day's flag on the draft and tells the editor of a change; built with a
 * null draft, it only displays and starts unselected.
 */
package com.elmezo.tasktriage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class WeekDayToggle
extends FrameLayout
implements View.OnClickListener {

	private Weekday day;
	private boolean selected;
	private TextView label;
	private EditRecurringFragment editor;
	private TaskDraft task;
	
	public WeekDayToggle(Context context, EditRecurringFragment editor, Weekday day, TaskDraft task) {
		super(context);
		boolean enabled;
		
		if (task != null) {
			inflate(context, R.layout.item_recurring_day_selectable, this);
			this.editor = editor;
			this.day = day;
			this.task = task;
			enabled = task.getFlag(day);
			this.setOnClickListener(this);
		} else {
			inflate(context, R.layout.item_recurring_day, this);
			enabled = false;
		}
		
		// The week_days array is indexed by ordinal, so it needs at least one entry per Weekday.
		String dayText = getResources().getStringArray(R.array.week_days)[day.ordinal()];
		label = findViewById(R.id.text_view);
		label.setText(dayText);
		
		this.setEnabled(enabled);
	}

	@Override
	public void onClick(View v) {
		this.setEnabled(!selected);
		task.setFlag(day, selected);
		editor.markChanged();
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Only records the state and recolours the label; the view's own enabled state is not
		// changed, so the toggle stays clickable either way.
		selected = enabled;
		if (selected) {
			label.setTextColor(ThemeColors.getColor(R.color.text, getContext()));
		} else {
			label.setTextColor(ThemeColors.getColor(R.color.deselected_text, getContext()));
		}
	}
}
