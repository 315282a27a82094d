/*
 * Shows the no-tasks placeholder from item_no_tasks, with its text set from the string resource
 * the page passes in.
 */
package com.elmezo.tasktriage;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class EmptyStateView
extends FrameLayout {

	public EmptyStateView(Context context, int stringId) {
		super(context);
		inflate(context, R.layout.item_no_tasks, this);
		((TextView) findViewById(R.id.text_view)).setText(stringId);
	}
}
