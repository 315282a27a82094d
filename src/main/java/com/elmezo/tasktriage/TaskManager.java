/*
 * Keeps the app's single ordered task list and its routines. Two sentinel Task objects split the
 * list into a top section above topSentinel, a middle section between the sentinels, and a bottom
 * section after bottomSentinel; section bounds are found by searching for the sentinels, so every
 * move must keep them in the list. insertSorted keeps tasks ordered inside a section by
 * Task.compareTo and expects the moved task to sit outside the range it scans. updateAll, once a
 * day, drops done tasks, empties the middle into the top, promotes tasks by due date and
 * importance, and spawns routine tasks, which are linked to their TaskDraft by a groupId equal to
 * its routine id.
 */
package com.elmezo.tasktriage;

import java.util.ArrayList;
import java.util.Calendar;

public class TaskManager
{
	private static TaskManager instance = null;

	private ArrayList<Task> tasks;
	private ArrayList<TaskDraft> routines;
	/**
	 * The sentinels are plain blank tasks with groupId -1 and no subtasks, so isDone is false for
	 * them and removeDone never drops them.
	 */
	private Task topSentinel;
	private Task bottomSentinel;

	/**
	 * Moves value into the range [startIndex, endIndex) of tasks. value must be in the list and
	 * normally at or after endIndex, because the position is chosen before moveTask removes it;
	 * removing an element ahead of the range would shift every index by one. With moveTasks it
	 * goes before the first task it is less than or equal to; without, it goes after the last task
	 * it is greater than or equal to, so ties keep their earlier order.
	 */
	private void insertSorted(Task value, boolean moveTasks, int startIndex, int endIndex)
	{
		if (moveTasks)
		{
			int position = endIndex;

			for (int i = startIndex; i < endIndex; i++)
			{
				if (value.compareTo(tasks.get(i)) <= 0)
				{
					position = i;
					break;
				}
			}

			moveTask(value, position);
		}
		else
		{
			int position = startIndex;

			for (int i = endIndex - 1; i >= startIndex; i--)
			{
				if (value.compareTo(tasks.get(i)) >= 0)
				{
					position = i + 1;
					break;
				}
			}

			moveTask(value, position);
		}
	}

	/**
	 * Adds a task from the routine when the routine is flagged for today's weekday and none of its
	 * tasks, matched by groupId == getRoutineId(), sit above the top sentinel.
	 */
	private void spawnRoutineForToday(TaskDraft routine)
	{
		boolean alreadySpawned = false;

		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, and fromCalendarDay turns it into the
		// Weekday used for the routine's day flags.
		Weekday today = Weekday.fromCalendarDay(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));

		if (routine.getFlag(today))
		{
			ArrayList<Task> routineTasks = getTasksForRoutine(routine);
			int topIndex = getTopIndex();

			for (int i = 0; i < routineTasks.size(); i++)
			{
				if (tasks.indexOf(routineTasks.get(i)) < topIndex)
				{
					alreadySpawned = true;
					break;
				}
			}

			if (!alreadySpawned)
			{
				Task newTask = routine.toTask();

				tasks.add(newTask);
				// The new task was appended at the end, outside the top range, as insertSorted
				// requires; false places it after equally ranked top tasks.
				insertTopSection(newTask, false);
			}
		}
	}

	/**
	 * Empties the middle section into the top: each pass moves the task just below the top
	 * sentinel above it, until the two sentinels are adjacent.
	 */
	private void compactTop()
	{
		while (getTopIndex() + 1 < getBottomIndex())
		{
			insertTopSection(tasks.get(getTopIndex() + 1), false);
		}
	}

	/**
	 * Insertion sort of the bottom section: each task is placed among the already sorted tasks
	 * before it, after any equals, so ties keep their order.
	 */
	private void sortBottomSection()
	{
		int startIndex = getBottomIndex() + 1;

		for (int i = startIndex + 1; i < tasks.size(); i++)
		{
			insertSorted(tasks.get(i), false, startIndex, i);
		}
	}

	/**
	 * Removes done tasks from every section, stepping the index back after each removal; with the
	 * remove-subtasks setting, undone tasks also lose their done children.
	 */
	private void removeDone()
	{
		boolean clearCompletedSubtasks = AppController.getInstance().getSettings().isRemoveSubsEnabled();

		int i = 0;

		while (i < tasks.size())
		{
			Task current = tasks.get(i);

			if (current.isDone())
			{
				tasks.remove(i);
				i--;
			}
			else
			{
				if (clearCompletedSubtasks)
				{
					current.removeCompletedSubtasks();
				}
			}

			i++;
		}
	}

	private void spawnRoutines()
	{
		for (TaskDraft current : routines)
		{
			spawnRoutineForToday(current);
		}
	}

	public TaskManager()
	{
		initialize();
	}

	/**
	 * Created lazily on the first call. instance is set before AppController.getInstance() runs,
	 * so a call back into getInstance from there gets this same object.
	 */
	public static TaskManager getInstance()
	{
        if (instance == null)
        {
            instance = new TaskManager();

            AppController.getInstance();
        }

        return instance;
	}

	public TaskDraft getRoutine(int position)
	{
		return routines.get(position);
	}

	public void addRoutine(TaskDraft value)
	{
		routines.add(value);
	}

	public void moveRoutine(TaskDraft value, int position)
	{
		if (routines.remove(value))
		{
			routines.add(position, value);
		}
	}

	/**
	 * With tasksToo, the routine's tasks leave the list; otherwise they stay and are set to
	 * groupId -1, so they no longer match the routine id.
	 */
	public void removeRoutine(TaskDraft value, boolean tasksToo)
	{
		if (tasksToo)
		{
			ArrayList<Task> routineTasks = getTasksForRoutine(value);

			for (Task current : routineTasks)
			{
				tasks.remove(current);
			}
		}
		else
		{
			for (Task current : getTasksForRoutine(value))
			{
				current.clearGroupId();
			}
		}

		routines.remove(value);
	}

	public void addTask(Task value)
	{
		tasks.add(value);
	}

	public void moveTask(Task value, int position)
	{
		if (tasks.remove(value))
		{
			tasks.add(position, value);
		}
	}

	// Places a task below the bottom sentinel, sorted by priority; with moveOthers it goes ahead of equal tasks
	public void insertTask(Task value, boolean moveOthers)
	{
		// endIndex is size - 1, so value is expected to be the last element, for example just
		// added with addTask, and that slot is left out of the scan.
		insertSorted(value, moveOthers, getBottomIndex() + 1, tasks.size() - 1);
	}

	/**
	 * Skipped once it has run today, in which case it returns false. After compactTop the middle
	 * section is empty, so the loops below only refill it from the bottom.
	 */
	public boolean updateAll()
	{
		boolean updated = false;

		if (!AppController.getInstance().getStatus().isCheckedToday())
		{
			removeDone();

			if (AppController.getInstance().getSettings().isOrganizeLaterEnabled())
			{
				sortBottomSection();
			}

			compactTop();

			// Move tasks due within a day into the top section
			int topSection = getTopIndex() + 1;

			// After compactTop, this loop starts at the bottom sentinel, which has no date and is
			// passed over. Moving task i above the top sentinel shifts only the tasks before i, so
			// i + 1 still holds the next unvisited task.
			for (int i = topSection; i < tasks.size(); i++)
			{
				Task current = tasks.get(i);

				// A due-day count of 1 or less qualifies: due tomorrow (1), today (0) or overdue
				// (negative).
				if (current.hasDueDate(true) && current.getDaysUntilDue(true) <= 1)
				{
					insertTopSection(current, false);
				}
			}

			// Move important tasks and tasks due within two days between the sentinels
			int bottomSection = getBottomIndex() + 1;

			// Same shifting rule as above: each moved task leaves slot i and is inserted before
			// the bottom sentinel, so no task is skipped.
			for (int i = bottomSection; i < tasks.size(); i++)
			{
				Task current = tasks.get(i);

				if (current.isImportant())
				{
					insertBottomSection(current, false);
				}
				else
				{
					if (current.hasDueDate(true) && current.getDaysUntilDue(true) <= 2)
					{
						insertBottomSection(current, false);
					}
				}
			}

			// Once we know where these have gone, spawn any that we're missing for today
			spawnRoutines();

            updated = true;
		}

        return updated;
	}

	public int indexOfRoutine(TaskDraft value)
	{
		return routines.indexOf(value);
	}

	/**
	 * Sorts value upward within its own section only: it is moved to the end, then placed among
	 * the tasks that were ahead of it, before the first one it ranks less than or equal to; if it
	 * ranks after all of them, it returns to its old slot. For example, a middle task at index 7
	 * with the top sentinel at 3 is compared with indexes 4 to 6.
	 */
	public void sortTaskIntoPlace(Task value)
	{
		int initialIndex = tasks.indexOf(value);

		moveTask(value, tasks.size() - 1);

		// Indexes are read after the move to the end. A task that was ahead of a sentinel pulled
		// that sentinel up one slot, which is why these tests use <=.
		if (initialIndex <= getTopIndex())
		{
			insertSorted(value, true, 0, initialIndex);
		}
		else if (initialIndex <= getBottomIndex())
		{
			insertSorted(value, true, getTopIndex() + 1, initialIndex);
		}
		else
		{
			insertSorted(value, true, getBottomIndex() + 1, initialIndex);
		}
	}

	// Places a task above the top sentinel, sorted by priority
	public void insertTopSection(Task value, boolean moveOthers)
	{
		insertSorted(value, moveOthers, 0, getTopIndex());
	}

	/**
	 * A routine's getRoutineId() value is the groupId its tasks carry.
	 */
	public int indexOfRoutineId(int routineId)
	{
		int result = -1;

		for (int i = 0; i < routines.size(); i++)
		{
			if (routines.get(i).getRoutineId() == routineId)
			{
				result = i;
				break;
			}
		}

		return result;
	}

	public void initialize()
	{
		tasks = new ArrayList<Task>();

		routines = new ArrayList<TaskDraft>();

		// Set up sentinels marking the section boundaries
		topSentinel = new Task();
		bottomSentinel = new Task();

		tasks.add(topSentinel);
		tasks.add(bottomSentinel);
	}

	public ArrayList<Task> getTasksForRoutine(TaskDraft value)
	{
		ArrayList<Task> result = new ArrayList<Task>();

		// Linear scan by groupId; ids from newRoutineId are non-negative, so ungrouped tasks and
		// the sentinels, all at -1, do not match them.
		int routineId = value.getRoutineId();

		for (Task current : tasks)
		{
			if (current.getGroupId() == routineId)
			{
				result.add(current);
			}
		}

		return result;
	}

	public int indexOfTask(Task value)
	{
		return tasks.indexOf(value);
	}

	public void insertBottomSection(Task value, boolean moveOthers)
	{
		insertSorted(value, moveOthers, getTopIndex() + 1, getBottomIndex());
	}

	public Task getTask(int position)
	{
		return tasks.get(position);
	}

	/**
	 * Repairs a bottom sentinel that ended up above the top one, leaving the sentinels adjacent
	 * with an empty middle. Example: bottom at 2 and top at 5; removing the bottom moves the top
	 * to 4, and inserting at 5 puts the bottom right after it. Returns whether anything moved.
	 */
	public boolean fixBoundaries()
	{
		boolean result = false;

		if (getBottomIndex() < getTopIndex())
		{
			moveTask(bottomSentinel, getTopIndex());

			result = true;
		}

		return result;
	}

	public boolean containsRoutine(TaskDraft value)
	{
		return routines.contains(value);
	}

	// Moves a task to the end of the section it is in
	public void demoteTask(Task value)
	{
		int initialIndex = tasks.indexOf(value);

		if (initialIndex < getTopIndex())
		{
			// Removing value shifts the top sentinel up one, so getTopIndex() - 1, read
			// beforehand, becomes the slot just above the sentinel; the same holds for the bottom
			// case.
			moveTask(value, getTopIndex() - 1);
		}
		else if (initialIndex < getBottomIndex())
		{
			moveTask(value, getBottomIndex() - 1);
		}
		else
		{
			moveTask(value, tasks.size() - 1);
		}
	}

	/**
	 * position is an index into the list with the sentinel already removed; fixBoundaries reorders
	 * the sentinels if this leaves the bottom above the top.
	 */
	public void moveTopSentinel(int position)
	{
		tasks.remove(topSentinel);
		tasks.add(position, topSentinel);
	}

	/**
	 * Draws random ids from 0 to Integer.MAX_VALUE - 1 until one matches no existing routine; the
	 * ids are never negative, so they cannot equal the -1 no-group value.
	 */
	public int newRoutineId()
	{
        int result = 0;
        boolean found;

        do
        {
            result = (int)(Math.random() * Integer.MAX_VALUE);
            found = false;

            for (int i = 0; i < routines.size(); i++)
            {
                if (routines.get(i).getRoutineId() == result)
                {
                    found = true;
                    break;
                }
            }
        }
        while (found);
		
		return result;
	}

	/**
	 * Deletes every task of the routine, then lets it spawn a fresh one if today is one of its
	 * flagged days; with none of its tasks left above the top sentinel, the spawn check finds
	 * nothing already spawned.
	 */
	public void removeRoutineTasks(TaskDraft value)
	{
		ArrayList<Task> tasksToRemove = getTasksForRoutine(value);

		tasks.removeAll(tasksToRemove);

		spawnRoutineForToday(value);
	}

	public void removeTask(Task value)
	{
		tasks.remove(value);
	}

	public void moveBottomSentinel(int position)
	{
		tasks.remove(bottomSentinel);
		tasks.add(position, bottomSentinel);
	}

	/**
	 * Returns the middle and bottom sections in order, skipping the bottom sentinel; the top
	 * section and its sentinel are left out.
	 */
	public ArrayList<Task> getUpcomingTasks()
	{
		ArrayList<Task> result = new ArrayList<Task>();

		int start = getTopIndex();
		int end = getBottomIndex();

		for (int i = start + 1; i < getTaskCount(); i++)
		{
			if (i != end)
			{
				result.add(getTask(i));
			}
		}

		return result;
	}

	public boolean containsTask(Task value)
	{
		return tasks.contains(value);
	}

	public int getRoutineCount()
	{
		return routines.size();
	}

	public int getTaskCount()
	{
		return tasks.size();
	}

	/**
	 * Each call searches the list, so sentinel positions stay current after any move, at the cost
	 * of a linear scan.
	 */
	public int getTopIndex()
	{
		return tasks.indexOf(topSentinel);
	}

	public Task getTopSentinel()
	{
		return topSentinel;
	}

	public int getBottomIndex()
	{
		return tasks.indexOf(bottomSentinel);
	}

	public Task getBottomSentinel()
	{
		return bottomSentinel;
	}
}
