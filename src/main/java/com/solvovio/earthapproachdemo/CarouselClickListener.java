package com.solvovio.earthapproachdemo;

import android.view.View;

final class CarouselClickListener implements View.OnClickListener {
	
	/* Reference to enclosing object */
	final LayoutCarousel owner;
	
	/* Create a new listener for the parent object */
	CarouselClickListener(LayoutCarousel owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Moves to the next layout and wraps from the last one back to 0.
		this.owner.index = (this.owner.index == LayoutCarousel.LAYOUTS.length - 1) ?
				0 : (this.owner.index + 1);
		
		this.owner.showLayout();
	}

}
