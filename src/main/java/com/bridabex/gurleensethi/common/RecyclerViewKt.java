/*
 * Shows or hides a floating action button as a RecyclerView scrolls. Scrolling down (positive dy)
 * hides a visible button, and scrolling up shows a hidden one.
 */
package com.bridabex.gurleensethi.common;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class RecyclerViewKt {

	public static final void hideFabOnScroll(RecyclerView receiver,
	                           final FloatingActionButton floatingActionButton) {
		final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// A dy of 0 matches neither branch and leaves the button as it is.
				if (dy > 0 && floatingActionButton.getVisibility() == View.VISIBLE) {
					floatingActionButton.hide();
				} else if (dy < 0 && floatingActionButton.getVisibility() != View.VISIBLE) {
					floatingActionButton.show();
				}
			}
		};
		// setOnScrollListener replaces any listener set earlier through it instead of adding
		// another.
		receiver.setOnScrollListener(scrollListener);
	}
}
