package com.elmezo.tasktriage;

import android.graphics.Bitmap;
import android.view.View;

/**
 * A tutorial caption pointing at a view, drawn above or below it by OverlayView.
 */
public class Highlight {

	private final View view;
	private final boolean above;
	private final int textRes;
	private Bitmap bitmap;

	public Highlight(View view, boolean above, int textRes) {
		this.view = view;
		this.above = above;
		this.textRes = textRes;
	}

	public View getView() {
		return view;
	}

	public boolean isAbove() {
		return above;
	}

	public int getTextRes() {
		return textRes;
	}

	/**
	 * @return the rendered caption; set by HighlightShowRunnable.
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
