package com.elmezo.tasktriage;

/**
 * Told by CrossableTextView when its strike line has finished growing (true) or shrinking (false).
 */
public interface CrossListener {
	public void onCrossChanged(boolean crossed);
}
