/*
 * Gives an EditRecurringFragment text field focus and asks the input method service to show the
 * soft keyboard for it. It relies on the fragment still having an activity when it runs.
 */
package com.elmezo.tasktriage;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowKeyboardRunnable implements Runnable
{
	final EditRecurringFragment owner;
	final EditText editText;
	
	ShowKeyboardRunnable(EditRecurringFragment owner, EditText editText)
	{
		this.owner=owner;
		this.editText=editText;
	}

	@Override
	public void run()
	{
    	editText.requestFocus();
    	InputMethodManager imm=(InputMethodManager)owner.getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
    	imm.showSoftInput(editText,InputMethodManager.SHOW_IMPLICIT);
	}

}
