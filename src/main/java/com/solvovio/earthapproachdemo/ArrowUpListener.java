package com.solvovio.earthapproachdemo;

import android.view.MotionEvent;
import android.view.View;

/**
 * Holds GameState.spacecraft.upPressed true only while a finger is down; other actions return
 * false so they are not consumed.
 */
final class ArrowUpListener implements View.OnTouchListener {
    final FlightPanel owner;

    ArrowUpListener(FlightPanel owner) {
        super();
        this.owner = owner;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        boolean handled = true;
        // getAction() keeps pointer-index bits, so secondary-pointer events fall to default and
        // leave the flag unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                GameState.spacecraft.upPressed = false;
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                GameState.spacecraft.upPressed = true;
                break;
            }

            default: {
                handled = false;
            }
        }
        return handled;
    }
}
