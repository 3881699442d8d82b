package com.bridabex.gurleensethi.common;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class RecyclerViewKt {

	public static final void hideFabOnScroll(RecyclerView receiver,
	                           final FloatingActionButton floatingActionButton) {
		final RecyclerView.n scrollListener = new RecyclerView.n() {
			@Override
			public void a(RecyclerView recyclerView, int dx, int dy) {
				super.a(recyclerView, dx, dy);
				// Acts only against the current visibility: scrolling down while visible, or
				// scrolling up while not visible.
				if (dy > 0 && floatingActionButton.getVisibility() == View.VISIBLE) {
					floatingActionButton.b();
				} else if (dy < 0 && floatingActionButton.getVisibility() != View.VISIBLE) {
					floatingActionButton.a();
				}
			}
		};
		// setOnScrollListener replaces any scroll listener set earlier on this RecyclerView.
		receiver.setOnScrollListener(scrollListener);
	}
}
