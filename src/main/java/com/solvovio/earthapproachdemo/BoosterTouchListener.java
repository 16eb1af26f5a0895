/*
 * Ties a press on the view it listens on to the booster sound and the spacecraft's boosterPressed
 * flag: a finger down starts both, a lift ends both, and the owner's fuel gates each step.
 */
package com.solvovio.earthapproachdemo;

import android.view.MotionEvent;
import android.view.View;

final class BoosterTouchListener implements View.OnTouchListener {
    final FlightPanel owner;

    BoosterTouchListener(FlightPanel owner) {
        super();
        this.owner = owner;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        boolean handled = false;
        // The negated test also lets NaN through. Below 0.01 nothing is consumed, so an ACTION_UP
        // then leaves boosterPressed and boosterSound as they were.
        if (!(owner.fuel < 0.01)) {
            // Only DOWN and UP match; MOVE, CANCEL and every other action return false and change
            // nothing.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP: {
                    GameState.soundManager.stop(owner.boosterSound);
                    GameState.spacecraft.boosterPressed = false;
                    owner.boosterSound = -1;
                    handled = true;
                    break;
                }

                case MotionEvent.ACTION_DOWN: {
                    // The id from play is kept on the owner so the UP branch can stop this same
                    // sound; a second DOWN before an UP overwrites it.
                    owner.boosterSound = GameState.soundManager.play(SoundPlayer.SOUND_BOOSTER, false);
                    GameState.spacecraft.boosterPressed = true;
                    handled = true;
                    break;
                }
            }
        }
        return handled;
    }
}
