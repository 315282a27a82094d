package com.elmezo.tasktriage;

/**
 * Keys for AppStatus hint flags. The number of values sizes that map.
 */
public enum HintKind
{
	
	LIST_SWIPE,
	LIST_MASTER,
	LIST_SUB,
	LIST_DRAG,
	EDIT,
	EDIT_DUE_DATE,
	EDIT_RECURRING;
	
}
