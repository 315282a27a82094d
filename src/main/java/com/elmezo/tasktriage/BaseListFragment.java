package com.elmezo.tasktriage;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmezo.tasktriage.gui.BaseDrawerActivity;

import java.util.ArrayList;

/**
 * A page shown in BaseDrawerActivity's content frame: the lists, the editors and the settings pages.
 */
public abstract class BaseListFragment extends Fragment {
	protected abstract int getLayoutResId();

	protected abstract int getTitleResId();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutResId(), container, false);

		// A page stacked over another keeps the taps that fall on it.
		view.setClickable(true);
		return view;
	}

	/**
	 * Read right after the page is committed, before it is attached, so the app context is used.
	 */
	public String getPageTitle() {
		return AppController.getContext().getString(getTitleResId());
	}

	BaseDrawerActivity getDrawerActivity() {
		return (BaseDrawerActivity) getActivity();
	}

	/**
	 * Shows a snapshot of the dragged view in the activity's overlay, which then follows the finger.
	 */
	public void onDragStart(View v) {
		getDrawerActivity().showOverlay(v);
	}

	public void onDragMove(float x, float y) {
	}

	public void onDragEnd(float x, float y) {
	}

	/**
	 * @return true if the key was used by this page.
	 */
	public boolean onKeyBack(int keyCode) {
		return false;
	}

	/**
	 * Brings the page up to date with the data.
	 */
	public void reset() {
	}

	/**
	 * Pops this page.
	 */
	public void close() {
		getDrawerActivity().popFragment();
	}

	public void showDialog(Dialog dialog) {
		getDrawerActivity().showAlert(dialog);
	}

	public void navigateTo(BaseListFragment page) {
		getDrawerActivity().navigateTo(page);
	}

	public void showHighlights(ArrayList highlights) {
		getDrawerActivity().setOverlayItems(highlights);
	}
}
