package com.elmezo.tasktriage;

import com.elmezo.tasktriage.gui.custom_views.overlay.OverlayView;

import java.util.ArrayList;

/**
 * Renders each highlight's caption and shows the highlights over a shaded overlay.
 */
public class HighlightShowRunnable implements Runnable {

	final OverlayView overlay;
	final ArrayList highlights;

	public HighlightShowRunnable(OverlayView overlay, ArrayList highlights) {
		this.overlay = overlay;
		this.highlights = highlights;
	}

	@Override
	public void run() {
		// Dismissed before this ran, so nothing is shown.
		if (!OverlayView.highlightsShown) {
			return;
		}

		for (Object item : highlights) {
			Highlight highlight = (Highlight) item;

			highlight.setBitmap(OverlayView.createTextBitmap(overlay,
			                    overlay.getContext().getString(highlight.getTextRes())));
		}

		overlay.highlights = highlights;
		overlay.setBackgroundColor(OverlayView.getShadeColor());
		overlay.invalidate();
	}
}
