/*
 * Timer tick that GlobeController schedules every 100 ms on the Timer's own thread. It refreshes
 * the flight panel's elevation and position and pitches the spacecraft while up or down is held.
 */
package com.solvovio.earthapproachdemo;

import java.util.TimerTask;

final class GlobeTimerTask extends TimerTask {

    final GlobeController globe;
    GlobeTimerTask(GlobeController globeController){
        this.globe = globeController;
    }

    @Override
    public final void run() {
        if (GameState.globeRenderer != null) {
            // Elevation is the distance from the origin minus the Earth radius, truncated toward
            // zero by the long cast.
            GameState.flightPanel.setElevation((long)(GameState.spacecraft.getPosition().length() - EarthTileRenderer.EARTH_RADIUS_KM));
            // Coordinates are kept in arc seconds
            GameState.flightPanel.setPosition(GameState.globeRenderer.getScene().getLongitude() / 3600.0,
                    GameState.globeRenderer.getScene().getLatitude() / 3600.0);
            // Holding both keys applies -1 then +1 in the same tick, so they cancel.
            if (GameState.spacecraft.upPressed) {
                GameState.spacecraft.rotate(-1.0, 0.0, 0.0);
            }
            if (GameState.spacecraft.downPressed) {
                GameState.spacecraft.rotate(1.0, 0.0, 0.0);
            }
        }
    }
}
