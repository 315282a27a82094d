/*
 * Gives the task title field focus and asks the input method service to show the soft keyboard for
 * it. EditTaskFragment.onViewCreated posts it 250 ms after building the view, and it relies on the
 * fragment still having an activity then.
 */
package com.elmezo.tasktriage;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class EditTextFocusRunnable implements Runnable
{
	final EditTaskFragment owner;
	final EditText editText;
	
	EditTextFocusRunnable(EditTaskFragment owner, EditText editText)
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
