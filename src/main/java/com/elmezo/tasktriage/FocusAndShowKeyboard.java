/*
 * Focuses the quick-add field, places the cursor after its existing text, and asks the input
 * method to show the soft keyboard; ShowKeyboardMenuListener posts it when the menu item expands.
 */
package com.elmezo.tasktriage;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class FocusAndShowKeyboard
implements Runnable {
	final ShowKeyboardMenuListener listener;
	
	FocusAndShowKeyboard(ShowKeyboardMenuListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		this.listener.page.quickAddText.requestFocus();
		this.listener.page.quickAddText.setSelection(this.listener.page.quickAddText.getText().length());
		InputMethodManager imm =(InputMethodManager)
			this.listener.page.getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(this.listener.page.quickAddText,
				InputMethodManager.SHOW_IMPLICIT);
	}
}
