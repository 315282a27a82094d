/*
 * Maps Calendar.DAY_OF_WEEK values, from SUNDAY (1) to SATURDAY (7), onto these constants in the
 * same order.
 */
package com.elmezo.tasktriage;

public enum Weekday
{
	SUN,
	MON,
	TUE,
	WED,
	THU,
	FRI,
	SAT;

	public static Weekday fromCalendarDay(int calendarDay)
	{
		int index = calendarDay - 1;

		if (index < 0)
		{
			index = 6;
		}

		return Weekday.values()[index];
	}
}
