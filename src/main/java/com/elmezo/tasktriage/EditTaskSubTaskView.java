/*
 * Row in the task editor for one subtask, with an editable title, a due-date toggle button with a
 * date label, a delete button and a drag handle. Title edits and due-date changes are written
 * straight into the subTask object, and updateViews redraws the label, its colour and the icon
 * after each change. Pressing the drag handle hides the keyboard and then, through a posted
 * DragStartRunnable, hands the row to EditTaskFragment.relocateSubItem. A new row can play an add
 * animation whose end listener focuses the title.
 */
package com.elmezo.tasktriage;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

public class EditTaskSubTaskView extends LinearLayout implements TextWatcher, View.OnClickListener, View.OnTouchListener
{
    private EditText textField;
    ImageView moveButton;
    private ImageView dueDateButton;
    private TextView dueDateText;
    Task subTask;
    EditTaskFragment fragment;
    private Task parentTask;
    /**
     * Due date to restore when the toggle button turns the due date back on. It is saved each time
     * the date is cleared.
     */
    private Long lastDate;

    public EditTaskSubTaskView(EditTaskFragment fragment, Task parentTask, Task subTask, boolean focus, boolean animate)
    {
        this(fragment, parentTask, subTask, focus, animate, false, null);
    }

    /**
     * With animate false the row starts INVISIBLE. With skipAnim true no add animation is set, so
     * the focus request is also ignored, because the focus listener is only attached to that
     * animation. A null lastDate falls back to the parent task's due millis.
     */
    public EditTaskSubTaskView(EditTaskFragment fragment, Task parentTask, Task subTask, boolean focus, boolean animate, boolean skipAnim, Long lastDate)
    {
        super(fragment.getActivity());
        inflate(fragment.getActivity(), R.layout.edit_sub_item, this);

        this.fragment = fragment;
        this.parentTask = parentTask;
        this.subTask = subTask;

        if (lastDate != null)
            this.lastDate = lastDate;
        else
            this.lastDate = parentTask.getDueMillis(false);

        if (!animate)
            setVisibility(INVISIBLE);

        textField = findViewById(R.id.text_view);
        textField.setText(subTask.getTitle());
        textField.addTextChangedListener(this);

        moveButton = findViewById(R.id.move_button);
        moveButton.setOnTouchListener(this);
        findViewById(R.id.delete_button).setOnClickListener(this);

        dueDateButton = findViewById(R.id.due_date_button);
        dueDateButton.setOnClickListener(this);
        dueDateText = findViewById(R.id.due_date_text_view);
        dueDateText.setOnClickListener(this);

        // Runs before the animation is set, so the label, colour and icon already match subTask
        // when the row first draws.
        updateViews();

        if (!skipAnim)
        {
            // Animate the view adding.
            Animation anim = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.edit_add_scaler);
            if (focus)
                anim.setAnimationListener(new EditTaskSubTaskFocusListener(this));
            setAnimation(anim);
        }
    }

    /**
     * The label becomes INVISIBLE, not GONE, when there is no due date, so it keeps its space and
     * the row's layout does not shift as the date is toggled. The due-date hint is shown only when
     * tryShowHint returns true.
     */
    final void updateViews()
    {
        dueDateText.setText(subTask.getDueDescription(fragment.getActivity(), false));
        if (subTask.isDueOrOverdue(false))
            dueDateText.setTextColor(ThemeColors.getColor(R.color.due_priority, getContext()));
        else
            dueDateText.setTextColor(ThemeColors.getColor(R.color.text, getContext()));
        if (subTask.hasDueDate(false)) {
            dueDateButton.setImageResource(R.drawable.ic_schedule_24dp);
            dueDateText.setVisibility(VISIBLE);

            if (AppController.getInstance().getStatus().tryShowHint(HintKind.EDIT_DUE_DATE)) {
                ArrayList<Highlight> list = new ArrayList<>();
                list.add(new Highlight(dueDateText, true, R.string.tutorial_edit_due_date_text));
                fragment.showHighlights(list);
            }
        }
        else {
            dueDateButton.setImageResource(R.drawable.ic_schedule_24dp_deselected);
            dueDateText.setVisibility(INVISIBLE);
        }
    }

    public void refresh()
    {
        updateViews();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Every edit goes straight into the subtask's title; this view has no separate save step.
        subTask.setTitle(s.toString());
    }

    public void focusTextField()
    {
        textField.requestFocus();
        // Places the cursor after the last character, so typing continues the existing title.
        textField.setSelection(textField.getText().length());
        InputMethodManager imm = (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(textField, InputMethodManager.SHOW_IMPLICIT);
    }

    protected Long getLastDate()
    {
        return lastDate;
    }

    public Task getSubTask()
    {
        return subTask;
    }

    @Override
    public void onClick(View v)
    {
        // A blank subtask is removed at once. Any other subtask goes through DeleteSubItemDialog
        // first.
        if (v.getId() == R.id.delete_button)
        {
            if (subTask.isBlank())
                // Should auto-delete an empty item without asking first.
                fragment.removeSubItem(this);
            else
                new DeleteSubItemDialog(fragment, this);
        }
        else if (v.getId() == R.id.due_date_button)
        {
            // Toggles the due date. Turning it on uses lastDate when set, otherwise today; turning
            // it off first saves the current millis into lastDate. So off then on gives back the
            // same date, for example a subtask due on the 12th is due on the 12th again.
            if (!subTask.hasDueDate(false))
            {
                if (lastDate != null)
                    subTask.setDueDate(lastDate);
                else
                    subTask.setDueToday();
            }
            else
            {
                lastDate = subTask.getDueMillis(false);
                subTask.clearDueDate();
            }
            updateViews();
        }
        else if (v.getId() == R.id.due_date_text_view)
        {
            // Seeds the picker with the current due millis; DueDateListener writes the picked date
            // back and calls updateViews.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(subTask.getDueMillis(false));
            fragment.showDialog(new DatePickerDialog(fragment.getActivity(), new DueDateListener(this),
                                                         calendar.get(Calendar.YEAR),
                                                         calendar.get(Calendar.MONTH),
                                                         calendar.get(Calendar.DAY_OF_MONTH)));
        }
    }

    @Override @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event)
    {
        boolean handled = false;
        if (v.getId() == R.id.move_button)
        {
            // Only ACTION_DOWN on the move button is consumed. Every other event returns false and
            // is left to other handlers.
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                InputMethodManager imm = (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textField.getWindowToken(), 0);

                // We need to wait for the keyboard to disappear before calculating the coordinates.
                new Handler().post(new DragStartRunnable(this, this));
                handled = true;
            }
        }
        return handled;
    }
}
