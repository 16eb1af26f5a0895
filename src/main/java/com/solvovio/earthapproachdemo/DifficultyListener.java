/*
 * Spinner listener attached by OptionsPanel.showOptions: it stores the chosen position in
 * difficultyIndex, then calls applySelections, which recomputes the values derived from the other
 * spinners; an empty selection changes nothing.
 */
package com.solvovio.earthapproachdemo;

import android.view.View;
import android.widget.AdapterView;

final class DifficultyListener implements AdapterView.OnItemSelectedListener {

    final OptionsPanel options;

    DifficultyListener(OptionsPanel options) {
        this.options = options;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        options.difficultyIndex = position;
        options.applySelections();
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }

}
