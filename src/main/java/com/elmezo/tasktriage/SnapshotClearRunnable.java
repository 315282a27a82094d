package com.elmezo.tasktriage;

import com.elmezo.tasktriage.gui.custom_views.overlay.OverlayView;

/**
 * Redraws the overlay once more after its snapshot was dropped.
 */
public class SnapshotClearRunnable implements Runnable {

	final OverlayView overlay;

	public SnapshotClearRunnable(OverlayView overlay) {
		this.overlay = overlay;
	}

	@Override
	public void run() {
		overlay.invalidate();
	}
}
