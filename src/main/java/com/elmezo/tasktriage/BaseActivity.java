package com.elmezo.tasktriage;

import android.app.ActionBar;
import android.app.Activity;

/**
 * Activity base of the app's screens; pages are framework fragments.
 */
public class BaseActivity extends Activity {

	/**
	 * @return the action bar, or null when the theme has none.
	 */
	public ActionBarHolder getSupportActionBar() {
		ActionBar actionBar = getActionBar();

		return (actionBar != null) ? new ActionBarHolder(actionBar) : null;
	}
}
