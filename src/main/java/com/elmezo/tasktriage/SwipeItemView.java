package com.elmezo.tasktriage;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A list row that inflates its layout into itself. A tap gives onSingleTap, a horizontal fling
 * gives onFling when swiping is on, and a long press starts the page's drag when dragging is on.
 */
public abstract class SwipeItemView extends FrameLayout {
	private final BaseListFragment page;
	private final boolean swipeEnabled;
	private final boolean dragEnabled;
	private final GestureDetector detector;

	public SwipeItemView(BaseListFragment page, boolean swipeEnabled, boolean dragEnabled) {
		super(page.getActivity());
		this.page = page;
		this.swipeEnabled = swipeEnabled;
		this.dragEnabled = dragEnabled;
		detector = new GestureDetector(getContext(), new GestureListener());
	}

	protected abstract void onSingleTap(MotionEvent event);

	protected abstract void onFling(MotionEvent event1, MotionEvent event2, float velocityX,
			float velocityY);

	/**
	 * Keeps the whole gesture, so a row nested in another takes its own taps.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		return true;
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent event) {
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			onSingleTap(event);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX,
				float velocityY) {
			if (!swipeEnabled || Math.abs(velocityX) <= Math.abs(velocityY)) {
				return false;
			}
			SwipeItemView.this.onFling(event1, event2, velocityX, velocityY);
			return true;
		}

		@Override
		public void onLongPress(MotionEvent event) {
			if (dragEnabled) {
				performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
				page.onDragStart(SwipeItemView.this);
			}
		}
	}
}
