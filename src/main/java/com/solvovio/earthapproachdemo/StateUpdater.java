/*
 * Reacts to the current GameState.screen by leaving it. On LANDING it builds a summary of actual
 * against target values, then uses GameState.selection either to stop the flight and post one
 * result dialog or to ask whether to abort. On GLOBE it stops the controller, and on SELECT_SHIP
 * it adopts the carousel's choice; any unlisted screen ends the app. Dialogs and the follow-up
 * menu are posted to GameState.handler, and the menu is posted only when a screen was handled.
 */
package com.solvovio.earthapproachdemo;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

final class StateUpdater implements Runnable {

    final EarthApproach approach;

    StateUpdater(EarthApproach earthApproach){
        this.approach = earthApproach;
    }

    @Override
    public final void run() {
        // Set by each branch that finishes its screen; it stays false for the abort question, so
        // no menu is posted then.
        boolean process = false;
        double longitude;
        double latitude;
        String message;
        String visited;
        String code;

        switch (GameState.screen) {
            case LANDING :
                // These start as the craft's own values, so each actual/target pair below prints
                // the same number twice unless difficulty 2 replaces the target.
                longitude = GameState.spacecraft.getLongitude();
                latitude = GameState.spacecraft.getLatitude();

                // In mode 2 the target coordinates are shown
                if (GameState.options.difficultyIndex == 2) {
                    longitude = GameState.options.startLongitude;
                    latitude = GameState.options.startLatitude;
                }

                message = "";
                message += approach.getResources().getString(R.string.landing_longitude) + String.format("%.4f", GameState.spacecraft.getLongitude()) + "/" + String.format("%.4f", longitude) + "°\n";
                message += approach.getResources().getString(R.string.landing_latitude) + String.format("%.4f", GameState.spacecraft.getLatitude()) + "/" + String.format("%.4f", latitude) + "°\n";
                // Distance is the radius minus the Earth radius, printed against the fixed
                // 300000.0 km.
                message += approach.getResources().getString(R.string.landing_distance) + String.format("%.3f", GameState.spacecraft.getRadius() - EarthTileRenderer.EARTH_RADIUS_KM) + "/" + String.format("%.1f", 300000.0d) + "km\n";
                // The velocity magnitude is divided by 1000 for display, so 7500 shows as 7.500.
                // It is shown against GameState.landingSpeedLimit.
                message += approach.getResources().getString(R.string.landing_velocity) +
                        String.format("%.3f", Math.sqrt(GameState.eastVelocity * GameState.eastVelocity + GameState.northVelocity * GameState.northVelocity + GameState.radialVelocity * GameState.radialVelocity) / 1000.0d) + "/" + String.format("%.1f", GameState.landingSpeedLimit) + "km/s\n";
                message += approach.getResources().getString(R.string.landing_temperature) + String.format("%.3f", GameState.temperature) + "/" + String.format("%.1f", GameState.spacecraft.maxTemperature) + "°K\n";

                // Handle interaction with the player
                switch (GameState.selection) {
                    case 1: // Landing succeeded
                        GameState.soundManager.stopAll();
                        GameState.flightSimulator.stop();

                        // Add the reached code to the stored list if it is not there yet
                        visited = (String)GameState.records.get(GameState.spacecraft.id);
                        // Each orbit and difficulty pair maps to its own power of two: orbit 1 at
                        // difficulty 2 gives 2^(1+8) = 512, stored as "512".
                        code = String.format("%d", (int)Math.pow(2, GameState.options.getOrbitIndex() + GameState.options.difficultyIndex * 4));
                        // Padding both sides with commas matches whole entries only: a visited
                        // string ",512" becomes ",512,", which holds ",512," but not ",12,".
                        if (!(visited + ",").contains("," + code + ",")) { visited += "," + code; }
                        GameState.records.set(GameState.spacecraft.id, visited);

                        // Display the success notice
                        GameState.handler.post(new SuccessNotice(this, message));
                        process = true;
                        break;
                    case 2: // Advise on the functionality
                        GameState.soundManager.stopAll();
                        GameState.flightSimulator.stop();
                        GameState.handler.post(new FunctionalityNotice(this));
                        process = true;
                        break;
                    case 3: // The velocity is wrong
                        GameState.soundManager.stopAll();
                        GameState.flightSimulator.stop();
                        GameState.handler.post(new VelocityErrorNotice(this, message));
                        process = true;
                        break;
                    case 4: // The temperature is wrong
                        GameState.soundManager.stopAll();
                        GameState.flightSimulator.stop();
                        GameState.handler.post(new ThermalErrorNotice(this, message));
                        process = true;
                        break;
                    case 5: // The distance is wrong
                    // Selection 8 shares the distance error with selection 5.
                    case 8:
                        GameState.soundManager.stopAll();
                        GameState.flightSimulator.stop();
                        GameState.handler.post(new DistanceErrorNotice(this, message));
                        process = true;
                        break;
                    case 6: // The position is at sea
                        GameState.soundManager.stopAll();
                        GameState.flightSimulator.stop();
                        GameState.handler.post(new SeaErrorNotice(this, message));
                        process = true;
                        break;
                    // Any other selection leaves the flight running and process false, so sound
                    // keeps playing and no menu follows.
                    default : // Ask whether to abort
                        GameState.handler.post(new AbortQuestion(this));
                        break;
                }

                break;
            case GLOBE :
                process = true;
                // The globe must have been started, since stop uses the timer that start created.
                GameState.controller.stop();
                break;
            case SELECT_SHIP :
                process = true;
                // Keeps the ship that the carousel was showing when this screen was left.
                GameState.spacecraft = GameState.carousel.getSelectedCraft();
                break;
            case OPTIONS :
                process = true;
                break;
            default :
                // Any unlisted screen quits: the globe view is paused, keep-screen-on is cleared,
                // an OK result is set, and System.exit ends the process.
                GameState.globeView.onPause();
                approach.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                approach.setResult(Activity.RESULT_OK, new Intent());
                approach.finish();
                System.exit(0);
                break;
        }

        // If the screen was processed
        if (process) {
            // Sound is stopped here as well, so GLOBE, SELECT_SHIP and OPTIONS also end silent.
            GameState.soundManager.stopAll();
            // Posted after any result dialog posted above through the same handler, so the menu
            // comes in that order.
            GameState.handler.post(new StatePostAction(this));
        }
    }
}
