package com.elmezo.tasktriage;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A user draft for a new task.
 * 
 * The routine id defaults to -1.
 * 
 * Title is allowed to be empty, and is trimmed.
 * 
 * There is one flag for each Weekday value.
 * 
 * Each note becomes a subtask of the created task. Whitespace on edges is
 * trimmed, while inner whitespace is preserved.
 * 
 */
public class TaskDraft
{

	private int routineId;
	private String title;
	private boolean important;
	/**
	 * One Boolean per Weekday, indexed by ordinal; the list length must stay equal to
	 * Weekday.values().length.
	 */
	private ArrayList flags;
	/**
	 * Holds the caller's StringBuilder objects, not copies. StringBuilder keeps identity equality,
	 * so remove and indexOf match only that same object.
	 */
	private ArrayList notes;

	public TaskDraft()
	{

		this.routineId = -1;
		this.title = "";
		this.important = false;
		int size = Weekday.values().length;
		this.flags = new ArrayList(size);
		for (int i = 0; i < size; i++)
		{
			flags.add(new Boolean(false));
		}
		this.notes = new ArrayList();
	}

	/**
	 * Notes are read with toString() now, so later edits to a builder do not change this task.
	 */
	public Task toTask()
	{

		Task task = new Task();
		task.setGroupId(this.routineId);
		task.setTitle(this.title);
		task.setImportant(this.important);
		Iterator iterator = notes.iterator();
		while (iterator.hasNext())
		{
			StringBuilder note = (StringBuilder) iterator.next();

			Task subtask = new Task();
			subtask.setTitle(note.toString());
			task.addSubtask(subtask);
		}

		return task;
	}

	public void setRoutineId(int routineId)
	{

		this.routineId = routineId;
	}

	public void setFlag(Weekday weekday, boolean state)
	{

		flags.set(weekday.ordinal(), new Boolean(state));
	}

	public void setTitle(String title)
	{

		this.title = title.trim();
	}

	/**
	 * Trims the given builder in place, e.g. "  buy milk \n" becomes "buy milk"; an all-whitespace
	 * note is kept as an empty one.
	 */
	public void addNote(StringBuilder note)
	{

		while (note.length() > 0 && Character.isWhitespace(note.charAt(0)))
		{
			note.deleteCharAt(0);
		}
		while (note.length() > 0
				&& Character.isWhitespace(note.charAt(note.length() - 1)))
		{
			note.deleteCharAt(note.length() - 1);
		}
		notes.add(note);
	}

	/**
	 * destination counts positions after removal: moving a in [a, b, c] to 2 gives [b, c, a]. A
	 * note not in the list is ignored.
	 */
	public void moveNote(StringBuilder note, int destination)
	{

		if (notes.remove(note))
		{
			notes.add(destination, note);
		}
	}

	public void setImportant(boolean state)
	{

		important = state;
	}

	public boolean getFlag(Weekday weekday)
	{

		return ((Boolean) flags.get(weekday.ordinal())).booleanValue();
	}

	public int getNoteCount()
	{

		return notes.size();
	}

	public int indexOfNote(StringBuilder note)
	{

		return notes.indexOf(note);
	}

	public StringBuilder getNote(int index)
	{

		return (StringBuilder) notes.get(index);
	}

	public int getRoutineId()
	{

		return routineId;
	}

	public void removeNote(StringBuilder note)
	{

		notes.remove(note);
	}

	public String getTitle()
	{

		return title;
	}

	public boolean hasAnyFlag()
	{

		Iterator iterator = flags.iterator();
		while (iterator.hasNext())
		{
			if (((Boolean) iterator.next()).booleanValue())
			{
				return true;
			}
		}
		return false;
	}

	public boolean hasNotes()
	{

		return notes.size() > 0;
	}

	/**
	 * The routine id is not checked, and notes count only when non-empty, so a draft holding just
	 * blank notes is empty.
	 */
	public boolean isEmpty()
	{

		if (title.isEmpty() == false)
		{
			return false;
		}

		if (important)
		{
			return false;
		}

		if (this.hasAnyFlag())
		{
			return false;
		}

		if (this.hasNotes())
		{
			Iterator iterator = notes.iterator();
			while (iterator.hasNext())
			{
				if (((StringBuilder) iterator.next()).length() > 0)
				{
					return false;
				}
			}
		}

		return true;
	}

	public boolean isImportant()
	{

		return important;
	}

	public void removeEmptyNotes()
	{

		int i = 0;
		while (i < notes.size())
		{
			if (((StringBuilder) notes.get(i)).length() == 0)
			{
				notes.remove(i);
				// Undoes the increment below so the note shifted into slot i is checked too.
				i--;
			}
			i++;
		}
	}
}
