/*
 * Spinner listener attached by OptionsPanel.showOptions: it stores the chosen position in
 * modeIndex, and applySelections then rereads timeScale from the selected mode's text; an empty
 * selection changes nothing.
 */
package com.solvovio.earthapproachdemo;

import android.view.View;
import android.widget.AdapterView;

final class ModeListener implements AdapterView.OnItemSelectedListener {

    final OptionsPanel options;

    ModeListener(OptionsPanel options) {
        this.options = options;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        options.modeIndex = position;
        options.applySelections();
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }

}
