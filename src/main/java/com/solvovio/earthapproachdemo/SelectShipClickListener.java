package com.solvovio.earthapproachdemo;

import android.view.View;

final class SelectShipClickListener implements View.OnClickListener {
    final EarthApproach approach;

    SelectShipClickListener(EarthApproach earthApproach){
        this.approach = earthApproach;
    }

    @Override
    public final void onClick(View view) {
        // The screen is set before the selector opens, so StateUpdater later takes the chosen ship
        // from carousel.
        GameState.screen = Screen.SELECT_SHIP;
        GameState.carousel.attachActivity(approach.activity);
    }
}
