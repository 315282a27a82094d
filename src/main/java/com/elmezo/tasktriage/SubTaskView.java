/*
 * One editable row in a recurring task's note list: it inflates its layout, binds an EditText to a
 * StringBuilder supplied by the caller, and wires a move handle and a delete button back to
 * EditRecurringFragment. Each text edit overwrites that buffer and calls markChanged. Pressing the
 * move handle hides the keyboard and posts MoveSubTaskRunnable, which starts the drag. Delete
 * either animates the row away or asks for confirmation. When the row is created, it can animate
 * in and take focus once the animation ends.
 */
package com.elmezo.tasktriage;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SubTaskView extends LinearLayout implements TextWatcher,View.OnClickListener,View.OnTouchListener
{
	/**
	 * Buffer shared with the caller. Edits overwrite it in place, so the fragment sees the changes
	 * without any copy back.
	 */
	private StringBuilder subTask;
	private EditText textField;
	EditRecurringFragment owner;
	ImageView moveButton;
		
	public SubTaskView(EditRecurringFragment owner, StringBuilder subTask, boolean focusOnEnd, boolean showInitially)
	{
		this(owner,subTask,focusOnEnd,showInitially,false);
	}
	
	/**
	 * With showInitially false the row is INVISIBLE but still takes its space. skipAnimation
	 * suppresses the add animation, and focusOnEnd then has no effect.
	 */
	public SubTaskView(EditRecurringFragment owner, StringBuilder subTask, boolean focusOnEnd, boolean showInitially, boolean skipAnimation)
	{
		super(owner.getActivity());
		
		inflate(owner.getActivity(),R.layout.edit_recurring_sub_item,this);
		
		this.owner=owner;
		this.subTask=subTask;
		
		if(!showInitially)
			setVisibility(View.INVISIBLE);
		
		textField=findViewById(R.id.text_view);
		textField.setText(subTask);
		textField.addTextChangedListener(this);
		
		moveButton=this.findViewById(R.id.move_button);
		moveButton.setOnTouchListener(this);
		
		this.findViewById(R.id.delete_button).setOnClickListener(this);
		
		if(!skipAnimation)
		{
			Animation anim=AnimationUtils.loadAnimation(owner.getActivity(),R.anim.edit_add_scaler);
			
			if(focusOnEnd)
				anim.setAnimationListener(new SubTaskFocusListener(this));
			
			setAnimation(anim);
		}	
	}
	
	public void focusText()
	{
		textField.requestFocus();
		// Puts the caret after the last character before asking for the keyboard.
		textField.setSelection(textField.getText().length());
		
    	InputMethodManager imm=(InputMethodManager)owner.getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
    	imm.showSoftInput(textField,InputMethodManager.SHOW_IMPLICIT);
	}	
	
	@Override
	public void afterTextChanged(Editable s)
	{
		subTask.setLength(0);
		subTask.append(s.toString());
		
		owner.markChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		
	}

	public StringBuilder getSubTask()
	{
		return subTask;
	}

	@Override
	public void onClick(View v)
	{
	    switch(v.getId())
	    {
	    case R.id.delete_button:
	    	// Blank or whitespace-only rows are removed without asking; others go through
	    	// DeleteSubTaskDialog.
	    	if(subTask.toString().trim().isEmpty())
	    		owner.animateSubItemRemoval(this);	    	
	    	else	    	
	    		new DeleteSubTaskDialog(owner,this);
	    	break;
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Only ACTION_DOWN on the move button is consumed. The drag start is posted, so it runs
		// after this touch event returns, and the row passes itself as both arguments.
		boolean handled=false;
		
		if((v.getId()==R.id.move_button)&&(event.getAction()==MotionEvent.ACTION_DOWN))
		{
			handled=true;

	    	InputMethodManager imm=(InputMethodManager)owner.getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
	    	imm.hideSoftInputFromWindow(textField.getWindowToken(),0);
	    	
			new Handler().post(new MoveSubTaskRunnable(this,this));
		}
		
		return(handled);
	}
	
}
