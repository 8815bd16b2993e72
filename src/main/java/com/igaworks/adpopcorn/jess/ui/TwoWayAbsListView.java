package com.igaworks.adpopcorn.jess.ui;

import android.widget.AbsListView;

/**
 * The horizontal list the landscape offerwall rows are made for; its rows' layout parameters are
 * those of any list view.
 */
public class TwoWayAbsListView {

	public static class LayoutParams extends AbsListView.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
