/*
 * Touch listener for the rotate-left button: pressing sets GameState.spacecraft.rotateLeftPressed
 * and lifting the finger clears it, so the flag is true between press and release.
 */
package com.solvovio.earthapproachdemo;

import android.view.MotionEvent;
import android.view.View;

final class RotateLeftListener implements View.OnTouchListener {

    final FlightPanel panel;

    RotateLeftListener(FlightPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean result = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                GameState.spacecraft.rotateLeftPressed = true;
                break;

            case MotionEvent.ACTION_UP:
                GameState.spacecraft.rotateLeftPressed = false;
                break;

            // Any other action, such as a move, returns false and leaves the flag as it is.
            default:
                result =  false;
        }

        return result;
    }

}
