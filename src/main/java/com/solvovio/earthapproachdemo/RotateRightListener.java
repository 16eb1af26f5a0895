/*
 * Touch listener for the rotate-right button: pressing sets
 * GameState.spacecraft.rotateRightPressed and lifting the finger clears it, so the flag is true
 * between press and release.
 */
package com.solvovio.earthapproachdemo;

import android.view.MotionEvent;
import android.view.View;

final class RotateRightListener implements View.OnTouchListener {

    final FlightPanel panel;

    RotateRightListener(FlightPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean result = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                GameState.spacecraft.rotateRightPressed = true;
                break;

            case MotionEvent.ACTION_UP:
                GameState.spacecraft.rotateRightPressed = false;
                break;

            // Any other action, such as a move, returns false and leaves the flag as it is.
            default:
                result =  false;
        }

        return result;
    }

}
