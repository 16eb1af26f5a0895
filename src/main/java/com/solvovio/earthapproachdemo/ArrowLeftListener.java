/*
 * Touch listener for the left arrow button: pressing sets GameState.spacecraft.leftPressed and
 * lifting the finger clears it, so the flag is true between press and release.
 */
package com.solvovio.earthapproachdemo;

import android.view.MotionEvent;
import android.view.View;

final class ArrowLeftListener implements View.OnTouchListener {

    final FlightPanel panel;

    ArrowLeftListener(FlightPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean result = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                GameState.spacecraft.leftPressed = true;
                break;

            case MotionEvent.ACTION_UP:
                GameState.spacecraft.leftPressed = false;
                break;

            // Any other action, such as a move, returns false and leaves the flag as it is.
            default:
                result =  false;
        }

        return result;
    }

}
