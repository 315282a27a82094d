/*
 * Lets the quick-add menu item expand and collapse, and on expand focuses its field with the
 * keyboard.
 */
package com.elmezo.tasktriage;

import android.view.MenuItem;

class ShowKeyboardMenuListener
implements MenuItem.OnActionExpandListener {
	final TaskListFragment page;
	
	ShowKeyboardMenuListener(TaskListFragment page) {
		this.page = page;
	}
	
	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		// Posted so focusing runs after this expansion callback returns.
		this.page.quickAddText.post(new FocusAndShowKeyboard(this));
		return true;
	}
	
	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		return true;
	}
}
