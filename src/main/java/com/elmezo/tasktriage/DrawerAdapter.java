package com.elmezo.tasktriage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.elmezo.tasktriage.gui.BaseDrawerActivity;

import java.util.ArrayList;

/**
 * Hands the drawer list its prepared DrawerItem views; every row reports its clicks to the given
 * listener.
 */
public class DrawerAdapter extends ArrayAdapter {

	public DrawerAdapter(Context context, BaseDrawerActivity activity, int resource, ArrayList items,
	                     View.OnClickListener listener) {
		super(context, resource, items);

		for (Object item : items) {
			((View) item).setOnClickListener(listener);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return (View) getItem(position);
	}

	/**
	 * The rows are fixed views, so the list must not recycle them.
	 */
	@Override
	public int getItemViewType(int position) {
		return IGNORE_ITEM_VIEW_TYPE;
	}

	/**
	 * The header at position 0 is not a page.
	 */
	@Override
	public boolean isEnabled(int position) {
		return position > 0;
	}
}
