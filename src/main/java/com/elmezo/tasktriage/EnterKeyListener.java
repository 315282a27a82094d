/*
 * Submits the page's quick-add entry on Enter's key-down only, so one press submits once.
 */
package com.elmezo.tasktriage;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener
implements View.OnKeyListener {
	final TaskListFragment page;
	
	EnterKeyListener(TaskListFragment fragment) {
		this.page = fragment;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN &&
				event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			this.page.submitQuickAdd();
		}
		// Returning false leaves the key unconsumed, so the view's normal handling still runs.
		return false;
	}
}
