/*
 * Click handler that opens the options view and marks the screen as OPTIONS, which StateUpdater
 * then answers by showing the menu.
 */
package com.solvovio.earthapproachdemo;

import android.view.View;

final class OptionsClickListener implements View.OnClickListener {

    final EarthApproach approach;

    OptionsClickListener(EarthApproach earthApproach){
        this.approach = earthApproach;
    }

    @Override
    public final void onClick(View view) {
        GameState.options.showOptions();
        GameState.screen = Screen.OPTIONS;
    }
}
