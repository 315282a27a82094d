/*
 * Shows a recurring draft as a card with title, priority colour and weekday toggles, plus an
 * expand button that reveals one SubTaskItemView per note. Expand and collapse are animated: the
 * button rotation uses CollapseRotationListener on expand and ExpandRotationListener on collapse
 * to swap icons, and per-note scale animations are staggered 100 ms apart. The package-visible
 * animating flag, subItemLayout and expandButton are shared with those listeners, which clear
 * animating and empty the layout when the final animation ends. Tapping the card opens the
 * recurring editor at the draft's routine index.
 */
package com.elmezo.tasktriage;

import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RecurringMasterItemView
extends SwipeItemView
implements RecurringTaskHolder, Expandable, View.OnClickListener {
	
	private TaskDraft task;
	/**
	 * Told onItemExpanding(true) before each expansion starts.
	 */
	private ItemExpansionListener listener;
	/**
	 * Flips at once when expand or collapse begins, while the rows themselves stay until a
	 * collapse animation ends, so it can differ from subItemLayout's child count.
	 */
	private boolean expanded;
	
	private TaskListFragment page;
	
	private CardView card;
	private TextView title;
	private WeekDayToggle[] dayToggles;
	LinearLayout subItemLayout;
	ImageView expandButton;
	
	/**
	 * True while expand or collapse animations run; collapse refuses to start while it is set.
	 */
	boolean animating;
	
	public RecurringMasterItemView(TaskListFragment page,
			ItemExpansionListener listener, TaskDraft task) {
		super(page, false, true);
		inflate(page.getActivity(), R.layout.item_recurring_master, this);
		this.page = page;
		this.listener = listener;
		this.task = task;
		
		card = findViewById(R.id.card_view);
		title = findViewById(R.id.text_view);
		
		// One display-only toggle per Weekday in enum order, so refresh can pair dayToggles[i]
		// with Weekday.values()[i].
		LinearLayout weekDayLayout = findViewById(R.id.day_layout);
		Weekday[] weekdays = Weekday.values();
		dayToggles = new WeekDayToggle[weekdays.length];
		for (int i = 0; i < weekdays.length; i++) {
			dayToggles[i] = new WeekDayToggle(getContext(), null, weekdays[i], null);
			weekDayLayout.addView(dayToggles[i]);
		}
		
		subItemLayout = findViewById(R.id.sub_item_layout);
		expandButton = findViewById(R.id.expand_button);
		
		expandButton.setOnClickListener(this);
		
		animating = false;
		expanded = false;
		refresh();
	}

	@Override
	public void collapse(boolean animate) {
		// Nothing to collapse without rows, and a collapse requested mid-animation is ignored, so
		// a second tap during the animation does nothing.
		if (subItemLayout.getChildCount() > 0 && !animating) {
			expanded = false;
			animating = true;
			if (animate) {
				
				Animation buttonRotator = AnimationUtils.loadAnimation(getContext(), R.anim.button_expand_rotator);
				expandButton.clearAnimation();
				buttonRotator.setAnimationListener(new ExpandRotationListener(this));
				expandButton.startAnimation(buttonRotator);
				
				// Walks rows from last to first, so the bottom row starts first; e.g. 3 rows start
				// at +0 ms (row 2), +100 ms (row 1) and +200 ms (row 0).
				int children = subItemLayout.getChildCount();
				for (int i = 0; i < children ; i++) {
					SubTaskItemView item = (SubTaskItemView) subItemLayout.getChildAt(children - 1 - i);
					
					Animation itemRemover = AnimationUtils.loadAnimation(getContext(), R.anim.item_remove_scaler);
					itemRemover.setStartTime(AnimationUtils.currentAnimationTimeMillis() + i * 100);
					// The end listener goes on row 0, the row that starts last, so the layout is
					// emptied only then.
					if (i == children-1) {
						itemRemover.setAnimationListener(new CollapseEndListener(this));
					}
					
					item.clearAnimation();
					item.setAnimation(itemRemover);
				}
			} else {
				// Without animation the icon, rows and flag are all reset within this call.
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
		// Rows already present mean it is expanded; returning avoids adding duplicate rows.
		if (subItemLayout.getChildCount() > 0) {
			return;
		}
		
		listener.onItemExpanding(true);
		expanded = true;
		animating = true;
		
		Animation buttonRotator = AnimationUtils.loadAnimation(getContext(), R.anim.button_expand_rotator);
		expandButton.clearAnimation();
		buttonRotator.setAnimationListener(new CollapseRotationListener(this));
		expandButton.startAnimation(buttonRotator);
		
		// Rows are added top-down with a 100 ms stagger each, the reverse of collapse's order,
		// each row sharing its note's StringBuilder.
		for (int i = 0; i < task.getNoteCount(); i++) {
			SubTaskItemView item = new SubTaskItemView(this.page, this, task.getNote(i));
			Animation itemAdder = AnimationUtils.loadAnimation(getContext(), R.anim.item_add_scaler);
			if (i == task.getNoteCount()-1) {
				itemAdder.setAnimationListener(new ExpandEndListener(this));
			}
			itemAdder.setStartTime(AnimationUtils.currentAnimationTimeMillis() + i * 100);
			item.setAnimation(itemAdder);
			subItemLayout.addView(item);
		}
		
		// Scrolls the page so the newly expanded card is in view.
		this.page.scrollToView(this);
	}
	
	/**
	 * Re-reads title, importance and weekday flags from the draft; runs at construction and can be
	 * called again after edits.
	 */
	public void refresh() {
		title.setText(task.getTitle());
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

	@Override
	public void onClick(View v) {
		// Only the expand button registers this view as its click listener.
		switch (v.getId()) {
		case R.id.expand_button:
			if (expanded) {
				this.collapse(true);
			} else {
				this.expand();
			}
		}
	}
}
