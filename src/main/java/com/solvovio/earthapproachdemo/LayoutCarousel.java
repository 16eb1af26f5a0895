package com.solvovio.earthapproachdemo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cycles through the LAYOUTS panels. The same index selects the craft from GameState.catalog, so
 * LAYOUTS must keep the same order as that list.
 */
public final class LayoutCarousel {

	/* ------------------------------------------------------- */
	/* Reference to pre-defined spacecraft layouts */
	/* ------------------------------------------------------- */
	static final int[] LAYOUTS = {
			R.layout.space_shuttle,
			R.layout.eagle,
			R.layout.discovery_one,
			R.layout.human,
			R.layout.nostromo,
			R.layout.enterprise,
			R.layout.star_destroyer
	};

	/* Current layout index */
	int index;

	private Activity activity;

	public LayoutCarousel() {
		/* Initialize index */
		this.index = 0;
	}

	/**
	 * attachActivity must run first, because the inflater comes from the activity. Each call
	 * replaces the panel contents and attaches a new click listener to the freshly inflated image.
	 */
	final void showLayout() {
		/* Inflate current layout into the panel */
		LayoutInflater inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(LayoutCarousel.LAYOUTS[this.index], null);

		/* Remove all previous existing views, if any, from the panel */
		GameState.panel.removeAllViews();
		GameState.panel.addView(layout);

		/* Get reference to status text view and hide it by default */
		TextView statusLabel = (TextView) layout.findViewById(R.id.status);

		// The status label is hidden again on every show.
		statusLabel.setVisibility(View.GONE);

		/* Associate the image thumbnail with an event listener */
		ImageView imageView = (ImageView) layout.findViewById(R.id.image);

		imageView.setOnClickListener(new CarouselClickListener(this));
	}

	public final Spacecraft getSelectedCraft() {
		return GameState.catalog.get(this.index);
	}

	public final void attachActivity(Activity activity) {
		this.activity = activity;

		showLayout();
	}

}
