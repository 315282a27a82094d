package com.elmezo.tasktriage;

public interface Expandable {

	/**
	 * The argument says whether to animate, not which state to take.
	 */
	public void setExpanded(boolean animate);

	public boolean isExpanded();
	
}
