/*
 * Holds the framework attribute ids for name, id and tag, in that order.
 */
package com.elmezo.tasktriage;

class ViewAttributes {
	public static final int[] viewAttrs =
		{ android.R.attr.name,
		  android.R.attr.id,
		  android.R.attr.tag };
}
