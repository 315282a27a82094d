package com.elmezo.tasktriage;

/**
 * Told by the expandable rows, so only one of them is open at a time.
 */
public interface ItemExpansionListener {
	/**
	 * Collapses every expanded row. Returns whether any was expanded.
	 */
	public boolean collapseAllItems(boolean animate);

	/**
	 * Called by a row before it expands.
	 */
	public void onItemExpanding(boolean expanding);
}
