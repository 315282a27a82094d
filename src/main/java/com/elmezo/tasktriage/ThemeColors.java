/*
 * Resolves a colour resource to an ARGB int through ContextCompat, with the argument order
 * swapped.
 */
package com.elmezo.tasktriage;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Reads colour resources.
 */
public class ThemeColors {

	public static int getColor(int colorRes, Context context) {
		return ContextCompat.getColor(context, colorRes);
	}
}
