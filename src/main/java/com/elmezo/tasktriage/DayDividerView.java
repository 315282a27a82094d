/*
 * Draws a divider row marking a day boundary, bound to one of TaskManager's sentinel tasks and
 * exposing it through getTask. Taps and flings do nothing, and refresh has no work to do.
 */
package com.elmezo.tasktriage;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.widget.TextView;

@SuppressLint("ClickableViewAccessibility")
public class DayDividerView extends SwipeItemView implements TaskHolder {

	private Task task;

	public DayDividerView(BaseListFragment page, Task task) {
		super(page, false, false);
		inflate(page.getActivity(), R.layout.list_day_divider, this);
		this.task = task;
		TextView above = findViewById(R.id.above_text_view);
		TextView below = findViewById(R.id.below_text_view);
		TaskManager taskManager = TaskManager.getInstance();
		// Sentinels are matched by identity: the top one labels Today above and Tomorrow below,
		// the bottom one Tomorrow above and Later below; any other task keeps the layout's own
		// texts.
		if (taskManager.getTopSentinel() == task) {
			above.setText(R.string.today);
			below.setText(R.string.tomorrow);
		} else if (taskManager.getBottomSentinel() == task) {
			above.setText(R.string.tomorrow);
			below.setText(R.string.later);
		}
		refresh();
	}

	public void refresh() {
	}

	@Override
	protected void onSingleTap(MotionEvent event) {
	}

	@Override
	protected void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	}
	
	@Override
	public Task getTask() {
		return task;
	}
}
