/*
 * Lets a page collapse an expandable item, with or without animation, and query its state.
 */
package com.elmezo.tasktriage;

public interface Expandable {

	public void collapse(boolean animate);

	public boolean isExpanded();
	
}
