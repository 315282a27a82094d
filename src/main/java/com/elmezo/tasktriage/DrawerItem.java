package com.elmezo.tasktriage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * A row of the navigation drawer: the header (app name), or a page with a title and an optional
 * icon. The drawer list marks the current page as checked.
 */
public class DrawerItem extends TextView implements Checkable {

	private static final int CHECKED_COLOR = new ColorBuilder(0, 0, 0, 30).build();

	private boolean checked;

	/**
	 * The header; it opens no page.
	 */
	public DrawerItem(Context context) {
		super(context);
		init(R.string.app_name, 0);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
	}

	public DrawerItem(Context context, int title) {
		this(context, title, 0);
	}

	public DrawerItem(Context context, int title, int icon) {
		super(context);
		init(title, icon);
	}

	private void init(int title, int icon) {
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
		                                              getResources().getDisplayMetrics());

		setText(title);
		setTextColor(ThemeColors.getColor(R.color.text, getContext()));
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(padding, padding, padding, padding);
		setCompoundDrawablePadding(padding);
		setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		setTypeface(null, checked ? Typeface.BOLD : Typeface.NORMAL);
		setBackgroundColor(checked ? CHECKED_COLOR : Color.TRANSPARENT);
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
