package com.solvovio.earthapproachdemo;

import android.view.View;

final class GlobeClickListener implements View.OnClickListener {

    final EarthApproach approach;

    GlobeClickListener(EarthApproach earthApproach){
        this.approach = earthApproach;
    }

    @Override
    public final void onClick(View view) {
        // The spacecraft must be the Human before start, because start sets that ship's position
        // and orientation.
        GameState.spacecraft = GameState.catalog.get(SpacecraftCatalog.CRAFT_HUMAN);
        GameState.controller.start(approach.activity);
        GameState.screen = Screen.GLOBE;
    }
}
