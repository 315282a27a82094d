/*
 * Submits the page's quick-add entry on click, the same action EnterKeyListener takes for Enter.
 */
package com.elmezo.tasktriage;

import android.view.View;

class SubmitClickListener
implements View.OnClickListener {
	
	final TaskListFragment page;
	
	SubmitClickListener(TaskListFragment fragment) {
		page = fragment;
	}
	
	@Override
	public void onClick(View view) {
		page.submitQuickAdd();
	}
}
