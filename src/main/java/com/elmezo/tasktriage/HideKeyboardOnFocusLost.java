/*
 * Hides the soft keyboard whenever the watched view loses focus, using that view's window token;
 * gaining focus changes nothing.
 */
package com.elmezo.tasktriage;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardOnFocusLost
implements View.OnFocusChangeListener {
	final TaskListFragment page;
	
	HideKeyboardOnFocusLost(TaskListFragment fragment) {
		this.page = fragment;
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			// Hide keyboard
			InputMethodManager imm =(InputMethodManager)
					page.getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
	
}
