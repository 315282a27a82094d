/*
 * Forwards the home-as-up and home-button flags to one framework action bar; BaseActivity builds a
 * new holder, with a non-null bar, on each call.
 */
package com.elmezo.tasktriage;

import android.app.ActionBar;

/**
 * Wraps the framework action bar.
 */
public class ActionBarHolder {

	private final ActionBar actionBar;

	ActionBarHolder(ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	public void setDisplayHomeAsUpEnabled(boolean value) {
		actionBar.setDisplayHomeAsUpEnabled(value);
	}

	public void setHomeButtonEnabled(boolean value) {
		actionBar.setHomeButtonEnabled(value);
	}
}
