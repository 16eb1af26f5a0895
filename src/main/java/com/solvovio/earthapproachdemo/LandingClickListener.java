/*
 * Click handler that starts a landing run. It takes the craft chosen in the carousel and marks the
 * screen as LANDING, so StateUpdater judges the landing. It then shows a summary of craft, orbit,
 * location, time and difficulty and starts the flight simulator.
 */
package com.solvovio.earthapproachdemo;

import android.view.View;

final class LandingClickListener implements View.OnClickListener {
    final EarthApproach approach;

    LandingClickListener(EarthApproach earthApproach){
        this.approach = earthApproach;
    }

    @Override
    public final void onClick(View view) {
        // Assigned first because the summary below reads this craft's name.
        GameState.spacecraft = GameState.carousel.getSelectedCraft();

        GameState.screen = Screen.LANDING;
        String message = "";
        message += approach.getResources().getString(R.string.landing_spacecraft) + GameState.spacecraft.name + "\n";
        message += approach.getResources().getString(R.string.landing_orbit) + GameState.options.getOrbitName() + "\n";
        message += approach.getResources().getString(R.string.landing_location) + GameState.options.getLocationName() + "\n";
        message += approach.getResources().getString(R.string.landing_time) + GameState.options.getTimeName() + "\n";
        message += approach.getResources().getString(R.string.landing_difficulty) + GameState.options.getDifficultyName() + "\n";

        DialogHelper.showNoticeDialog(approach.activity, message);
        GameState.flightSimulator.start(approach.activity);
    }
}
