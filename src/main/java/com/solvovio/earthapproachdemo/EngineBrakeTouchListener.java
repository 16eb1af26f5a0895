/*
 * Ties a press on the view it listens on to the engine-brake sound and the spacecraft's
 * minusPressed flag: a finger down starts both, a lift ends both, and the owner's fuel gates each
 * step.
 */
package com.solvovio.earthapproachdemo;

import android.view.MotionEvent;
import android.view.View;

final class EngineBrakeTouchListener implements View.OnTouchListener {
    final FlightPanel owner;

    EngineBrakeTouchListener(FlightPanel owner) {
        super();
        this.owner = owner;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        boolean handled = false;
        // The negated test also lets NaN through. Below 0.01 nothing is consumed, so an ACTION_UP
        // then leaves minusPressed and brakeSound as they were.
        if (!(owner.fuel < 0.01)) {
            // Only DOWN and UP match; MOVE, CANCEL and the rest return false.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP: {
                    GameState.soundManager.stop(owner.brakeSound);
                    GameState.spacecraft.minusPressed = false;
                    owner.brakeSound = -1;
                    handled = true;
                    break;
                }

                case MotionEvent.ACTION_DOWN: {
                    // play's return is kept in owner.brakeSound so the UP branch stops this exact
                    // sound; a repeated DOWN replaces it.
                    owner.brakeSound = GameState.soundManager.play(SoundPlayer.SOUND_ENGINE_BRAKE, false);
                    GameState.spacecraft.minusPressed = true;
                    handled = true;
                    break;
                }
            }
        }
        return handled;
    }
}
