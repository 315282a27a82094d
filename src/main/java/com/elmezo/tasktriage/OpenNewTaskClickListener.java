/*
 * Hands clicks to the page's createDefaultItem, which each page overrides to open its own editor.
 */
package com.elmezo.tasktriage;

import android.view.View;

class OpenNewTaskClickListener
implements View.OnClickListener {
	
	final TaskListFragment page;
	
	OpenNewTaskClickListener(TaskListFragment fragment) {
		page = fragment;
	}
	
	@Override
	public void onClick(View v) {
		page.createDefaultItem();
	}
}
