/*
 * Models one to-do item with a title, done and important flags, an optional due date stored at
 * local midnight, a group id and a list of child tasks. When child tasks exist, completion and due
 * state come from them: isDone requires every child to be done, and the includeSubtasks queries
 * combine the task's own date with the dates of undone children, taking the earliest. compareTo
 * orders undone before done, then important before not, then by due days through
 * compareByPriority, and insertSubtaskSorted uses it to place children. normalize clears a
 * parent's stored done flag and removes blank children.
 */
package com.elmezo.tasktriage;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;

public class Task
{
	private String title;
	private boolean done;
	private boolean important;
	/**
	 * Null when there is no due date; setDueDate and setDueToday store local midnight, so day
	 * counts compare midnight to midnight.
	 */
	private Calendar dueDate;
	/**
	 * Only one level of children is consulted by the includeSubtasks queries, since they ask each
	 * child with includeSubtasks false.
	 */
	private ArrayList<Task> subtasks;

    // This must be negative if unused
    private int groupId;

	/**
	 * Compares getDaysUntilDue(true) of both tasks, so fewer days sorts first and overdue
	 * negatives sort earliest; it is only called when both have a date, because an undated task
	 * also reports -1.
	 */
	private int compareDueDays(Task other)
	{
		int result = 0;

		if (getDaysUntilDue(true) < other.getDaysUntilDue(true))
		{
			result = -1;
		}
		else if (getDaysUntilDue(true) > other.getDaysUntilDue(true))
		{
			result = 1;
		}
		else
		{
			result = 0;
		}

		return result;
	}

	/**
	 * Negative means this task sorts first. A dated task goes ahead of an undated one only when it
	 * is due today or earlier, or when isDueHasPriorityEnabled is set. Otherwise the two tie at 0.
	 */
	private int compareByPriority(Task other)
	{
		int result = 0;
	
		// Higher priority (the item considered smaller) goes first.
		if (hasDueDate(true))
		{
			// If they both have a due date, the one with the fewest days wins
			if (other.hasDueDate(true))
			{
				result = compareDueDays(other);
			}
			else
			{
				// A dated task beats an undated one when it is due or the setting asks for it
				if (isDueOrOverdue(true) || AppController.getInstance().getSettings().isDueHasPriorityEnabled())
				{
					result = -1;
				}
				else
				{
					result = 0;
				}
			}
		}
		else
		{
			if (other.hasDueDate(true))
			{
				// A dated task beats an undated one when it is due or the setting asks for it
				if (other.isDueOrOverdue(true) || AppController.getInstance().getSettings().isDueHasPriorityEnabled())
				{
					result = 1;
				}
				else
				{
					result = 0;
				}
			}

			// Undated tasks tie with undated tasks
		}

		return result;
	}

	/**
	 * Removes children that have an empty title and no own due date. The i-- before i++ keeps the
	 * index on the element that slid into the removed slot, so consecutive blank children are all
	 * removed.
	 */
	private void removeBlankSubtasks()
	{
		int i = 0;

		while (i < subtasks.size())
		{
			Task subtask = subtasks.get(i);

			if (subtask.getTitle().isEmpty() && !subtask.hasDueDate(false))
			{
				subtasks.remove(i);
				i--;
			}

			i++;
		}
	}

	public Task()
	{
        // -1 marks no group; hasGroupId tests groupId >= 0.
        groupId = -1;
		title = "";
		done = false;
		important = false;
		dueDate = null;
		subtasks = new ArrayList<Task>();
	}

	public int getSubtaskCount()
	{
		return subtasks.size();
	}

	/**
	 * Returns null when there is no date. With includeSubtasks and children, the result is the
	 * earliest of the task's own date and the own dates of undone children; for example, an own
	 * date on day 10 with undone children due on day 8 and day 12 gives day 8, and a done child
	 * due on day 5 is ignored.
	 */
	public Long getDueMillis(boolean includeSubtasks)
	{
		Long result = null;

		if (includeSubtasks && hasSubtasks())
		{
			if (hasDueDate(false))
			{
				result = dueDate.getTimeInMillis();
			}

			for (Task current : subtasks)
			{
				Long dueMillis = current.getDueMillis(false);

				// Ignore done, ignore null, take the smallest otherwise
				if (!current.isDone() && dueMillis != null && (result == null || dueMillis < result.longValue()))
				{
					result = dueMillis;
				}
			}
		}
		else
		{
			if (hasDueDate(false))
			{
				result = dueDate.getTimeInMillis();
			}
		}

		return result;
	}

	/**
	 * Returns null when hasDueDate(includeSubtasks) is false; otherwise returns two lines, the
	 * weekday and month/day of the due date, then the same relative label as getDueShortLabel.
	 */
	public String getDueDescription(Context activityContext, boolean includeSubtasks)
	{
		String description = null;
	
		if (hasDueDate(includeSubtasks))
		{
			Calendar due = Calendar.getInstance();
			DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();

			// Unboxing is covered by the hasDueDate check above, which applies the same
			// includeSubtasks rule as getDueMillis.
			due.setTimeInMillis(getDueMillis(includeSubtasks));

			// getWeekdays() is indexed by Calendar.DAY_OF_WEEK (1 to 7), so that value indexes it
			// directly; Calendar.MONTH is zero-based, hence the + 1 on the next line.
			description = dateFormatSymbols.getWeekdays()[due.get(Calendar.DAY_OF_WEEK)] + " ";
			description = description + (due.get(Calendar.MONTH) + 1) + "/" + due.get(Calendar.DAY_OF_MONTH);
			description = description + "\n";

			long daysUntilDue = getDaysUntilDue(includeSubtasks);
	
			if (daysUntilDue == 0)
			{
				description = description + activityContext.getString(R.string.today);
			}
			else if (daysUntilDue == 1)
			{
				description = description + activityContext.getString(R.string.tomorrow);
			}
			else if (daysUntilDue < 0)
			{
				description = description + activityContext.getString(R.string.overdue);
			}
			else
			{
				description = description + daysUntilDue + " " + activityContext.getString(R.string.days);
			}
		}

		return description;
	}

	public void setGroupId(int value)
	{
		groupId = value;
	}

	/**
	 * Keeps only the calendar day of millis in the default time zone and clears the time to
	 * midnight, so getDaysUntilDue compares midnight to midnight.
	 */
	public void setDueDate(long millis)
	{
		dueDate = Calendar.getInstance();
		dueDate.setTimeInMillis(millis);
		dueDate.set(Calendar.HOUR_OF_DAY, 0);
		dueDate.set(Calendar.MINUTE, 0);
		dueDate.set(Calendar.SECOND, 0);
		dueDate.set(Calendar.MILLISECOND, 0);
	}

	public void addSubtask(Task value)
	{
		subtasks.add(value);
	}

	/**
	 * value must already be a child, because moveSubtask does nothing for an absent task. The task
	 * is first moved to the end, so the scan over all but the last slot compares it only with the
	 * other children. It lands before the first child it sorts ahead of, or also before the first
	 * equal one when moveTasks is set; otherwise it stays last.
	 */
	public void insertSubtaskSorted(Task value, boolean moveTasks)
	{
		int oldPosition = subtasks.size() - 1;

		moveSubtask(value, oldPosition);
		
		int newPosition = oldPosition;

		for (int i = 0; i < subtasks.size() - 1; i++)
		{
			int comparison = value.compareTo(subtasks.get(i));

			// With children ranked A < B = C and value equal to B, moveTasks false leaves it last
			// after C, while moveTasks true puts it at index 1 before B.
			if (comparison < 0 || (moveTasks && comparison <= 0))
			{
				newPosition = i;
				break;
			}
		}

		moveSubtask(value, newPosition);
	}

	public void moveSubtask(Task value, int position)
	{
		if (subtasks.remove(value))
		{
			subtasks.add(position, value);
		}
	}

	/**
	 * Trims surrounding whitespace, so a title made only of spaces becomes empty and counts as
	 * blank for isBlank and removeBlankSubtasks.
	 */
	public void setTitle(String value)
	{
		title = value.trim();
	}

	public int countCompletedSubtasks()
	{
		int result = 0;

		for (int i = 0; i < subtasks.size(); i++)
		{
			if (subtasks.get(i).isDone())
			{
				result++;
			}
		}

		return result;
	}

	/**
	 * Negative means this task sorts first. Undone tasks sort before done ones, then important
	 * before unimportant, then compareByPriority decides. Two done tasks tie at 0 whatever their
	 * other fields are.
	 */
	public int compareTo(Task other)
	{
		int result = 0;

		if (isDone())
		{
			if (other.isDone())
			{
				result = 0;
			}
			else
			{
				result = 1;
			}
		}
		else
		{
			if (other.isDone())
			{
				result = -1;
			}
			else
			{
				if (isImportant())
				{
					if (other.isImportant())
					{
						result = compareByPriority(other);
					}
					else
					{
						result = -1;
					}
				}
				else
				{
					if (other.isImportant())
					{
						result = 1;
					}
					else
					{
						result = compareByPriority(other);
					}
				}
			}
		}

		return result;
	}

	/**
	 * Counts whole days from today's local midnight to the due instant, truncated by integer
	 * division: due today gives 0, tomorrow 1, yesterday -1. With no date it also returns -1, so
	 * callers check hasDueDate first.
	 */
	public long getDaysUntilDue(boolean includeSubtasks)
	{
		long result;

		if (hasDueDate(includeSubtasks))
		{
			Calendar due = Calendar.getInstance();
			due.setTimeInMillis(getDueMillis(includeSubtasks));
			Calendar today = Calendar.getInstance();
			today.set(Calendar.HOUR_OF_DAY, 0);
			today.set(Calendar.MINUTE, 0);
			today.set(Calendar.SECOND, 0);
			today.set(Calendar.MILLISECOND, 0);
			result = (due.getTimeInMillis() - today.getTimeInMillis()) / DateUtils.DAY_IN_MILLIS;
		}
		else
		{
			result = -1;
		}

		return result;
	}

	public Task getSubtask(int position)
	{
		return subtasks.get(position);
	}

	/**
	 * Returns null without a due date; otherwise returns today, tomorrow or overdue, or the day
	 * count followed by the days string, for example 3 days.
	 */
	public String getDueShortLabel(Context activityContext, boolean includeSubtasks)
	{
		String label = null;

		if (hasDueDate(includeSubtasks))
		{
			long daysUntilDue = getDaysUntilDue(includeSubtasks);

			if (daysUntilDue == 0)
			{
				label = activityContext.getString(R.string.today);
			}
			else if (daysUntilDue == 1)
			{
				label = activityContext.getString(R.string.tomorrow);
			}
			else if (daysUntilDue < 0)
			{
				label = activityContext.getString(R.string.overdue);
			}
			else
			{
				label = daysUntilDue + " " + activityContext.getString(R.string.days);
			}
		}

		return label;
	}

	public int getGroupId()
	{
		return groupId;
	}

	public int indexOfSubtask(Task value)
	{
		return subtasks.indexOf(value);
	}

	/**
	 * With includeSubtasks and children, true when the task has its own date or any undone child
	 * has one; otherwise true only when its own date is set.
	 */
	public boolean hasDueDate(boolean includeSubtasks)
	{
		boolean result = true;

		if (includeSubtasks && hasSubtasks())
		{
			if (dueDate == null)
			{
				boolean found = false;

				for (Task current : subtasks)
				{
					if (!current.isDone() && current.hasDueDate(false))
					{
						found = true;
						break;
					}
				}

				if (!found)
				{
					result = false;
				}
			}
		}
		else
		{
			result = (dueDate != null);
		}

		return result;
	}

	public String getTitle()
	{
		return title;
	}

	public void removeSubtask(Task value)
	{
		subtasks.remove(value);
	}

	public void setDone(boolean value)
	{
		done = value;
	}

	public boolean hasGroupId()
	{
		return (groupId >= 0);
	}
	
	public boolean isDueOrOverdue(boolean includeSubtasks)
	{
		// Due today or earlier qualifies, since day counts of 0 and below pass.
		return hasDueDate(includeSubtasks) && getDaysUntilDue(includeSubtasks) <= 0;
	}

	public boolean hasSubtasks()
	{
		return subtasks.size() > 0;
	}

	public void setImportant(boolean value)
	{
		important = value;
	}

	/**
	 * A task with children is done only when every child is done, and its own done flag is
	 * ignored; without children, the flag decides.
	 */
	public boolean isDone()
	{
		boolean result = false;
	
		if (hasSubtasks())
		{
			result = true;

			for (int i = 0; i < subtasks.size(); i++)
			{
				if (!subtasks.get(i).isDone())
				{
					result = false;
					break;
				}
			}
		}
		else
		{
			result = done;
		}

		return result;
	}

	/**
	 * Blank means nothing was entered: empty title, done flag clear, not important, no own due
	 * date, and every child title empty. It reads the raw done field, not isDone.
	 */
	public boolean isBlank()
	{
		boolean result = true;
	
		if (!title.isEmpty())
		{
			result = false;
		}
		else if (done)
		{
			result = false;
		}
		else if (important)
		{
			result = false;
		}
		else if (hasDueDate(false))
		{
			result = false;
		}
		else if (hasSubtasks())
		{
			for (int i = 0; i < subtasks.size(); i++)
			{
				if (!subtasks.get(i).getTitle().isEmpty())
				{
					result = false;
					break;
				}
			}
		}

		return result;
	}

	public boolean isImportant()
	{
		return important;
	}

	/**
	 * Clears the stored done flag on a task with children, since isDone ignores it there, then
	 * removes blank children; if all children were blank, the task ends childless with done false.
	 */
	public void normalize()
	{
		if (done && hasSubtasks())
		{
			done = false;
		}

		removeBlankSubtasks();
	}

	/**
	 * Uses the same index step-back as removeBlankSubtasks, so adjacent done children are all
	 * removed.
	 */
	public void removeCompletedSubtasks()
	{
		int i = 0;

		while (i < subtasks.size())
		{
			if (subtasks.get(i).isDone())
			{
				subtasks.remove(i);
				i--;
			}

			i++;
		}
	}

	public void clearDueDate()
	{
		dueDate = null;
	}

	public void clearGroupId()
	{
		groupId = -1;
	}

	/**
	 * Sets the due date to today's local midnight, so getDaysUntilDue then returns 0.
	 */
	public void setDueToday()
	{
		dueDate = Calendar.getInstance();
		dueDate.set(Calendar.HOUR_OF_DAY, 0);
		dueDate.set(Calendar.MINUTE, 0);
		dueDate.set(Calendar.SECOND, 0);
		dueDate.set(Calendar.MILLISECOND, 0);
	}
}
